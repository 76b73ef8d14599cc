/*
 * Keeps six internal services in Lazies.lazy holders built from ServiceFactory variants 4 to 9.
 * Three typed getters cast the held value, and CoreServices.createReportSession reaches the error
 * reporter through getErrorReporter.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.bidsession.BidSession;
import com.moloco.sdk.internal.error.ErrorReporter;
import com.moloco.sdk.internal.services.RequestService;
import com.moloco.sdk.publisher.ServiceFactory;

import unnamed.Lazies;
import unnamed.PreferenceKey;

public abstract class InternalServices {

    public static final PreferenceKey sessionLazy = Lazies.lazy(new ServiceFactory(4));

    public static final PreferenceKey configLazy = Lazies.lazy(new ServiceFactory(5));

    public static final PreferenceKey requestLazy = Lazies.lazy(new ServiceFactory(6));

    public static final PreferenceKey errorLazy = Lazies.lazy(new ServiceFactory(7));

    public static final PreferenceKey storageLazy = Lazies.lazy(new ServiceFactory(8));

    public static final PreferenceKey bidSessionLazy = Lazies.lazy(new ServiceFactory(9));

    /**
     * The cast assumes the variant 6 factory yields a RequestService; any other type fails here
     * with ClassCastException. The same holds for the two getters below.
     */
    public static RequestService getRequestService() {
        return (RequestService) requestLazy.getValue();
    }

    public static BidSession getBidSession() {
        return (BidSession) bidSessionLazy.getValue();
    }

    public static ErrorReporter getErrorReporter() {
        return (ErrorReporter) errorLazy.getValue();
    }
}
