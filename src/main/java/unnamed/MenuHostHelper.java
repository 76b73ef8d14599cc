/*
 * Keeps an ordered list of menu providers and a map from each provider to its lifecycle binding.
 * Item selection is offered to providers in list order. Removing a provider drops its binding,
 * detaches its observer and calls onInvalidate.
 */
package unnamed;

import android.view.MenuItem;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuHostHelper {

    public final Runnable onInvalidate;

    /**
     * Copy-on-write iteration walks a snapshot, so providers added or removed during dispatch do
     * not disturb the loop.
     */
    public final CopyOnWriteArrayList<MenuItemProvider> providers = new CopyOnWriteArrayList<>();
    public final HashMap<MenuItemProvider, ProviderLifecycleBinding> lifecycles = new HashMap<>();

    public MenuHostHelper(Runnable onInvalidate) {
        this.onInvalidate = onInvalidate;
    }

    public final boolean onMenuItemSelected(MenuItem item) {
        for (MenuItemProvider provider : providers) {
            // Each provider must be a DelegatingMenuProvider. The first true result stops the
            // loop, and later providers are not asked.
            if (((DelegatingMenuProvider) provider).host.onItemSelected(item)) return true;
        }
        return false;
    }

    public final void removeMenuProvider(MenuItemProvider provider) {
        providers.remove(provider);
        ProviderLifecycleBinding binding = lifecycles.remove(provider);
        if (binding != null) {
            binding.lifecycle.removeObserver(binding.observer);
            binding.observer = null;
        }
        // Runs even when the provider was never registered or had no binding.
        onInvalidate.run();
    }
}
