/*
 * Holds the captured arguments of one of three composable calls and replays that call when invoked
 * with a composer and a change mask. Modes 0 and 2 re-enter an item or list render, passing
 * changedFlags with bit 0 set. Mode 1 either skips the group or provides a content color read from
 * a state holder to a nested slot lambda.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda extends ArityLambda implements Function2 {
    public final int mode;
    public final int changedFlags;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Parameter order differs from the fields: changedFlags comes first, mode second.
     */
    public ComposeLambda(int changedFlags, int mode, Object firstArg, Object secondArg, Object thirdArg) {
        super(2);
        this.mode = mode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes mode at 2, the list branch. Here firstArg is the modifier and secondArg the list
     * state.
     */
    public ComposeLambda(ItemListState secondArg, UiModifier firstArg, ComposableContent thirdArg, int changedFlags) {
        super(2);
        this.mode = 2;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // Mode 0 renders an item, mode 1 provides a color and slot, and any other value renders a
        // list.
        switch (this.mode) {
            case 0: {
                final UiComposer composer = (UiComposer)composerArg;
                ((Number)changed).intValue();
                // OR-ing 1 sets bit 0 of the stored flags before re-entering the item render.
                ItemComposables.render((UiModifier)this.firstArg, (ItemStyle)this.secondArg, (ComposableContent)this.thirdArg, composer, this.changedFlags | 1);
                return Unit.INSTANCE;
            }
            case 1: {
                final UiComposer composer = (UiComposer)composerArg;
                // bits 0b1011 == 2: nothing changed, so the group may be skipped
                if ((((Number)changed).intValue() & 0xb) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    // The state holder is read on every run. Its packed color is rebuilt into a
                    // ColorValue and provided as the content color around the slot lambda, which
                    // receives secondArg, thirdArg and changedFlags.
                    LocalProviders.provide(new ProvidedEntry[]{ColorLocals.contentColor.provides(ColorValue.valueOf(((ColorValue)((StateHolder)this.firstArg).getValue()).packed))},
                            Preconditions2.composableLambda(composer, -1699085201, new SlotContent((CornerRadii)this.secondArg, (ContentSlot)this.thirdArg, this.changedFlags, 1)), composer, 56);
                }
                return Unit.INSTANCE;
            }
            default: {
                final UiComposer composer = (UiComposer)composerArg;
                ((Number)changed).intValue();
                // Same pattern as mode 0: bit 0 of changedFlags is set before the list render.
                ListComposables.render((ItemListState)this.secondArg, (UiModifier)this.firstArg, (ComposableContent)this.thirdArg, composer, this.changedFlags | 1);
                return Unit.INSTANCE;
            }
        }
    }
}
