/*
 * Zero-argument action on a z70 view model: mode 0 calls n0, and any other mode republishes two
 * state objects built from the renderer's scope and a context fetched from the view model.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdateAction extends ArityLambda implements Function0 {
    public final int mode;
    public final z70 viewModel;

    public StateUpdateAction(z70 viewModel, int mode) {
        super(0);
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        z70 viewModel = this.viewModel;
        switch (mode) {
            case 0:
                viewModel.n0();
                return Unit.INSTANCE;
            default:
                ne4 renderer = viewModel.o;
                // getClass() throws NullPointerException when the renderer is null, before the
                // cast to zg3.
                renderer.getClass();
                zg3 capabilities = (zg3) renderer;
                gr7 context = (gr7) viewModel.a(ns7.a);
                gr7 viewScope = capabilities.a;
                // j72 takes scope then context, while lc7 below takes them in the reverse order.
                j72 updatedViewState = new j72(viewScope, context);
                ((MutableStateValue) capabilities.b).setValue(updatedViewState);
                lc7 updatedLoadingState = new lc7(context, viewScope);
                ((MutableStateValue) capabilities.c).setValue(updatedLoadingState);
                return Unit.INSTANCE;
        }
    }
}
