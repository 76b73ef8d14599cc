/*
 * Keeps network services in Lazies.lazy holders: four built from ServiceFactory variants 26 to 29
 * and three from LazyServiceFactory variants 0 to 2. The two getters cast held values that
 * EventServices.createEventCollector passes on as transport and storage.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.AppInfoProvider;
import com.moloco.sdk.internal.services.DeviceInfoProvider;
import com.moloco.sdk.publisher.ServiceFactory;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class NetworkServices {
    public static final PreferenceKey connectionLazy = Lazies.lazy(new ServiceFactory(26));

    public static final PreferenceKey sessionStoreLazy = Lazies.lazy(new ServiceFactory(27));

    public static final PreferenceKey sessionLazy = Lazies.lazy(new ServiceFactory(28));

    /**
     * EventServices casts this holder's value to HardwareInfoProvider.
     */
    public static final PreferenceKey trackerLazy = Lazies.lazy(new ServiceFactory(29));

    public static final PreferenceKey hostLazy = Lazies.lazy(new LazyServiceFactory(0));

    public static final PreferenceKey portLazy = Lazies.lazy(new LazyServiceFactory(1));

    public static final PreferenceKey timeoutLazy = Lazies.lazy(new LazyServiceFactory(2));

    /**
     * Reads connectionLazy and casts it to AppInfoProvider; a value of another type throws
     * ClassCastException.
     */
    public static AppInfoProvider getTransport() {
        return (AppInfoProvider) connectionLazy.getValue();
    }

    /**
     * Reads sessionStoreLazy and casts it to DeviceInfoProvider.
     */
    public static DeviceInfoProvider getStorage() {
        return (DeviceInfoProvider) sessionStoreLazy.getValue();
    }
}
