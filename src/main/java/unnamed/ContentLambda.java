/*
 * Captures every argument of a LogHolder.draw call so it can be replayed later with only a
 * composer and an int. invoke casts the first argument to ComposerHandle and forces the second
 * through Number unboxing, discarding its value. It then calls draw with the stored fields,
 * setting the lowest bit of the change flags.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda extends ArityLambda implements Function2 {
    public final int $changed;
    public final Function0 $onClick;
    public final int $default;
    public final BorderSpec $border;
    public final ModifierChain $modifier;
    public final boolean $enabled;
    public final ElevationSpec $elevation;
    public final MutableEventFlow $colors;
    public final ShapeSpec $shape;
    public final InteractionHandle $interactionSource;
    public final CornerRadii $contentPadding;
    public final ComposableBlock $content;

    public ContentLambda(Function0 onClick, ModifierChain modifier, boolean enabled, MutableEventFlow colors, ShapeSpec shape, InteractionHandle interactionSource, ElevationSpec elevation, BorderSpec border, CornerRadii contentPadding, ComposableBlock content, int changed, int defaults) {
        // 2 matches the two parameters invoke accepts.
        super(2);
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$colors = colors;
        this.$shape = shape;
        this.$interactionSource = interactionSource;
        this.$elevation = elevation;
        this.$border = border;
        this.$contentPadding = contentPadding;
        this.$content = content;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        ((Number) obj2).intValue();
        // $changed | 1 sets the lowest bit: a stored 6 becomes 7, while 7 stays 7; $default is
        // passed through unchanged.
        LogHolder.draw(this.$onClick, this.$modifier, this.$enabled, this.$colors, this.$shape, this.$interactionSource, this.$elevation, this.$border, this.$contentPadding, this.$content, composer, this.$changed | 1, this.$default);
        return Unit.a;
    }
}
