/*
 * Keeps one client-side service in a Lazies.lazy holder built from LazyServiceFactory variant 17.
 */
package com.moloco.sdk.service_locator;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class ClientServices {

    public static final PreferenceKey clientLazy = Lazies.lazy(new LazyServiceFactory(17));
}
