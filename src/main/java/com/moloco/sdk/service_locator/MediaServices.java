/*
 * Keeps the media-playback services, mostly as Lazies.lazy holders built from ServiceFactory
 * variants 15 and 17 to 24. ServiceFactory is a different class from the LazyServiceFactory used
 * in ClientServices, so the shared number 17 selects unrelated variants.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.publisher.ServiceFactory;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class MediaServices {

    public static final PreferenceKey playerLazy = Lazies.lazy(new ServiceFactory(15));

    public static final PreferenceKey cacheLazy = Lazies.lazy(new ServiceFactory(17));

    /**
     * Unlike its neighbours this is a bare factory object, not a lazy holder, so callers get the
     * factory itself rather than a cached value.
     */
    public static final ServiceFactory defaultMediaConfig = new ServiceFactory(18);

    public static final PreferenceKey downloaderLazy = Lazies.lazy(new ServiceFactory(19));

    public static final PreferenceKey streamLazy = Lazies.lazy(new ServiceFactory(20));

    public static final PreferenceKey progressLazy = Lazies.lazy(new ServiceFactory(21));

    public static final PreferenceKey validatorLazy = Lazies.lazy(new ServiceFactory(22));

    public static final PreferenceKey loggerLazy = Lazies.lazy(new ServiceFactory(23));

    public static final PreferenceKey metricsLazy = Lazies.lazy(new ServiceFactory(24));
}
