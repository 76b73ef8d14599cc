/*
 * Keeps two publisher-side services in Lazies.lazy holders built from ServiceFactory variants 10
 * and 11.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.publisher.ServiceFactory;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class PublisherServices {

    public static final PreferenceKey adapterLazy = Lazies.lazy(new ServiceFactory(10));

    public static final PreferenceKey listenerLazy = Lazies.lazy(new ServiceFactory(11));
}
