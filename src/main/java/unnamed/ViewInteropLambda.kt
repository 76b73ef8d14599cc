/*
 * Bundles many small two-argument functions into one Function2 class, picking the body by the
 * functionId given at construction. The companion holds one shared instance per id, 0 to 29, and
 * invoke switches on that id. The first ids push a value onto a view-interop holder or onto a
 * layout node. Others answer small questions: an exit-state test, a right-to-left offset, joining
 * description strings, flag handling on a content slot, and purchase logging and error checks. The
 * rest are merge-style functions that return the first argument or combine two lists. Each branch
 * casts its arguments, so the wrong types throw ClassCastException.
 */
package unnamed

import android.view.View
import androidx.compose.ui.viewinterop.requireViewFactoryHolder
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode

/**
 * functionId alone decides behaviour. Two instances with the same id act the same, whatever arity
 * says.
 */
class ViewInteropLambda(arity: Int, @JvmField val functionId: Int) : ArityLambda(arity), Function2<Any?, Any?, Any?> {

    companion object {

        /**
         * Each constant's second constructor argument is the when branch it runs.
         * SELECT_FIRST_STRING's id 29 has no branch of its own and falls to else.
         */
        @JvmField
        val SET_UPDATE_BLOCK = ViewInteropLambda(2, 0)

        @JvmField
        val SET_RELEASE_BLOCK = ViewInteropLambda(2, 1)

        @JvmField
        val SET_MODIFIER = ViewInteropLambda(2, 2)

        @JvmField
        val SET_DENSITY = ViewInteropLambda(2, 3)

        @JvmField
        val SET_LIFECYCLE_OWNER = ViewInteropLambda(2, 4)

        @JvmField
        val SET_SAVED_STATE_REGISTRY_OWNER = ViewInteropLambda(2, 5)

        @JvmField
        val SET_LAYOUT_DIRECTION = ViewInteropLambda(2, 6)

        @JvmField
        val IS_POST_EXIT = ViewInteropLambda(2, 7)

        @JvmField
        val COMPUTE_RTL_OFFSET = ViewInteropLambda(2, 8)

        @JvmField
        val JOIN_DESCRIPTIONS = ViewInteropLambda(2, 9)

        @JvmField
        val APPLY_LAYOUT_STEP = ViewInteropLambda(2, 10)

        @JvmField
        val NO_OP_INT_CONSUMER = ViewInteropLambda(2, 11)

        @JvmField
        val SET_DENSITY_FOR_NODE = ViewInteropLambda(2, 12)

        @JvmField
        val SET_LAYOUT_DIRECTION_FOR_NODE = ViewInteropLambda(2, 13)

        @JvmField
        val SET_TYPEFACE_AND_UPDATE = ViewInteropLambda(2, 14)

        @JvmField
        val SET_MODIFIER_FOR_NODE = ViewInteropLambda(2, 15)

        @JvmField
        val SET_MEASURE_POLICY = ViewInteropLambda(2, 16)

        @JvmField
        val SET_LAYOUT_CHILD = ViewInteropLambda(2, 17)

        @JvmField
        val LOG_OFFERINGS_FETCH = ViewInteropLambda(2, 18)

        @JvmField
        val HAS_INVALID_SUBSCRIBER_ATTRIBUTES = ViewInteropLambda(2, 19)

        @JvmField
        val SELECT_FIRST_NON_NULL = ViewInteropLambda(2, 20)

        @JvmField
        val MERGE_LISTS = ViewInteropLambda(2, 21)

        @JvmField
        val SELECT_FIRST_ANCHOR = ViewInteropLambda(2, 22)

        @JvmField
        val SELECT_UNIT = ViewInteropLambda(2, 23)

        @JvmField
        val SELECT_UNIT_ALT = ViewInteropLambda(2, 24)

        @JvmField
        val SELECT_UNIT_SECOND = ViewInteropLambda(2, 25)

        @JvmField
        val MERGE_PANE_TITLE_UNSUPPORTED = ViewInteropLambda(2, 26)

        @JvmField
        val SELECT_FIRST_COORD = ViewInteropLambda(2, 27)

        @JvmField
        val SELECT_FIRST_OWNER = ViewInteropLambda(2, 28)

        @JvmField
        val SELECT_FIRST_STRING = ViewInteropLambda(2, 29)
    }

