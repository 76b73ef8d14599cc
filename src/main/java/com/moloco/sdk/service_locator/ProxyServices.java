/*
 * Keeps five services in Lazies.lazy holders built from LazyServiceFactory variants 8 to 12.
 * EventServices reads pingLazy as a ProtoSerializer and dnsLazy as a SessionInfoProvider. Two
 * getters cast held values, while getDeviceInfo builds a new object.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.DeviceService;
import com.moloco.sdk.internal.services.Provider;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ProxyBridge;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class ProxyServices {

    public static final PreferenceKey proxyLazy = Lazies.lazy(new LazyServiceFactory(8));

    public static final PreferenceKey pingLazy = Lazies.lazy(new LazyServiceFactory(9));

    public static final PreferenceKey dnsLazy = Lazies.lazy(new LazyServiceFactory(10));

    public static final PreferenceKey deviceLazy = Lazies.lazy(new LazyServiceFactory(11));

    public static final PreferenceKey ipLazy = Lazies.lazy(new LazyServiceFactory(12));

    /**
     * Builds a new ProxyBridge on every call instead of reading a holder, so callers do not share
     * one instance.
     */
    public static ProxyBridge getDeviceInfo() {
        return new ProxyBridge(com.facebook.appevents.f.c(null));
    }

    public static Provider getDeviceReporter() {
        return (Provider) proxyLazy.getValue();
    }

    public static DeviceService getDeviceService() {
        return (DeviceService) deviceLazy.getValue();
    }
}
