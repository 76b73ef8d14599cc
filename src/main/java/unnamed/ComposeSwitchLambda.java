/*
 * Captures the arguments of a composable call and replays them when invoked with a composer.
 * Variant 0 calls InputComposables.primaryContent and any other variant calls secondaryContent,
 * both with the same captured values.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSwitchLambda extends ArityLambda implements Function2 {

    public final int variant;
    public final String text;
    public final UiModifier modifier;
    public final TextStyleSpec style;
    public final Function1 onValueChange;
    public final int option;
    public final boolean enabled;
    public final int limit;
    public final int changed;

    public ComposeSwitchLambda(String text, UiModifier modifier, TextStyleSpec style, Function1 onValueChange, int option, boolean enabled, int limit, int changed, int variant) {
        // Arity 2 matches Function2's composer and int arguments.
        super(2);
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.style = style;
        this.onValueChange = onValueChange;
        this.option = option;
        this.enabled = enabled;
        this.limit = limit;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        ComposerHandle composer;
        // Only 0 is special; every nonzero variant takes the secondaryContent path.
        switch (variant) {
            case 0: {
                composer = (ComposerHandle) o;
                ((Number) o2).intValue();
                // ORing in 1 sets the lowest bit before updateChangedFlags. Example: changed 4
                // becomes 5, and the updated result is what the composable receives.
                int updatedFlags = NodeUtils.updateChangedFlags(changed | 1);
                InputComposables.primaryContent(text, modifier, style, onValueChange, option, enabled, limit, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                composer = (ComposerHandle) o;
                ((Number) o2).intValue();
                int updatedFlags = NodeUtils.updateChangedFlags(changed | 1);
                InputComposables.secondaryContent(text, modifier, style, onValueChange, option, enabled, limit, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
