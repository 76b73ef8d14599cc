/*
 * Defers one of three calls on a measurement service proxy, chosen by mode: a conditional user
 * property, third-party consent, or default event parameters, each using the stored Bundle. The
 * call happens only when execute runs, after Preconditions.g is applied to the proxy.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcp;
import com.google.android.gms.internal.measurement.zzez;

import java.util.Objects;

public final class ConditionalPropertyTask extends MeasurementTask {
    public final int mode;
    public final Bundle params;
    public final zzez service;

    @Override
    public final void execute() {
        // Modes 0 and 1 pass the inherited timestamp along with the bundle; any other mode passes
        // the bundle alone.
        switch (mode) {
            case 0:
                final zzcp proxy = this.service.g;
                Preconditions.g(proxy);
                proxy.setConditionalUserProperty(this.params, this.timestamp);
                return;
            case 1:
                final zzcp consentProxy = this.service.g;
                Preconditions.g(consentProxy);
                consentProxy.setConsentThirdParty(this.params, this.timestamp);
                return;
            default:
                final zzcp paramsProxy = this.service.g;
                Preconditions.g(paramsProxy);
                paramsProxy.setDefaultEventParameters(this.params);
        }
    }

    public ConditionalPropertyTask(zzez client, final Bundle b, int mode) {
        super(client, true);
        this.mode = mode;
        this.params = b;
        // A null client fails here, after the base constructor has already received it.
        Objects.requireNonNull(client);
        this.service = client;
    }
}
