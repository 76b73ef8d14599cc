/*
 * Routes calls from many unrelated callback, writer and service interfaces to one target object,
 * with the int type recording which role an instance was built for. Methods cast target to the
 * class they expect, so a method only works on an instance built for that role; on any other it
 * fails with ClassCastException. The constructors that take a writer also store this adapter in
 * the writer's a field, so writer and adapter refer to each other and nested messages are written
 * back through this object. Most methods do one thing: forward an event, write a field, answer a
 * lookup or issue a remote call, while onNetworkResponse and q also branch on type.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zabu;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.service.zab;
import com.google.android.gms.common.internal.service.zaj;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.consent_sdk.zzpa;
import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.internal.consent_sdk.zzqs;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.location.zzeg;
import com.google.android.gms.internal.location.zzei;
import com.google.android.gms.internal.location.zzv;
import com.google.android.gms.internal.measurement.zzaec;
import com.google.android.gms.internal.measurement.zzaes;
import com.google.android.gms.internal.measurement.zzafb;
import com.google.android.gms.internal.measurement.zzagy;
import com.google.android.gms.internal.measurement.zzaix;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.internal.measurement.zzmm;
import com.google.android.gms.internal.measurement.zzmv;
import com.google.android.gms.internal.measurement.zzmw;
import com.google.android.gms.internal.measurement.zzuk;
import com.google.android.gms.internal.measurement.zzvg;
import com.google.android.gms.internal.measurement.zzwj;
import com.google.android.gms.internal.measurement.zzya;
import com.google.android.gms.internal.measurement.zzyu;
import com.google.android.gms.internal.measurement.zzza;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.zzo;
import com.google.android.gms.measurement.internal.zzal;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzgo;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzhs;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zzli;
import com.google.android.gms.measurement.internal.zzof;
import com.google.android.gms.measurement.internal.zzop;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.vungle.ads.nativead.NativeVideoListener;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;

import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

// Shared implementation of several callback interfaces; type selects the behaviour where methods overlap.
public final class ServiceAdapter implements OnCompleteListener, MenuCallback, DisplayConsumer, ValueSupplier, EventLogListener,
        NativeVideoListener, WebViewStartUpCallbackBoundaryInterface, RemoteCall, zabu, MeasurementWriter,
        MessageFactoryLookup, ResponseCallback, ConsentWriter, BarcodeEncoder {
    /**
     * Chooses the behaviour where the shared methods need it: onNetworkResponse treats 13 apart
     * from all other values, and q branches on 10 and 14. The fixed constructors set 3, 4, 12 and
     * 20, and the general constructor takes any value.
     */
    public final int type;
    /**
     * Object the calls are forwarded to; its real class depends on the constructor and type, and
     * it is cast without checks, so a mismatched pairing fails only when a method is called.
     */
    public final Object target;

    /**
     * Type 4 form: get returns this one curve for any index, built from the given final position
     * and 0.01f.
     */
    public ServiceAdapter(final float finalPosition) {
        this.type = 4;
        this.target = new SpringCurve(finalPosition, 0.01f);
    }

    /**
     * Asks the two lookups held in target, in order, and returns the factory of the first that
     * supports the class, so the first lookup wins when both do. Target must be an array of at
     * least two MessageFactoryLookup entries.
     */
    @Override
    public MessageFactory findFactory(final Class clazz) {
        for (int i = 0; i < 2; ++i) {
            final MessageFactoryLookup lookup = ((MessageFactoryLookup[])this.target)[i];
            if (lookup.supportsType(clazz)) {
                return lookup.findFactory(clazz);
            }
        }
        // Reached when neither lookup supports the class; the null return is only reached if
        // Failures.fail returns normally.
        Failures.fail("No factory is available for message type: ".concat(clazz.getName()));
        return null;
    }

    /**
     * Drops events with a null or empty app id, logging the event name, and otherwise hands them
     * on as a DeferredTask queued through service.e().q instead of handling them here.
     */
    @Override
    public void onSessionEvent(final String appId, final String eventName, final Bundle bundle) {
        final boolean empty = TextUtils.isEmpty(appId);
        final zzof service = (zzof)this.target;
        if (empty) {
            // The log call is skipped when m is null, so a missing app id is then dropped without
            // any message.
            final zzii measurement = service.m;
            if (measurement != null) {
                final zzhf log = measurement.f;
                zzii.m(log);
                log.f.b(eventName, "AppId not known when logging event");
            }
            return;
        }
        // The task captures this adapter together with all three arguments.
        service.e().q(new DeferredTask(this, appId, eventName, bundle, 12));
    }

    /**
     * True when either of the two lookups supports the class, using the same test as findFactory,
     * so a true result here means findFactory will find a factory.
     */
    @Override
    public boolean supportsType(final Class clazz) {
        for (int i = 0; i < 2; ++i) {
            if (((MessageFactoryLookup[])this.target)[i].supportsType(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the Uri from the loader's future b through FutureUtils.await, then calls the loader's
     * b(uri) and wraps its result in a completed future; only an IOException from that call takes
     * the recovery path.
     */
    @Override
    public final ListenableFuture call() {
        final zzwj loader = (zzwj)this.target;
        final Uri uri = (Uri)FutureUtils.await(loader.b);
        try {
            return FutureUtils.immediate(loader.b(uri));
        }
        catch (IOException ex) {
            final CompositeCallback callback = new CompositeCallback(loader);
            final OptionalValue handler = loader.f;
            ChainedFuture result;
            // Recovery is tried only when handler f is present and neither the exception nor its
            // direct cause is a zzuk; a zzuk in either place, or an absent handler, gives a failed
            // future carrying the original exception.
            if (handler.isPresent()) {
                if (!(ex instanceof zzuk)) {
                    final Throwable cause = ex.getCause();
                    if (!(cause instanceof zzuk)) {
                        // The handler builds a recovery future from the exception and a callback
                        // over the loader; its outcome is chained through FallbackFunction with
                        // the propagator from zzya.a(), with loader.d passed as the third
                        // argument.
                        final ChainedFuture recovery = ((zzvg)handler.get()).a(ex, callback);
                        final FallbackFunction fallback = new FallbackFunction(loader, 1);
                        final zzyu propagator = zzya.a();
                        result = FutureUtils.chain(recovery, new zzza(propagator, fallback), loader.d);
                        return result;
                    }
                }
                result = FutureUtils.failed(ex);
            }
            else {
                result = FutureUtils.failed(ex);
            }
            return result;
        }
    }

    /**
     * Handles the reply to a deferred deep link request. Codes 200, 204 and 304 count as success;
     * any other code, or a success code with a non-null error, is logged with code and error and
     * nothing more happens. Type 13 reaches the measurement object through the zzap target's a
     * field, every other type uses target itself, and both branches then run the same steps.
     */
    @Override
    public void onNetworkResponse(final int code, final Throwable error, final byte[] body) {
        switch (this.type) {
            case 13: {
                final zzjk request = (zzap)this.target;
                // For example code 404 logs and returns at once, while 304 with a null error goes
                // on to read the body.
                if (code != 200 && code != 204) {
                    if (code != 304) {
                        final zzhf log = request.a.f;
                        zzii.m(log);
                        log.i.c(code, error, "Network Request for Deferred Deep Link failed. response, exception");
                        return;
                    }
                }
                if (error == null) {
                    final zzii measurement = request.a;
                    final zzhs store = measurement.e;
                    final zzal config = measurement.d;
                    final zzhf log = measurement.f;
                    final zzop utils = measurement.i;
                    zzii.k(store);
                    // store.r is set to true as soon as a success code arrives without an error,
                    // before the body is examined, so an empty or unparsable body still sets it.
                    store.r.a(true);
                    if (body != null && body.length != 0) {
                        // The body is decoded with the platform default charset; a null or
                        // zero-length body skips parsing and logs that the response is empty.
                        final String s = new String(body);
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            // Missing keys read as empty strings and a missing timestamp as 0.0;
                            // an empty deeplink stops here without sending any event.
                            final String deepLink = jsonObject.optString("deeplink", "");
                            if (TextUtils.isEmpty(deepLink)) {
                                zzii.m(log);
                                log.m.a("Deferred Deep Link is empty.");
                                return;
                            }
                            final String gclid = jsonObject.optString("gclid", "");
                            final String gbraid = jsonObject.optString("gbraid", "");
                            final String gadSource = jsonObject.optString("gad_source", "");
                            final double optDouble = jsonObject.optDouble("timestamp", 0.0);
                            final Bundle bundle = new Bundle();
                            zzii.k(utils);
                            // When utils.f0 rejects the link the ids are logged, and an event is
                            // still sent only if config.q(null, zzgo.E0) and zzop.E on
                            // measurement.s().m() are both true; m0 then gets false and the bundle
                            // carries whatever m0 adds plus _cis.
                            if (!utils.f0(deepLink)) {
                                zzii.m(log);
                                log.i.d("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
                                zzaix.a();
                                if (config.q(null, zzgo.E0) && zzop.E(measurement.s().m())) {
                                    utils.m0(bundle, Uri.parse(deepLink), false);
                                    bundle.putString("_cis", "ddp");
                                    final zzli events = measurement.m;
                                    zzii.l(events);
                                    events.r("auto", "_cmp", bundle);
                                    return;
                                }
                                return;
                            }
                            // gbraid and gad_source are added only when non-empty, while gclid is
                            // always put, even as an empty string.
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid);
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                bundle.putString("gad_source", gadSource);
                            }
                            bundle.putString("gclid", gclid);
                            bundle.putString("_cis", "ddp");
                            zzaix.a();
                            // The same two checks gate m0, here called with true; the _cmp event
                            // with origin auto is sent whether or not m0 ran, and only afterwards
                            // does g0 receive the link and timestamp.
                            if (config.q(null, zzgo.E0) && zzop.E(measurement.s().m())) {
                                utils.m0(bundle, Uri.parse(deepLink), true);
                            }
                            final zzli events = measurement.m;
                            zzii.l(events);
                            events.r("auto", "_cmp", bundle);
                            utils.g0(deepLink, optDouble);
                            return;
                        }
                        catch (JSONException ex) {
                            // Malformed JSON is logged with its exception; store.r has already
                            // been set to true by this point.
                            final zzhf parseLog = measurement.f;
                            zzii.m(parseLog);
                            parseLog.f.b(ex, "Failed to parse the Deferred Deep Link response. exception");
                            return;
                        }
                    }
                    zzii.m(log);
                    log.m.a("Deferred Deep Link response empty.");
                    return;
                }
                // Reached with a success code but a non-null error.
                final zzhf log = request.a.f;
                zzii.m(log);
                log.i.c(code, error, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
            // Same steps and order as case 13, with target used directly as the measurement
            // object, so events, log messages and the store flag behave the same for both.
            default: {
                final zzii measurement = (zzii)this.target;
                final zzli events = measurement.m;
                final zzal config = measurement.d;
                final zzhf log = measurement.f;
                if (code != 200 && code != 204) {
                    if (code != 304) {
                        zzii.m(log);
                        log.i.c(code, error, "Network Request for Deferred Deep Link failed. response, exception");
                        return;
                    }
                }
                if (error == null) {
                    final zzhs store = measurement.e;
                    zzii.k(store);
                    store.r.a(true);
                    // As in case 13, the flag above is already set before the body is checked.
                    if (body != null && body.length != 0) {
                        final String s = new String(body);
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            final String deepLink = jsonObject.optString("deeplink", "");
                            if (TextUtils.isEmpty(deepLink)) {
                                zzii.m(log);
                                log.m.a("Deferred Deep Link is empty.");
                                return;
                            }
                            final String gclid = jsonObject.optString("gclid", "");
                            final String gbraid = jsonObject.optString("gbraid", "");
                            final String gadSource = jsonObject.optString("gad_source", "");
                            final double optDouble = jsonObject.optDouble("timestamp", 0.0);
                            final Bundle bundle = new Bundle();
                            final zzop utils = measurement.i;
                            zzii.k(utils);
                            // A rejected link sends the _cmp event only when both checks pass;
                            // otherwise only the log entry remains.
                            if (!utils.f0(deepLink)) {
                                zzii.m(log);
                                log.i.d("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
                                zzaix.a();
                                if (config.q(null, zzgo.E0) && zzop.E(measurement.s().m())) {
                                    utils.m0(bundle, Uri.parse(deepLink), false);
                                    bundle.putString("_cis", "ddp");
                                    events.r("auto", "_cmp", bundle);
                                    return;
                                }
                                return;
                            }
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid);
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                bundle.putString("gad_source", gadSource);
                            }
                            bundle.putString("gclid", gclid);
                            bundle.putString("_cis", "ddp");
                            zzaix.a();
                            if (config.q(null, zzgo.E0) && zzop.E(measurement.s().m())) {
                                utils.m0(bundle, Uri.parse(deepLink), true);
                            }
                            // Sent with or without the m0 step; g0 runs last with the timestamp,
                            // 0.0 when the key was missing.
                            events.r("auto", "_cmp", bundle);
                            utils.g0(deepLink, optDouble);
                            return;
                        }
                        catch (JSONException ex) {
                            zzii.m(log);
                            log.f.b(ex, "Failed to parse the Deferred Deep Link response. exception");
                            return;
                        }
                    }
                    zzii.m(log);
                    log.m.a("Deferred Deep Link response empty.");
                    return;
                }
                zzii.m(log);
                log.i.c(code, error, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
        }
    }

    /**
     * Under the Lock in l, sets j to ConnectionResult.k and calls e(); the bundle is not read. The
     * unlock in finally releases the lock even if e() throws.
     */
    @Override
    public final void e(final Bundle bundle) {
        final com.google.android.gms.common.api.internal.f f = (com.google.android.gms.common.api.internal.f)this.target;
        f.l.lock();
        try {
            f.j = ConnectionResult.k;
            f.e();
        }
        finally {
            f.l.unlock();
        }
    }

    /**
     * Passes the WindowManager's default display to the wrapper.
     */
    @Override
    public void applyToDisplay(final CallbackWrapper callbackWrapper) {
        callbackWrapper.setDisplay(((WindowManager)this.target).getDefaultDisplay());
    }

    @Override
    public void doNothing() {
    }

    /**
     * Every index returns the same SpringCurve built by the float constructor, so callers share
     * one curve object.
     */
    @Override
    public AnimationCurve get(final int index) {
        return (SpringCurve)this.target;
    }

    /**
     * Toggles on flag k under the lock: when k is set it is cleared, b.h gets the cause and j and
     * i are reset to null; otherwise k is set and c.onConnectionSuspended gets the cause. Two
     * calls in a row therefore take the two branches in turn.
     */
    @Override
    public final void h(final int cause) {
        final com.google.android.gms.common.api.internal.f f = (com.google.android.gms.common.api.internal.f)this.target;
        final Lock lock = f.l;
        lock.lock();
        try {
            if (f.k) {
                f.k = false;
                f.b.h(cause);
                f.j = null;
                f.i = null;
            }
            else {
                f.k = true;
                f.c.onConnectionSuspended(cause);
            }
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Stores the given result in j and calls e() under the same lock as e(Bundle), which differs
     * only in storing ConnectionResult.k.
     */
    @Override
    public final void i(final ConnectionResult result) {
        final com.google.android.gms.common.api.internal.f f = (com.google.android.gms.common.api.internal.f)this.target;
        f.l.lock();
        try {
            f.j = result;
            f.e();
        }
        finally {
            f.l.unlock();
        }
    }

    /**
     * Writes a nested message: writer.d gets the field number and 2, writer.t the value of
     * message.k(schema), then schema.writeTo writes the message's fields through this adapter, so
     * deeper messages recurse into these same methods. The k value is written before any of the
     * body.
     */
    public void writeMessageField(final int fieldNumber, final Object o, final MeasurementSchema schema) throws IOException {
        final zzafb writer = (zzafb)this.target;
        final zzaec message = (zzaec)o;
        writer.d(fieldNumber, 2);
        writer.t(message.k(schema));
        schema.writeTo(message, this);
    }

    /**
     * Type 3 form: only format 15 is accepted, and the contents gain a leading zero before the
     * EanEncoder handles them as format 8.
     */
    @Override
    public EncodedMatrix encodeBarcode(final String contents, final int format, final EnumMap hints) {
        if (format == 15) {
            // For example 012345678905 becomes 0012345678905, thirteen digits; a null contents
            // becomes the string 0null through String.valueOf.
            return ((EanEncoder)this.target).encodeBarcode("0".concat(String.valueOf(contents)), 8, hints);
        }
        // Any other format logs its name and returns null, so callers must handle a null matrix.
        CoroutineLogger.error("Can only encode UPC-A, but got ".concat(FormatNames.nameOf(format)));
        return null;
    }

    /**
     * zzaes values go to writer.p and anything else is cast to zzagy for writer.o, so an object of
     * neither type fails with ClassCastException.
     */
    public void writeMessageOrBytes(final int fieldNumber, final Object o) throws IOException {
        final boolean isBytes = o instanceof zzaes;
        final zzafb writer = (zzafb)this.target;
        if (isBytes) {
            writer.p(fieldNumber, (zzaes)o);
            return;
        }
        writer.o(fieldNumber, (zzagy)o);
    }

    /**
     * Same sequence as writeMessageField for the zzpv writer: v gets the field number and 2, x the
     * value of message.c(schema), then the schema writes the message back through this adapter.
     */
    public void writeMessageWithSchema(final int fieldNumber, final Object o, final ConsentSchema schema) throws IOException {
        final zzpv writer = (zzpv)this.target;
        final zzpa message = (zzpa)o;
        writer.v(fieldNumber, 2);
        writer.x(message.c(schema));
        schema.writeTo(message, this);
    }

    /**
     * Lets each registered menu provider prepare the menu unless the toolbar's presenter exists
     * and reports that it is showing; toolbar.O, when not null, gets the menu in every case.
     */
    @Override
    public void updateMenu(final MenuModel menu) {
        final Toolbar toolbar = (Toolbar)this.target;
        final ToolbarMenuPresenter presenter = toolbar.a.t;
        if (presenter == null || !presenter.isShowing()) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or removed
            // during the loop do not disturb this pass.
            for (final MenuEntryProvider provider : (CopyOnWriteArrayList<MenuEntryProvider>)toolbar.G.b) {
                ((MenuProviderAdapter)provider).host.prepareMenu(menu);
            }
        }
        final CompositeCallback callback = toolbar.O;
        if (callback != null) {
            callback.updateMenu(menu);
        }
    }

    /**
     * Resumes the suspended call from the finished task: an exception resumes it with a
     * FailureResult, a task whose j() is true cancels it, and otherwise the task's result is
     * passed on.
     */
    @Override
    public void onComplete(final Task task) {
        final SuspendedCall call = (SuspendedCall)this.target;
        // The exception is tested first, so a task carrying one never reaches the j() test.
        final Exception exception = task.getException();
        if (exception == null) {
            if (!task.j()) {
                call.resumeWith(task.getResult());
            }
            else {
                call.cancel(null);
            }
        }
        else {
            call.resumeWith(new FailureResult(exception));
        }
    }

    /**
     * Views the handler as a start-up result, turns each blocking location into a StartUpLocation
     * and completes the wrapper with a report. The async list is read only when the
     * asyncStartUpLocations feature is supported; otherwise the report gets null there rather than
     * an empty list, so readers must tell the two apart.
     */
    @Override
    public void onSuccess(final InvocationHandler value) {
        final WebViewStartUpResultBoundaryInterface startUpResult =
                (WebViewStartUpResultBoundaryInterface)KeyUtil.castTo(WebViewStartUpResultBoundaryInterface.class, value);
        // A null cast result fails here with NullPointerException before any list is read.
        Objects.requireNonNull(startUpResult);
        final List<Throwable> exceptionList = startUpResult.getBlockingStartUpLocations();
        final ArrayList<StartUpLocation> blockingStartUpLocations = new ArrayList<StartUpLocation>();
        for (final Throwable e : exceptionList) {
            blockingStartUpLocations.add(new StartUpLocation(e));
        }
        ArrayList<StartUpLocation> list;
        if (StartUpFeatures.asyncStartUpLocations.isSupported()) {
            final List<Throwable> exceptionList2 = startUpResult.getAsyncStartUpLocations();
            list = new ArrayList<StartUpLocation>();
            for (final Throwable e2 : exceptionList2) {
                list.add(new StartUpLocation(e2));
            }
        }
        else {
            list = null;
        }
        ((CallbackWrapper)this.target).complete(new StartUpReport(blockingStartUpLocations, list, startUpResult));
    }

    /**
     * Each video callback forwards to the matching event on the ad adapter's callback; the end
     * event maps to onVideoComplete.
     */
    @Override
    public final void onVideoEnd() {
        ((NativeAdAdapter)this.target).adCallback.onVideoComplete();
    }

    @Override
    public final void onVideoMute() {
        ((NativeAdAdapter)this.target).adCallback.onVideoMute();
    }

    @Override
    public void onVideoPause() {
        ((NativeAdAdapter)this.target).adCallback.onVideoPause();
    }

    @Override
    public final void onVideoPlay() {
        ((NativeAdAdapter)this.target).adCallback.onVideoPlay();
    }

    @Override
    public void onVideoUnmute() {
        ((NativeAdAdapter)this.target).adCallback.onVideoUnmute();
    }

    /**
     * Issues the remote call chosen by type: 10 sends the zab request over a binder, 14 asks for
     * the current location, and every other type makes a measurement call whose
     * MeasurementCallback completes the task source. Any Throwable, checked or not, leaves through
     * rethrow unchanged.
     */
    @Override
    public final void q(final Api.AnyClient client, final TaskCompletionSource taskCompletionSource) {
        try {
            final int type = this.type;
            if (type != 10) {
                if (type != 14) {
                    final zzbl service = (zzmv)((zzmw)client).getService();
                    final MeasurementCallback callback = new MeasurementCallback((zzmm)this.target, taskCompletionSource);
                    // The parcel from S0 receives the callback, then T0 sends it with code 27.
                    final Parcel parcel = service.S0();
                    zzbn.c(parcel, callback);
                    service.T0(parcel, 27);
                }
                else {
                    final zzdz locationClient = (zzdz)client;
                    final CurrentLocationRequest currentLocationRequest = (CurrentLocationRequest)this.target;
                    final Feature currentLocationFeature = zzo.c;
                    // Three paths by what the service supports: with feature zzo.c the request
                    // goes straight to g0, with zzo.a to n0, and with neither it is rebuilt as a
                    // LocationRequest and registered as a listener whose relay completes the task
                    // source.
                    if (locationClient.c(currentLocationFeature)) {
                        ((zzv)locationClient.getService()).g0(currentLocationRequest,
                                new zzee(4, null, new LocationResultCallback(taskCompletionSource), null, null));
                    }
                    else if (locationClient.c(zzo.a)) {
                        ((zzv)locationClient.getService()).n0(currentLocationRequest, new LocationResultCallback(taskCompletionSource));
                    }
                    else {
                        final LocationListenerAdapter listener = new LocationListenerAdapter(locationClient, taskCompletionSource);
                        final ListenerHolder listenerHolder = new ListenerHolder<>(listener);
                        Objects.requireNonNull(listenerHolder.b);
                        final ListenerRelay relay = new ListenerRelay(17, listenerHolder, taskCompletionSource);
                        final TaskCompletionSource registration = new TaskCompletionSource();
                        // The builder starts from request field h and an interval of 0, and c is
                        // also set to 0.
                        final LocationRequest.Builder builder = new LocationRequest.Builder(currentLocationRequest.h, 0L);
                        builder.c = 0L;
                        final long i = currentLocationRequest.i;
                        // A duration i of zero or less fails this check before anything is
                        // registered.
                        Preconditions.a("durationMillis must be greater than 0", i > 0L);
                        builder.e = i;
                        final int g = currentLocationRequest.g;
                        // Only granularity 0, 1 or 2 passes; for example 3 throws
                        // IllegalArgumentException naming the value.
                        final boolean h = g == 0 || g == 1 || g == 2;
                        final Object[] array = { g };
                        if (!h) {
                            throw new IllegalArgumentException(String.format("granularity %d must be a Granularity.GRANULARITY_* constant", array));
                        }
                        builder.j = g;
                        builder.b(currentLocationRequest.f);
                        builder.l = currentLocationRequest.j;
                        final int k = currentLocationRequest.k;
                        // Throttle behaviour has the same rule: 0, 1 or 2, anything else throws
                        // with the value in the message.
                        final boolean k2 = k == 0 || k == 1 || k == 2;
                        final Object[] array2 = { k };
                        if (!k2) {
                            throw new IllegalArgumentException(String.format("throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", array2));
                        }
                        builder.k = k;
                        builder.h = true;
                        builder.m = currentLocationRequest.l;
                        final LocationRequest locationRequest = builder.a();
                        final ListenerHolder.ListenerKey key = listenerHolder.b;
                        Objects.requireNonNull(key);
                        final boolean supportsUpdates = locationClient.c(currentLocationFeature);
                        // The map e is locked while read and updated, so registrations under one
                        // key do not interleave; an existing holder for the key throws
                        // IllegalStateException when supportsUpdates is false.
                        synchronized (locationClient.e) {
                            final LocationCallbackHolder existing = (LocationCallbackHolder)locationClient.e.get(key);
                            if (existing != null && !supportsUpdates) {
                                Objects.requireNonNull(existing.relay);
                                throw new IllegalStateException();
                            }
                            final LocationCallbackHolder holder = new LocationCallbackHolder(relay);
                            // The new holder replaces any earlier one for the key before the
                            // service is called.
                            locationClient.e.put(key, holder);
                            if (supportsUpdates) {
                                ((zzv)locationClient.getService()).A(new zzee(2, existing, holder, null, key.a()), locationRequest,
                                        new RegistrationCallback(null, registration));
                            }
                            else {
                                final zzv service = (zzv)locationClient.getService();
                                // The legacy request wraps locationRequest with four false flags
                                // and Long.MAX_VALUE, and its callback completes the registration
                                // source.
                                final zzeg legacyRequest = new zzeg(locationRequest, null, false, false, false, false, Long.MAX_VALUE);
                                final LegacyRegistrationCallback callback = new LegacyRegistrationCallback(registration, holder);
                                service.x0(new zzei(1, legacyRequest, null, holder, null, callback, key.a()));
                            }
                        }
                        // When registration finishes, CompletionForwarder passes its outcome on to
                        // the caller's task source.
                        registration.a.addOnCompleteListener(new CompletionForwarder(taskCompletionSource));
                    }
                }
            }
            else {
                final zaa service = (zaj)((zab)client).getService();
                final com.google.android.gms.common.internal.zab request = (com.google.android.gms.common.internal.zab)this.target;
                // Sent with transaction code 1 and flag 1, IBinder.FLAG_ONEWAY, so no reply is
                // awaited; the parcel is recycled in finally even if transact throws, and the task
                // source is then completed with null.
                final Parcel parcel = service.R0();
                zac.b(parcel, request);
                try {
                    service.a.transact(1, parcel, null, 1);
                }
                finally {
                    parcel.recycle();
                }
                taskCompletionSource.b(null);
            }
        }
        catch (Throwable thrown) {
            // rethrow always throws, so this throw statement is never reached through a returned
            // value.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns false for every item, so no selection is reported as handled here.
     */
    @Override
    public boolean onMenuItemSelected(final MenuModel menu, final MenuItem menuItem) {
        return false;
    }

    /**
     * Returns the value held by the ValueHolder in target.
     */
    @Override
    public Object zza() {
        return ((ValueHolder)this.target).value;
    }

    /**
     * Type 20 writer form: stores itself in the writer's a field so the writer and adapter point
     * at each other, as writeMessageWithSchema relies on.
     */
    public ServiceAdapter(final zzpv zzpv) {
        this.type = 20;
        final Charset charset = zzqs.a;
        this.target = zzpv;
        zzpv.a = this;
    }

    /**
     * Type 12 counterpart for the zzafb writer, the form writeMessageField and writeMessageOrBytes
     * expect.
     */
    public ServiceAdapter(final zzafb zzafb) {
        this.type = 12;
        this.target = zzafb;
        zzafb.a = this;
    }

    /**
     * Type 3 barcode form; encodeBarcode delegates to the EanEncoder created here with argument 0.
     */
    public ServiceAdapter() {
        this.type = 3;
        this.target = new EanEncoder(0);
    }

    /**
     * General form for the other roles; the caller must pair type with a target of the class the
     * used methods cast to, for example 13 with a zzap or 14 with a CurrentLocationRequest.
     */
    public ServiceAdapter(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    // Rethrows checked exceptions from the binder calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original Throwable is thrown
        // unchanged whatever its type.
        throw (T) thrown;
    }
}