    /**
     * Branches with no value to return give Unit. Branches 7, 8, 9, 19, 20 to 25 and 27 onward
     * return a value, and 26 always throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (functionId) {
            // Ids 0 to 6 each fetch the node's view factory holder with requireViewFactoryHolder
            // and set one property from p2.
            0 -> {
                val node = p1 as LayoutNode
                val updateBlock = p2 as Function1<View, Unit>
                node.requireViewFactoryHolder().setUpdateBlock(updateBlock)
                return Unit
            }

            1 -> {
                val node = p1 as LayoutNode
                val releaseBlock = p2 as Function1<View, Unit>
                node.requireViewFactoryHolder().setReleaseBlock(releaseBlock)
                return Unit
            }

            2 -> {
                val node = p1 as LayoutNode
                val mod = p2 as Modifier
                node.requireViewFactoryHolder().setModifier(mod)
                return Unit
            }

            3 -> {
                val node = p1 as LayoutNode
                val density = p2 as DensityScope
                node.requireViewFactoryHolder().setDensity(density)
                return Unit
            }

            4 -> {
                val node = p1 as LayoutNode
                val lifecycleOwner = p2 as LifecycleOwner
                node.requireViewFactoryHolder().setLifecycleOwner(lifecycleOwner)
                return Unit
            }

            5 -> {
                val node = p1 as LayoutNode
                val registryOwner = p2 as SavedStateRegistryOwner
                node.requireViewFactoryHolder().setSavedStateRegistryOwner(registryOwner)
                return Unit
            }

            6 -> {
                val node = p1 as LayoutNode
                val direction = p2 as LayoutDirection
                val holder = node.requireViewFactoryHolder()
                // The Compose direction maps to the Android constant. The when has no else, so it
                // relies on Ltr and Rtl being the only cases.
                val layoutDirection = when (direction) {
                    LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                    LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
                }

                holder.layoutDirection = layoutDirection
                return Unit
            }

            7 -> {
                val actualPrev = p1 as ExitState
                val initial = p2 as ExitState
                // True only when both states are equal and that state is PostExit. Equal states of
                // any other kind give false.
                return actualPrev == initial && initial == ExitState.PostExit
            }

            8 -> {
                val totalSize = (p1 as Number).toInt()
                val direction = p2 as LayoutDirection
                val dirFactor = if (direction == LayoutDirection.Ltr) -1.0f else 1.0f
                // Example with totalSize 100: Ltr gives factor -1, so (1 - 1) * 50 = 0; Rtl gives
                // factor 1, so (1 + 1) * 50 = 100. The result is 0 or the full size.
                return Math.round((1.0f + dirFactor) * (totalSize / 2.0f))
            }

            9 -> {
                val acc = p1 as String
                val next = p2 as ModifierInfo
                // Used as a fold: starting from "" with items a and b gives "a", then "a, b". No
                // comma goes before the first item.
                return if (acc.isEmpty()) next.toString() else "$acc, $next"
            }

            10 -> {
                val operation = p1 as ContentSlot
                val metadata = (p2 as Number).toInt()
                // Bit 0 of metadata becomes the first flag. The second is false only when the low
                // two bits are exactly 2, e.g. 2 gives (0, false) and 3 gives (1, true). A false
                // result from applyFlags cancels the operation.
                if (!operation.applyFlags(metadata and 1, (metadata and 3) != 2)) {
                    operation.cancel()
                }
                return Unit
            }

            11 -> {
                // Only checks the argument types; no other work is done.
                p1 as LayoutNodeOwner
                (p2 as Number).toInt()
                return Unit
            }

            12 -> {
                val it = p1 as LayoutNodeOwner
                val density = p2 as DensityScope
                it.setDensity(density)
                return Unit
            }

            13 -> {
                val it = p1 as LayoutNodeOwner
                val layoutDirection = p2 as LayoutDirection
                val x = it as LayoutNode
                // Does nothing if the direction is unchanged. Otherwise it stores the new one,
                // invalidates layout, tells the parent, invalidates everything, then walks the
                // modifier chain from head through next so each node sees the change.
                if (x.layoutDirection != layoutDirection) {
                    x.layoutDirection = layoutDirection
                    x.invalidateLayout()
                    x.parent()?.onChildLayoutDirectionChanged()
                    x.invalidateAll()

                    var node = x.modifierChain.head as ModifierNode?
                    while (node != null) {
                        node.onLayoutDirectionChanged()
                        node = node.next
                    }
                }
                return Unit
            }

            14 -> {
                val it = p1 as LayoutNodeOwner
                val typeface = p2 as Typeface
                val x = it as LayoutNode
                // Layout is invalidated only when the typeface really changes, which avoids extra
                // relayouts.
                if (x.typeface != typeface) {
                    x.typeface = typeface
                    x.invalidateLayout()
                }
                return Unit
            }

            15 -> {
                val it = p1 as LayoutNodeOwner
                val mod = p2 as Modifier
                it.setModifier(mod)
                return Unit
            }

            16 -> {
                val it = p1 as LayoutNodeOwner
                val measurePolicy = p2 as MeasurePolicy
                it.setMeasurePolicy(measurePolicy)
                return Unit
            }

            17 -> {
                val it = p1 as LayoutNodeOwner
                val c = p2 as Semantics
                it.setSemantics(c)
                return Unit
            }

            18 -> {
                val offerings = p1 as StoreProductInfo?
                val error = p2 as PurchasesError?
                if (offerings != null) {
                    val level = LogLevel.DEBUG
                    val handler = LogHolder.handler
                    if (LogConfig.logLevel <= level) {
                        LogWriter.write(level, StringBuilder("[Purchases] - "), handler, "Fresh offerings fetch completed successfully")
                    }
                } else {
                    val level = LogLevel.DEBUG
                    val handler = LogHolder.handler
                    if (LogConfig.logLevel <= level) {
                        val tag = LogTags.build(level, StringBuilder("[Purchases] - "))
                        handler.log(tag, "Fresh offerings fetch failed: ${error?.code?.description}")
                    }
                }
                return Unit
            }

            19 -> {
                val e = p1 as PurchasesError
                val list = p2 as List<*>
                // An error of another code, or an empty attribute list, gives true. Otherwise the
                // result is true only if some attribute is not a backend invalid-attribute error
                // whose message contains "$".
                return if (e.code == PurchasesErrorCode.InvalidSubscriberAttributesError && !list.isEmpty())
                    list.any { g ->
                        g as Attribute
                        val isBackend = g.code == BackendError.BackendInvalidSubscriberAttributes.code
                        !(isBackend && g.message.contains("\$"))
                    }
                else true
            }

            20 -> {
                // Ids 20, 22 to 25, 27, 28 and the else branch return p1 after a nullable cast and
                // ignore p2, so the first value wins.
                p1 as Value?
                return p1
            }

            21 -> {
                // With no parent list, the child list is returned as is. Otherwise a new list
                // holds the parent entries followed by the child's, and the child must then be
                // non-null or !! throws.
                val parentList = p1 as List<*>?
                val childList = p2 as List<*>?
                return if (parentList == null) childList else ArrayList(parentList).apply { addAll(childList!!) }
            }

            22 -> {
                val it = p1 as AnchorPoint?
                return p1
            }

            23 -> {
                val it = p1 as Unit?
                return p1
            }

            24 -> {
                val it = p1 as Unit?
                return p1
            }

            25 -> {
                val it = p1 as Unit?
                return p1
            }

            // Always throws, so this merge function can never combine two values.
            26 -> throw IllegalStateException("merge function called on unmergeable property PaneTitle.")

            27 -> {
                val it = p1 as Coord?
                return p1
            }

            28 -> {
                val it = p1 as Owner?
                return p1
            }

            else -> {
                // Reached by id 29 and any id not listed above. A non-null p1 that is not a String
                // throws ClassCastException.
                p1 as String?
                return p1
            }
        }
    }
}
