/*
 * Describes a carousel UI component as an immutable value holding its pages, layout and styling
 * options, paging behaviour, overrides and state updates. Only pages and pageAlignment must be
 * supplied. size, padding, margin and overrides have non-null defaults, and every other property
 * defaults to null. The companion keeps one serializer slot per constructor property, matched by
 * position. Equality, hashing and the text form are written out by hand over all twenty properties
 * in declaration order, so adding or reordering a property means updating each of them and the
 * serializer array.
 */
package unnamed

import kotlinx.serialization.KSerializer

/**
 * As a data class it still gets copy and componentN functions, while the equals, hashCode and
 * toString below take the place of the generated ones.
 */
@ComponentSerializable
data class CarouselComponent(
    val pages: List<*>,
    val visible: Boolean? = null,
    val initialPageIndex: Int? = null,
    val pageAlignment: PageAlignment,
    val size: ComponentSize = ComponentSize(SizeConstraint(), SizeConstraint()),
    val pagePeek: Int? = null,
    val pageSpacing: Float? = null,
    val backgroundColor: ColorInfo? = null,
    val background: BackgroundInfo? = null,
    val padding: Spacing = Spacing.DEFAULT,
    val margin: Spacing = Spacing.DEFAULT,
    val shape: ShapeInfo? = null,
    val border: BorderInfo? = null,
    val shadow: ShadowInfo? = null,
    val pageControl: PageControl? = null,
    val loop: Boolean? = null,
    val autoAdvance: AutoAdvance? = null,
    val overrides: List<ComponentOverride<*>> = emptyList(),
    val name: String? = null,
    val stateUpdates: List<*>? = null
) : UiComponent {
    companion object {
        /**
         * There is one slot per constructor property in declaration order, twenty in all. Slot 0
         * (pages) holds a page list serializer, slot 17 (overrides) a list of carousel overrides
         * built on PartialCarouselSerializer, and slot 19 (stateUpdates) a state update list.
         * Every other slot is null. Inserting a property means inserting a slot at the same
         * position.
         */
        val childSerializers = arrayOf<KSerializer<*>?>(
            ElementListSerializer(PageSerializer, 0),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            ElementListSerializer(ComponentOverride.Companion.serializer(PartialCarouselSerializer), 0),
            null,
            ElementListSerializer(StateUpdateSerializer, 0)
        )
    }

    /**
     * Every property is compared with ==, so lists are compared element by element and nested
     * values through their own equals. The first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselComponent) return false
        if (pages != other.pages) return false
        if (visible != other.visible) return false
        if (initialPageIndex != other.initialPageIndex) return false
        if (pageAlignment != other.pageAlignment) return false
        if (size != other.size) return false
        if (pagePeek != other.pagePeek) return false
        if (pageSpacing != other.pageSpacing) return false
        if (backgroundColor != other.backgroundColor) return false
        if (background != other.background) return false
        if (padding != other.padding) return false
        if (margin != other.margin) return false
        if (shape != other.shape) return false
        if (border != other.border) return false
        if (shadow != other.shadow) return false
        if (pageControl != other.pageControl) return false
        if (loop != other.loop) return false
        if (autoAdvance != other.autoAdvance) return false
        if (overrides != other.overrides) return false
        if (name != other.name) return false
        if (stateUpdates != other.stateUpdates) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from the hash of pages and, for each later property in the same order as equals,
        // multiplies by 31 and adds that property's hash, using 0 for null. For example, pages
        // hashing to 2 and visible = true (hash 1231) give 2 * 31 + 1231 = 1293 before the next
        // step. Int overflow wraps silently, and the fold must cover the same properties as
        // equals.
        var result = pages.hashCode()
        result = result * 31 + (visible?.hashCode() ?: 0)
        result = result * 31 + (initialPageIndex?.hashCode() ?: 0)
        result = result * 31 + pageAlignment.hashCode()
        result = result * 31 + size.hashCode()
        result = result * 31 + (pagePeek?.hashCode() ?: 0)
        result = result * 31 + (pageSpacing?.hashCode() ?: 0)
        result = result * 31 + (backgroundColor?.hashCode() ?: 0)
        result = result * 31 + (background?.hashCode() ?: 0)
        result = result * 31 + padding.hashCode()
        result = result * 31 + margin.hashCode()
        result = result * 31 + (shape?.hashCode() ?: 0)
        result = result * 31 + (border?.hashCode() ?: 0)
        result = result * 31 + (shadow?.hashCode() ?: 0)
        result = result * 31 + (pageControl?.hashCode() ?: 0)
        result = result * 31 + (loop?.hashCode() ?: 0)
        result = result * 31 + (autoAdvance?.hashCode() ?: 0)
        result = result * 31 + overrides.hashCode()
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (stateUpdates?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Produces CarouselComponent(pages=..., visible=..., ...) with every property in
        // declaration order, and null values print as null.
        val stringBuilder = StringBuilder("CarouselComponent(")
        stringBuilder.append("pages=").append(pages)
        stringBuilder.append(", visible=").append(visible)
        stringBuilder.append(", initialPageIndex=").append(initialPageIndex)
        stringBuilder.append(", pageAlignment=").append(pageAlignment)
        stringBuilder.append(", size=").append(size)
        stringBuilder.append(", pagePeek=").append(pagePeek)
        stringBuilder.append(", pageSpacing=").append(pageSpacing)
        stringBuilder.append(", backgroundColor=").append(backgroundColor)
        stringBuilder.append(", background=").append(background)
        stringBuilder.append(", padding=").append(padding)
        stringBuilder.append(", margin=").append(margin)
        stringBuilder.append(", shape=").append(shape)
        stringBuilder.append(", border=").append(border)
        stringBuilder.append(", shadow=").append(shadow)
        stringBuilder.append(", pageControl=").append(pageControl)
        stringBuilder.append(", loop=").append(loop)
        stringBuilder.append(", autoAdvance=").append(autoAdvance)
        stringBuilder.append(", overrides=").append(overrides)
        stringBuilder.append(", name=").append(name)
        stringBuilder.append(", stateUpdates=").append(stateUpdates)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
