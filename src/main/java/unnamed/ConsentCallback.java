/*
 * Adapts plugin callbacks to a one-argument Kotlin function, with the integer fixed at
 * construction choosing the branch each invoke runs. Kinds 0 and 2 log a warning and replace the
 * plugin's request config with a modified copy, and kind 2 also dispatches a consent-gathering
 * failure. Other kinds forward a paid ad event to the Flutter ad api.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConsentCallback implements Function1 {
    public final int kind;
    public final AdsConsentPlugin plugin;

    public ConsentCallback(AdsConsentPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AdsConsentPlugin plugin = this.plugin;
        switch (kind) {
            case 0: {
                AppLogger.warn(new Object[0]);
                // Builds the new config from the current one; this branch and the consent-error
                // branch differ only in the final integer passed to copy.
                plugin.setRequestConfig(RequestConfig.copy(plugin.requestConfig, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, false, null, false, 1048559));
                return Unit.INSTANCE;
            }
            case 1: {
                AdEvent event = (AdEvent) obj;
                FlutterAdApi adApi = plugin.adApi;
                // Without an api the event is dropped after an error log; nothing is queued.
                if (adApi != null) {
                    adApi.sendPaidEvent(event, new ContactConverter(4));
                } else {
                    AppLogger.error(new Object[0]);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ConsentError error = (ConsentError) obj;
                AppLogger.warn(new Object[0]);
                plugin.setRequestConfig(RequestConfig.copy(plugin.requestConfig, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, false, null, false, 1048511));
                // The consent error's message goes into the inspector event, which is dispatched
                // as a failure after the config update.
                InspectorEvent inspectorEvent = new InspectorEvent("gather_consent_error", error.message, 4);
                plugin.dispatchResult(new FailureResult(inspectorEvent));
                return Unit.INSTANCE;
            }
            // Any kind other than 0, 1 or 2 lands here.
            default: {
                AdEvent event = (AdEvent) obj;
                FlutterAdApi adApi = plugin.adApi;
                if (adApi != null) {
                    adApi.sendPaidEvent(event, new ContactConverter(5));
                } else {
                    AppLogger.error(new Object[0]);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
