/*
 * Answers calls from a message channel for an ads and consent plugin, picking one action by the
 * kind fixed at construction. Each call reads its arguments from the incoming list, changes the
 * plugin state or starts work, and answers through the sink once. Synchronous actions reply with a
 * success list or with an error list built by wrapError. Kinds 13, 14 and the default hand the
 * sink to a CallbackWrapper2 and reply later. The default kind shows a consent form through the
 * bound activity when one is ready, and otherwise may start a consent-info update.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbe;
import com.google.android.gms.internal.consent_sdk.zzbj;
import com.google.android.gms.internal.consent_sdk.zzbk;
import com.google.android.gms.internal.consent_sdk.zzbl;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzcz;
import com.google.android.gms.internal.consent_sdk.zzh;
import com.google.android.gms.internal.consent_sdk.zzi;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.gms.internal.consent_sdk.zzv;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * One instance serves one channel action: kind picks the branch in onResult, and target is the
 * plugin the branch casts and acts on.
 */
public final class BridgeDispatcher implements ResultCallback3 {

    public final int kind;

    public final SdkHolder target;

    public BridgeDispatcher(final SdkHolder target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Turns a thrown error into the [code, message, details] reply list.
    private static List wrapError(final Throwable t) {
        if (t instanceof InspectorEvent) {
            final Object[] values = new Object[3];
            final InspectorEvent event = (InspectorEvent) t;
            values[0] = event.code;
            values[1] = event.message;
            values[2] = event.details;
            return ListFactory.of(values);
        }
        final String[] values = new String[3];
        values[0] = t.getClass().getSimpleName();
        values[1] = t.toString();
        final Throwable cause = t.getCause();
        values[2] = ErrorText.withCause("Cause: ", ", Stacktrace: ", Log.getStackTraceString(t), cause);
        return ListFactory.of(values);
    }

    @Override
    public final void onResult(final Object data, final ResultReceiver2 sink) {
        // Kinds 0 to 14 each have a case; any other value, negative ones included, runs the
        // default branch.
        final int kind = this.kind;
        final SdkHolder target = this.target;
        switch (kind) {
            case 0: {
                List result;
                try {
                    final BoundActivity consentRequest = ((AdsConsentPlugin) target).consentRequest;
                    // True only when a consent request is bound and its consent info's a() returns
                    // 3; with no bound request the result is false and a() is not called.
                    result = Results.success(Boolean.valueOf(consentRequest != null && ((zzj) consentRequest.consentInfo).a() == 3));
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                // Exactly one reply is sent on each path of the synchronous cases, whether the
                // work succeeded or threw.
                sink.reply(result);
                return;
            }
            case 1: {
                // getClass() throws NullPointerException on a null list or a null first element.
                // These checks and the casts come before the try, so bad arguments throw out of
                // onResult instead of becoming an error reply.
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final String text = (String) first;
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.getClass();
                    // The plugin gets a new state built from its current one with the given text,
                    // and applyState takes it. The trailing constant decides which of the other
                    // arguments are used.
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, text, 0.0d, false, 0, false, null, false, null, false, null, false, 1048063));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 2: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                // A non-Boolean first argument throws ClassCastException here, outside the try, so
                // no reply is sent.
                final boolean booleanValue = ((Boolean) first).booleanValue();
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, booleanValue, null, 0.0d, false, 0, false, null, false, null, false, null, false, 1048319));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 3: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                // The channel must send a Double; an Integer or Long throws ClassCastException
                // instead of being widened.
                final double doubleValue = ((Double) first).doubleValue();
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, doubleValue, false, 0, false, null, false, null, false, null, false, 1047551));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 4: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final boolean booleanValue = ((Boolean) first).booleanValue();
                final Object second = args.get(1);
                second.getClass();
                // The second argument arrives as a Long and is cut to int below. Values outside
                // the int range wrap, so 4294967297L becomes 1.
                final long longValue = ((Long) second).longValue();
                final Object third = args.get(2);
                third.getClass();
                final boolean secondBooleanValue = ((Boolean) third).booleanValue();
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, booleanValue, (int) longValue, secondBooleanValue, null, false, null, false, null, false, 1034239));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 5: {
                List result;
                try {
                    ((AdsConsentPlugin) target).loadAd();
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 6: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final String text = (String) first;
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.getClass();
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, text, false, null, false, null, false, 1032191));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 7: {
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    // No argument is read. Only the state's current values and the trailing
                    // constant shape the new state.
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, false, null, false, 360447));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 8: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final boolean booleanValue = ((Boolean) first).booleanValue();
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, booleanValue, null, false, null, false, 1015807));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 9: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final String text = (String) first;
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.getClass();
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, text, false, null, false, 983039));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 10: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final boolean booleanValue = ((Boolean) first).booleanValue();
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, booleanValue, null, false, 917503));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 11: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final String text = (String) first;
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.getClass();
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, false, text, false, 786431));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 12: {
                data.getClass();
                final List args = (List) data;
                final Object first = args.get(0);
                first.getClass();
                final boolean booleanValue = ((Boolean) first).booleanValue();
                List result;
                try {
                    final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                    plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, false, null, booleanValue, 524287));
                    result = Results.success(null);
                } catch (final Throwable t) {
                    result = wrapError(t);
                }
                sink.reply(result);
                return;
            }
            case 13: {
                // From here on the sink is answered through this wrapper, possibly later, and not
                // by a direct reply call.
                final CallbackWrapper2 reply = new CallbackWrapper2(sink, 1);
                final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                plugin.getClass();
                // Without an initialized state, the caller gets an "sdk_not_initialized" Failure
                // and no work is launched.
                if (!plugin.state.initialized) {
                    final ErrorCodes companion = Failure.Companion;
                    final InspectorEvent error = new InspectorEvent("sdk_not_initialized", null, 6);
                    final ErrorHolder holder = new ErrorHolder(error);
                    reply.invoke(new Failure(holder));
                    return;
                }
                final SessionCallback sessionCallback = new SessionCallback(plugin, reply);
                LazyInstance.INSTANCE.getClass();
                // The launcher comes from a lazily reached component graph. Its field b and a
                // SuspendBlockDispatcher of kind 7 that wraps the session callback go to sy3.a,
                // which answers the caller later.
                final ads_mobile_sdk.jo1 launcher = (ads_mobile_sdk.jo1) ((ads_mobile_sdk.sg0) ads_mobile_sdk.z01.a()).E3.get();
                launcher.getClass();
                ads_mobile_sdk.sy3.a(launcher.b, null, new SuspendBlockDispatcher(launcher, sessionCallback, null, 7), 3);
                return;
            }
            case 14: {
                final CallbackWrapper2 reply = new CallbackWrapper2(sink, 2);
                final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                plugin.getClass();
                // The state is updated before requestConsent runs, so the request sees the new
                // value.
                plugin.applyState(RequestConfig.create$default(plugin.state, false, false, false, false, false, false, false, false, null, 0.0d, false, 0, false, null, false, null, false, null, false, 1048567));
                plugin.requestConsent(reply);
                return;
            }
            default: {
                final CallbackWrapper2 reply = new CallbackWrapper2(sink, 0);
                final AdsConsentPlugin plugin = (AdsConsentPlugin) target;
                plugin.getClass();
                // A consent request must be bound first; without one the caller gets a "not_bound"
                // Failure at once.
                final BoundActivity consentRequest = plugin.consentRequest;
                if (consentRequest == null) {
                    final ErrorCodes companion = Failure.Companion;
                    final InspectorEvent error = new InspectorEvent("not_bound", null, 6);
                    final ErrorHolder holder = new ErrorHolder(error);
                    reply.invoke(new Failure(holder));
                    return;
                }
                final ResultListener2 source = new ResultListener2(reply);
                // The listener is kept in detachCallbacks, so code that detaches the plugin can
                // still reach this pending reply.
                plugin.detachCallbacks.add(source);
                final DispatchingFunction dispatchingFunction = new DispatchingFunction(0, plugin, source);
                final ActionDispatcher actionDispatcher = new ActionDispatcher(0, plugin, source);
                final Activity activity = (Activity) consentRequest.activity;
                // Both dispatchers and the bound request are wrapped in one callbacks object,
                // which every branch below passes on.
                final ConsentCallbacks callbacks = new ConsentCallbacks(consentRequest, actionDispatcher, dispatchingFunction, 0);
                final zzbq registry = zza.a(activity).c();
                registry.getClass();
                zzcz.a();
                final zzj consentInfo = zza.a(activity).b();
                // With no consent info, zzbj wrapping the callbacks is posted and nothing else
                // happens.
                if (consentInfo == null) {
                    zzcz.a.post(new zzbj(callbacks));
                    return;
                }
                // A form may be shown when consentInfo.c.c holds a value or a() returns 2. When
                // a() is 2, zzbl is posted instead of a form.
                if (consentInfo.c.c.get() != null || consentInfo.a() == 2) {
                    if (consentInfo.a() != 2) {
                        final zzbe form = (zzbe) registry.d.get();
                        Runnable runnable;
                        // If the registry holds no form, zzbm is posted with the callbacks.
                        // Otherwise the form is given the activity and callbacks, and registry.a()
                        // runs on the registry's executor.
                        if (form == null) {
                            runnable = new zzbm(callbacks);
                        } else {
                            form.a(activity, callbacks);
                            registry.b.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    registry.a();
                                }
                            });
                            runnable = null;
                        }
                        if (runnable != null) {
                            zzcz.a.post(runnable);
                        }
                        return;
                    }
                    zzcz.a.post(new zzbl(callbacks));
                    return;
                }
                // zzbk is posted first. Then, if b() is true and no request is in progress, an
                // update starts on the loader's executor.
                zzcz.a.post(new zzbk(callbacks));
                if (consentInfo.b()) {
                    boolean inProgress;
                    // The flag h is read and then set under the same lock, consentInfo.e. Setting
                    // it before the task runs makes later calls see a request in progress and fall
                    // through to the warning.
                    synchronized (consentInfo.e) {
                        inProgress = consentInfo.h;
                    }
                    if (!inProgress) {
                        synchronized (consentInfo.e) {
                            consentInfo.h = true;
                        }
                        final ConsentLoader loader = consentInfo.b;
                        final ConsentHandle handle = consentInfo.i;
                        final zzh successCallback = new zzh(consentInfo);
                        final zzi failureCallback = new zzi(consentInfo);
                        loader.getClass();
                        final zzv task = new zzv(loader, activity, handle, successCallback, failureCallback);
                        ((Executor) loader.executor).execute(task);
                        return;
                    }
                }
                // Reached when b() is false or a request is already in progress. Both values are
                // read again, h under the lock, only for the log text.
                final boolean updateCalled = consentInfo.b();
                boolean retryInProgress;
                synchronized (consentInfo.e) {
                    retryInProgress = consentInfo.h;
                }
                Log.w("UserMessagingPlatform", "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled + ", retryRequestIsInProgress=" + retryInProgress);
            }
        }
    }
}
