/*
 * Packs 29 different small actions into one no-argument function object. The constructor captures
 * an opcode and two untyped values, and invoke branches on the opcode, casts both values to the
 * types that branch expects and runs that branch's action. Each call runs exactly one branch and
 * returns its result, or Unit where the branch has none. A payload or argument of the wrong type
 * fails at its cast. The object holds only its three read-only constructor values, so repeated
 * calls see the same inputs.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.inmobi.ads.InMobiBanner
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.LoadResult
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.di.UnityAdsModule

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Runs one of several small actions, picked by [opcode], on the captured [payload] and [argument].
 */
class DispatchingFunction(
    val opcode: Int,
    val payload: Any?,
    val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (opcode) {
        0 -> {
            val plugin = payload as AdsConsentPlugin
            val request = argument as PendingCallback
            // remove returns true only while the request is still registered, so a second run with
            // the same request, or one removed elsewhere, neither reapplies settings nor calls the
            // callback again.
            if (plugin.detachCallbacks.remove(request)) {
                // Settings are applied before the callback runs, so success is reported only after
                // they have been applied.
                plugin.applyPrivacySettings()
                request.callback.invoke(Result.success(Unit))
            }
            Unit
        }
        1 -> {
            val attribution = payload as AndroidAttribution
            val context = argument as Context
            AndroidAttribution.a(attribution, context)
        }
        2 -> {
            val this0 = payload as CallbackHolder
            // A null argument is accepted here and clears the stored callback.
            val value = argument as (() -> Unit)?
            this0.callback = value
            Unit
        }
        3 -> {
            val this0 = payload as CommonInitAwaitingGetHeaderBiddingToken
            val value = argument as String
            CommonInitAwaitingGetHeaderBiddingToken.a(this0, value)
        }
        4 -> {
            val owner = (payload as SlotOwnerHolder).owner
            val slotTable = owner.slotTable
            // With source info turned off the search is skipped and an empty list is returned.
            if (owner.sourceInfoEnabled) {
                // Look for the group, and the slot in it, that holds the argument
                val reader = slotTable.openReader()
                // The reader is closed in finally, so it is released even if the scan throws.
                val location = try {
                    val group = IntHolder(0)
                    var found: SlotLocation? = null
                    // Scans groups in order and stops at the first match; a node match gives a
                    // location with no slot index, while a match among the group's slots records
                    // the slot index too.
                    search@ while (group.value < slotTable.groupsSize) {
                        if (reader.isNode(group.value)) {
                            val node = reader.node(group.value)
                            // Matches by identity, either the value itself or a WrappedValue whose
                            // value is the argument.
                            if (node === argument || (node as? WrappedValue)?.value === argument) {
                                found = SlotLocation(group.value, null)
                                // This unlabeled break still leaves the while loop, since that is
                                // the innermost loop here.
                                break
                            }
                        }
                        val groups = reader.groups
                        val slotStart = slotAnchor(groups, group.value)
                        val next = group.value + 1
                        // Groups take five ints each, and field 4 of the following group is where
                        // its slots begin, so the difference is this group's slot count; the last
                        // group runs to the end of the slots. Example: slotStart 12 and a
                        // following value of 15 give 3 slots.
                        val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - slotStart
                        for (slot in 0 until slotCount) {
                            val data = reader.groupGet(group.value, slot)
                            if (data === argument || (data as? WrappedValue)?.value === argument) {
                                found = SlotLocation(group.value, slot)
                                break@search
                            }
                        }
                        group.value++
                    }
                    found
                } finally {
                    reader.close()
                }
                // On a match the result is the owner's base path followed by the location's path;
                // with no match it is an empty list.
                if (location != null) {
                    val path: Any? = if (!owner.sourceInfoEnabled) {
                        emptyList<Any?>()
                    } else {
                        // A second reader builds the path because the first one is already closed.
                        val pathReader = slotTable.openReader()
                        try {
                            pathOf(pathReader, location.group, location.slot)
                        } finally {
                            pathReader.close()
                        }
                    }
                    (owner.basePath() as Iterable<Any?>) + (path as Collection<Any?>)
                } else {
                    emptyList<Any?>()
                }
            } else {
                emptyList<Any?>()
            }
        }
        5 -> {
            // Returns the overridden descriptor when one is set; otherwise builds a new enum
            // descriptor named by the argument, with one element per enum constant in declaration
            // order.
            val this0 = payload as EnumValuesSerializer
            val name = argument as String
            (this0.overriddenDescriptor as EnumSerialDescriptor?) ?: run {
                val enumMembers = this0.values as Array<out Enum<*>>
                val descriptor = EnumSerialDescriptor(name, enumMembers.size)
                for (e in enumMembers) {
                    descriptor.addElement(e.name, false)
                }
                descriptor
            }
        }
        6 -> {
            val inMobiBanner = payload as InMobiBanner
            val resp = argument as ByteArray
            InMobiBanner.a(inMobiBanner, resp)
        }
        7 -> {
            val descriptor = payload as SerialDescriptor
            val json = argument as JsonFormat
            // LinkedHashMap keeps alternative names in the order elements and their names are met.
            val map = LinkedHashMap<String, Int>()
            val configuration = json.configuration
            prepareNames(json, descriptor)
            for (index in 0 until descriptor.elementsCount) {
                val mapTo = ArrayList<Any?>()
                for (element in descriptor.getElementAnnotations(index)) {
                    if (element is AlternativeNames) {
                        mapTo.add(element)
                    }
                }
                // Alternative names count only when exactly one AlternativeNames annotation is
                // present; none or several are ignored.
                val alternateNames = (if (mapTo.size == 1) mapTo[0] else null) as AlternativeNames?
                if (alternateNames != null) {
                    val mapNames = alternateNames.names
                    if (mapNames != null) {
                        for (element in mapNames) {
                            val entity = if (descriptor.kind == SerialKinds.ENUM) "enum value" else "property"
                            // Any name already in the map throws, including one listed twice for
                            // the same element. Example: element 0 with names a and b, then
                            // element 2 with b, throws naming element 2 and element 0.
                            if (map.containsKey(element)) {
                                val indexElementName = descriptor.getElementName(index)
                                val mapIndexElementName = descriptor.getElementName((valueFor(element, map) as Number).toInt())
                                val message = "The suggested name '${element}' for $entity $indexElementName is already one of the names for $entity $mapIndexElementName in $descriptor"
                                throw NameConflictException(message)
                            }
                            map[element] = index
                        }
                    }
                }
            }
            // Returns the shared empty map when no element declares alternative names.
            if (map.isEmpty()) {
                emptyMap<String, Int>()
            } else {
                map
            }
        }
        8 -> {
            val useCase = payload as LegacyLoadUseCase
            val adObject = argument as AdObject
            LegacyLoadUseCase.b(useCase, adObject)
        }
        9 -> {
            val this0 = payload as LegacyLoadUseCase
            val value = argument as LoadResult.Failure
            LegacyLoadUseCase.a(this0, value)
        }
        10 -> {
            val this0 = payload as MaxAdRevenueListener
            val data = argument as Bundle
            MaxAdRevenueListener.b(this0, data)
        }
        11 -> {
            val desc = payload as String
            val function = argument as EnumValuesSerializer
            // Builds an enum-kind descriptor named by the payload, with an empty descriptor array,
            // handing the serializer to CapturingLambda.
            buildDescriptor(desc, EnumKinds.ENUM, arrayOf<SerialDescriptor>(), CapturingLambda(function, 25))
        }
        12 -> {
            val this0 = payload as PackedSet
            val it = argument as ValueRecorder<Any>
            val elements = this0.elements
            val metadata = this0.metadata
            // The last metadata word is never scanned: with 3 words lastIndex is 1, so words 0 and
            // 1 are read; fewer than 2 words scan nothing.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Skip words whose eight slots are all empty or deleted
                    if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                        // Before the last word i - lastIndex is negative, its inverse non-negative
                        // and the shift gives 0, so count is 8; at the last word the inverse is
                        // -1, the shift gives 1 and only 7 slots are read.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A slot byte below 0x80 marks a full slot
                            if ((slot and 0xffL) < 128L) {
                                // Each word covers eight elements, so slot j of word i is element
                                // i*8+j; word 1, slot 2 is element 10.
                                it.record(elements[(i shl 3) + j])
                            }
                            // Shifting right brings the next slot's byte into the low eight bits.
                            slot = slot shr 8
                        }
                        // A short count occurs only at the last word, so the scan ends there.
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            Unit
        }
        13 -> {
            val desc = payload as String
            val descriptor = argument as ObjectInstanceSerializer<Any?>
            // Same pattern as the enum descriptor case, but with object kind and
            // ObjectDescriptorLambda wrapping the serializer.
            buildDescriptor(desc, ObjectKinds.OBJECT, arrayOf<SerialDescriptor>(), ObjectDescriptorLambda(descriptor, 0))
        }
        14 -> {
            val c = payload as Context
            val gatewayUrl = argument as String
            UnityAdsModule.c(c, gatewayUrl)
        }
        15 -> {
            val list = payload as ArrayList<*>
            val uri = argument as ParsedUrl
            val url = uri.urlString
            // An empty list gives an empty string whatever the URL holds.
            if (list.isEmpty()) {
                ""
            } else {
                val pathStart = url.indexOf('/', uri.protocol.name.length + 3)
                if (pathStart == -1) {
                    ""
                } else {
                    // The path ends before the first '?' or '#', index 20 in the example, giving
                    // "/a/b"; with no slash after the host the result is "".
                    val pathEnd = url.indexOfAny(charArrayOf('?', '#'), pathStart)
                    if (pathEnd == -1) url.substring(pathStart) else url.substring(pathStart, pathEnd)
                }
            }
        }
        16 -> {
            val media = payload as com.inmobi.media.c
            val od = argument as com.inmobi.media.od
            com.inmobi.media.c.a(media, od)
        }
        17 -> {
            val this0 = payload as FrameLayout
            val adCloseListener = argument as com.moloco.sdk.internal.c
            // When already attached the close handling runs now; otherwise it is deferred to an
            // attach-state listener built from the frame and the close listener.
            if (this0.isAttachedToWindow) {
                com.moloco.sdk.internal.c.a(adCloseListener, this0)
            } else {
                this0.addOnAttachStateChangeListener(com.moloco.sdk.internal.b(this0, adCloseListener, this0))
            }
            Unit
        }
        18 -> {
            val this0 = payload as MolocoInitializationListener
            val status = argument as MolocoInitStatus
            this0.onMolocoInitializationStatus(status)
            Unit
        }
        19 -> {
            val this0 = payload as View
            val value = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v
            this0.removeOnAttachStateChangeListener(value)
            Unit
        }
        20 -> {
            val this0 = payload as ObserverHolder
            val value = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x
            this0.removeObserver(value)
            Unit
        }
        21 -> {
            val s = payload as String
            val ad = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a
            val content = ad.b
            val renderer = ad.d
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader.a(s, content, renderer)
        }
        22 -> {
            val view = payload as View?
            val this0 = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b0
            // Removes the view only when it is a direct child of this container; a null view or
            // one with another parent is left alone.
            if (view != null && view.parent === this0) {
                this0.removeView(view)
            }
            Unit
        }
        23 -> {
            val this0 = payload as View
            val value = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a1
            // Removing a listener through an observer that is no longer alive throws
            // IllegalStateException, so dead observers are skipped.
            if (this0.viewTreeObserver.isAlive) {
                this0.viewTreeObserver.removeOnPreDrawListener(value)
            }
            Unit
        }
        24 -> {
            val this0 = payload as MutableState<Boolean>
            val function = argument as () -> Any?
            MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")
            // The state becomes true before the callback runs, so the callback already sees the
            // new value.
            this0.setValue(true)
            function.invoke()
            Unit
        }
        25 -> {
            val acc = payload as View
            val operation = argument as com.inmobi.media.fl0
            com.inmobi.media.gl0.a(acc, operation)
        }
        26 -> {
            val acc = payload as View
            val operation = argument as com.inmobi.media.mn0
            com.inmobi.media.nn0.a(acc, operation)
        }
        27 -> {
            val acc = payload as Context
            val operation = argument as com.inmobi.media.l
            com.inmobi.media.r.a(acc, operation)
        }
        else -> {
            // Opcode 28 and every other unmatched value, negatives included, land here, so a wrong
            // opcode fails at these casts.
            val acc = payload as com.inmobi.media.am
            val operation = argument as Context
            com.inmobi.media.x.b(acc, operation)
        }
    }
}
