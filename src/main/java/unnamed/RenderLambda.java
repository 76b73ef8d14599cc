/*
 * Two-argument lambda that captures a state holder, name, modifier, time and flags. It replays
 * LabelComposables.render with the composer it is given.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RenderLambda extends ArityLambda implements Function2 {
    public final UiModifier config;
    public final String name;
    public final int flags;
    public final StateHolder owner;
    public final long timeUs;

    public RenderLambda(StateHolder owner, String name, UiModifier config, long timeUs, int flags) {
        super(2);
        this.owner = owner;
        this.name = name;
        this.config = config;
        this.timeUs = timeUs;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ComposerHandle composer3 = (ComposerHandle) composer;
        ((Number) i).intValue();
        // Sets the lowest bit, for example flags 6 becomes 7. Unlike ComposeSwitchLambda, the
        // value is passed on without updateChangedFlags.
        int changedFlags = flags | 1;
        LabelComposables.render(owner, name, config, timeUs, composer3, changedFlags);
        return Unit.INSTANCE;
    }
}
