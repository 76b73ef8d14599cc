/*
 * Exposes an application-level holder built from ServiceFactory variant 3, and a factory method
 * that pairs a new media session with the shared error reporter inside a b0 object.
 */
package com.moloco.sdk.service_locator;

import com.facebook.internal.b0;
import com.moloco.sdk.internal.error.ErrorReporter;
import com.moloco.sdk.publisher.ServiceFactory;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaSession;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class CoreServices {
    public static final PreferenceKey appLazy = Lazies.lazy(new ServiceFactory(3));

    /**
     * Each call builds a fresh media session, while the error reporter comes from the
     * InternalServices.errorLazy holder.
     */
    public static b0 createReportSession() {
        MediaSession mediaSession = MediaFactory.createMedia();
        ErrorReporter errorReporter = InternalServices.getErrorReporter();
        // 23 selects the variant of the shared holder class
        return new b0(23, mediaSession, errorReporter);
    }
}
