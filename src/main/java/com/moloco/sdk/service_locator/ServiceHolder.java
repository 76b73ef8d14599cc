/*
 * Gives a single INSTANCE alongside three static Lazies.lazy holders built from LazyServiceFactory
 * variants 3 to 5, plus a shared SdkInstance slot.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.SdkInstance;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public final class ServiceHolder {

    public static final ServiceHolder INSTANCE = new ServiceHolder();

    public static final PreferenceKey clockLazy = Lazies.lazy(new LazyServiceFactory(3));

    public static final PreferenceKey idLazy = Lazies.lazy(new LazyServiceFactory(4));

    public static final PreferenceKey sleepLazy = Lazies.lazy(new LazyServiceFactory(5));

    /**
     * volatile makes a write from one thread visible to reads on other threads; the field starts
     * as null until something assigns it.
     */
    public static volatile SdkInstance sdkInstance;
}
