/*
 * Keeps transport services in Lazies.lazy holders built from LazyServiceFactory variants 13 to 16.
 * Two getters cast the file and persistent transports, and EventServices reads threadLazy as its
 * ThreadProvider.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;

import unnamed.FileTransport;
import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class TransportServices {

    public static final PreferenceKey fileLazy = Lazies.lazy(new LazyServiceFactory(13));

    public static final PreferenceKey threadLazy = Lazies.lazy(new LazyServiceFactory(14));

    public static final PreferenceKey pathLazy = Lazies.lazy(new LazyServiceFactory(15));

    public static final PreferenceKey persistentLazy = Lazies.lazy(new LazyServiceFactory(16));

    /**
     * The cast assumes variant 13 yields a FileTransport; another type throws ClassCastException.
     */
    public static FileTransport getFileTransport() {
        return (FileTransport) fileLazy.getValue();
    }

    public static PersistentTransport getPersistentTransport() {
        return (PersistentTransport) persistentLazy.getValue();
    }
}
