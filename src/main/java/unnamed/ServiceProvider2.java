/*
 * Builds ad and consent objects from one Context, with the kind set at construction picking what
 * get() returns. Kinds 0 to 5 return a new object on every call, either an AdInitParams with a
 * fixed tag or a builder or loader on that context. Kind 6 and the default share a lazily created
 * singleton for each store class, made under that class's lock, so the first caller's context
 * fixes the instance for the process. Any kind above 6, or below 0, returns the fallback store.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ServiceProvider2 implements Provider2 {

    public final int kind;

    public final Context context;

    public ServiceProvider2(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        final int kind = this.kind;
        final Context context = this.context;
        switch (kind) {
            case 0: {
                return new AdInitParams(context, 9);
            }
            case 1: {
                return new AdInitParams(context, 10);
            }
            case 2: {
                // A fresh collector is made on every call, so builders from separate get() calls
                // share no collected state.
                final Collector collector = new Collector();
                return new ComponentBuilder(new AdInitParams(context, 4), collector);
            }
            case 3: {
                final Collector2 collector2 = new Collector2();
                return new ComponentBuilder2(new AdInitParams(context, 5), collector2);
            }
            case 4: {
                return new ComponentLoader(context);
            }
            case 5: {
                return new ComponentLoader2(context);
            }
            case 6: {
                final Registry registry = ConsentStore.Companion;
                // The class lock makes the null check and the creation one atomic step, so two
                // threads cannot each build an instance. Later calls return the existing store and
                // ignore their own context.
                synchronized (ConsentStore.class) {
                    if (ConsentStore.instance == null) {
                        // The store's context, map, version, listener and enabled flag all come
                        // from StoreParams tag 2, and the listener is cast to Listener.
                        final StoreParams storeParams = new StoreParams(context, 2);
                        final Context context2 = (Context) storeParams.context;
                        final HashMap map = (HashMap) storeParams.map;
                        final int version = storeParams.version;
                        final Listener listener = (Listener) storeParams.listener;
                        final boolean enabled = storeParams.enabled;
                        ConsentStore.instance = new ConsentStore(context2, map, version, listener, enabled);
                    }
                    return ConsentStore.instance;
                }
            }
            default: {
                final Registry registry2 = ConsentStoreFallback.Companion;
                // Locking on a separate class keeps the fallback store's lifetime apart from the
                // kind 6 store.
                synchronized (ConsentStoreFallback.class) {
                    if (ConsentStoreFallback.instance == null) {
                        // Tag 3 selects the fallback's parameters, whose listener must be a
                        // Listener2, or the cast throws ClassCastException.
                        final StoreParams storeParams2 = new StoreParams(context, 3);
                        final Context context3 = (Context) storeParams2.context;
                        final HashMap map2 = (HashMap) storeParams2.map;
                        final int version2 = storeParams2.version;
                        final Listener2 listener2 = (Listener2) storeParams2.listener;
                        final boolean enabled2 = storeParams2.enabled;
                        ConsentStoreFallback.instance = new ConsentStoreFallback(context3, map2, version2, listener2, enabled2);
                    }
                    return ConsentStoreFallback.instance;
                }
            }
        }
    }
}
