/*
 * Keeps three event-related services in Lazies.lazy holders built from LazyServiceFactory variants
 * 18 to 20. createEventCollector wires a new EventCollector from those holders and from holders in
 * NetworkServices, TransportServices and ProxyServices, so every holder it reads must be able to
 * produce its value when the collector is built.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.HardwareInfoProvider;
import com.moloco.sdk.internal.services.SessionInfoProvider;
import com.moloco.sdk.internal.services.ThreadProvider;
import com.moloco.sdk.internal.services.events.EventBus;
import com.moloco.sdk.internal.services.events.EventCollector;
import com.moloco.sdk.internal.services.proto.ProtoSerializer;
import com.moloco.sdk.internal.services.usertracker.UserTracker;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class EventServices {
    public static final PreferenceKey userTrackerLazy = Lazies.lazy(new LazyServiceFactory(18));

    public static final PreferenceKey proto = Lazies.lazy(new LazyServiceFactory(19));

    public static final PreferenceKey eventBusLazy = Lazies.lazy(new LazyServiceFactory(20));

    /**
     * Arguments are positional: transport, thread provider, storage, hardware info, user tracker,
     * session info, proto serializer, event bus. The UserTracker value is read from the proto
     * holder, the ProtoSerializer from ProxyServices.pingLazy, and each cast throws
     * ClassCastException if a holder yields another type.
     */
    public static EventCollector createEventCollector() {
        return new EventCollector(NetworkServices.getTransport(), (ThreadProvider) TransportServices.threadLazy.getValue(), NetworkServices.getStorage(), (HardwareInfoProvider) NetworkServices.trackerLazy.getValue(), (UserTracker) proto.getValue(), (SessionInfoProvider) ProxyServices.dnsLazy.getValue(), (ProtoSerializer) ProxyServices.pingLazy.getValue(), (EventBus) eventBusLazy.getValue());
    }
}
