/*
 * Runs one of many unrelated deferred jobs on whichever thread executes it. The kind selects a
 * branch, and target is cast to the type that branch expects, so a kind paired with a target of
 * the wrong type fails with ClassCastException when run. Some branches lock on the target or on
 * its fields before acting, while others make a single call. Kind 3 does nothing, and any kind not
 * listed, including a negative one, treats the target as a File.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.inmobi.ads.InMobiAudio;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.core.domain.InternalLoadListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.io.File;
import java.lang.ref.Reference;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Set only by kind 20, when a marked value was taken and must be written out.
        boolean changed = false;
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // Loads the emoji font and reports the result to the callback.
                FontRequestLoader loader = (FontRequestLoader) obj;
                // Returns before any fetch when no callback is registered.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = loader.fetchFont();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any non-zero result code, including 2, ends in the failure path through this
                    // exception.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadataRepo;
                    try {
                        // Each beginSection is matched by an endSection on both the success path
                        // and the rethrow path, so trace sections stay balanced when building
                        // fails.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontInfo[] fontInfos = new FontInfo[]{fontInfo};
                        Trace.beginSection(TraceNames.format("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, fontInfos, 0);
                        } catch (Throwable typefaceError) {
                            Trace.endSection();
                            throw typefaceError;
                        }
                        Trace.endSection();
                        // The font file is memory-mapped from the fetched location; a null buffer
                        // and a null typeface produce the same failure.
                        MappedByteBuffer buffer = FontFileMapper.map(loader.context, fontInfo.location);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new MetadataRepo(typeface, MetadataParser.parse(buffer));
                        } catch (Throwable metadataError) {
                            Trace.endSection();
                            throw metadataError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock instead of reusing the early
                    // check, so a callback removed meanwhile receives nothing.
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    loader.cleanUp();
                    return;
                } catch (Throwable error) {
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(error);
                        }
                    }
                    loader.cleanUp();
                    return;
                }
            case 1:
                ((PendingAction) obj).invoke();
                return;
            case 2:
                InMobiAudio.a((InMobiAudio) obj);
                return;
            case 3:
                return;
            case 4:
                ((DelayedUpdate) obj).apply();
                return;
            case 5:
                ((ResultReceiver2) obj).refresh();
                return;
            case 6:
                ((io.flutter.plugin.platform.c) obj).d(false);
                return;
            case 7:
                ads_mobile_sdk.ks ad = (ads_mobile_sdk.tq1) obj;
                AdLogger.log(new Object[0]);
                ad.destroy();
                return;
            case 8:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) obj;
                int resumedCount = tracker.resumedCount;
                LifecycleEventSink registry = tracker.registry;
                // ON_PAUSE is sent only when no activity is resumed, and ON_STOP only when none is
                // started and a pause was already sent, so stop never comes before pause. For
                // example, resumedCount 0 with startedCount 0 sends both in order, while
                // resumedCount 1 with pauseSent false sends neither.
                if (resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
            case 9:
                // A null target does nothing.
                Runnable runnable = (Runnable) obj;
                if (runnable != null) {
                    // Positive values are lower than the default priority 0, and the change stays
                    // on this thread after run returns.
                    android.os.Process.setThreadPriority(5);
                    runnable.run();
                    return;
                }
                return;
            case 10:
                ((DeferredCall) obj).invoke();
                return;
            case 11:
                ScheduledJob.execute((ScheduledJob) obj);
                return;
            case 12:
                SdkProperties.e((InitializationListener) obj);
                return;
            case 13:
                BillingAbstract billingAbstract = (BillingAbstract) obj;
                // Rewrites the whole deque as one string while holding the deque's lock, with
                // every entry followed by the separator. For example, entries a and b with
                // separator ; store "a;b;". apply writes to disk asynchronously.
                synchronized ((ArrayDeque) billingAbstract.entries) {
                    SharedPreferences.Editor editor = ((SharedPreferences) billingAbstract.preferences).edit();
                    String key = (String) billingAbstract.key;
                    StringBuilder builder = new StringBuilder();
                    Iterator iterator = ((ArrayDeque) billingAbstract.entries).iterator();
                    while (iterator.hasNext()) {
                        builder.append((String) iterator.next());
                        builder.append((String) billingAbstract.separator);
                    }
                    editor.putString(key, builder.toString()).apply();
                }
                return;
            case 14:
                StoreBillingBase billing = (SimulatedStoreBillingAbstract) obj;
                LogLevel logLevel = LogLevel.DEBUG;
                LogHandler handler = BillingLogger.logHandler;
                // Logs only when the configured minimum level is at or below DEBUG.
                if (LogIntent.minLevel.compareTo(logLevel) <= 0) {
                    LogHelper.log(logLevel, new StringBuilder("[Purchases] - "), handler, "SimulatedStoreBillingAbstract: Starting connection");
                }
                CompositeHandler connection;
                // The connection is read under the billing object's lock but started outside it,
                // so startConnection never runs while that lock is held.
                synchronized (billing) {
                    connection = billing.connection;
                }
                if (connection != null) {
                    connection.startConnection();
                }
                return;
            case 15:
                // Requests the soft keyboard for the view with flags 0.
                View view = (View) obj;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 16:
                VideoSurfaceManager surfaceManager = (VideoSurfaceManager) obj;
                Surface surface = surfaceManager.surface;
                // Listeners are detached before the surface is released. The copy-on-write list
                // iterates a snapshot, so listeners added meanwhile are not visited.
                if (surface != null) {
                    Iterator listenerIterator = ((CopyOnWriteArrayList) surfaceManager.listeners).iterator();
                    while (listenerIterator.hasNext()) {
                        ((SurfaceListener) listenerIterator.next()).output.setSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceManager.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a repeated run find nulls and release nothing twice.
                surfaceManager.surfaceTexture = null;
                surfaceManager.surface = null;
                return;
            case 17:
                ((DeferredWriter) obj).flush();
                return;
            case 18:
                ((SessionTimeout) obj).expire();
                return;
            case 19:
                UnityAdsImplementation.a((InternalLoadListener) obj);
                return;
            case 20:
                ActivityRef activityRef = (ActivityRef) obj;
                // The mark is tested and cleared under the reference's lock, but the write happens
                // outside it. Only a marked value is written, so two runs in a row write once.
                synchronized ((AtomicMarkableReference) activityRef.markedValue) {
                    if (((AtomicMarkableReference) activityRef.markedValue).isMarked()) {
                        String value = (String) ((AtomicMarkableReference) activityRef.markedValue).getReference();
                        ((AtomicMarkableReference) activityRef.markedValue).set(value, false);
                        changed = true;
                        obj = value;
                    } else {
                        obj = null;
                    }
                }
                // The value is written under the identifier only when it was taken from a marked
                // reference.
                if (changed) {
                    ((KeyValueStore) activityRef.store).writeString((String) activityRef.identifier, (String) obj);
                    return;
                }
                return;
            case 21:
                MarkedMapWriter mapWriter = (MarkedMapWriter) obj;
                ((AtomicReference) mapWriter.pendingTask).set(null);
                // pendingTask is cleared before the lock is taken. The map is then copied into an
                // unmodifiable snapshot under its own lock, and the mark is cleared while keeping
                // the same reference, so the write outside the locks uses a stable copy.
                synchronized (mapWriter) {
                    if (((AtomicMarkableReference) mapWriter.mapRef).isMarked()) {
                        StringUtils stringUtils = (StringUtils) ((AtomicMarkableReference) mapWriter.mapRef).getReference();
                        synchronized (stringUtils) {
                            obj = Collections.unmodifiableMap(new HashMap(stringUtils.values));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) mapWriter.mapRef;
                        atomicMarkableReference.set((StringUtils) atomicMarkableReference.getReference(), false);
                    } else {
                        obj = null;
                    }
                }
                // A null result means the map was unmarked and nothing is written.
                if (obj != null) {
                    ((KeyValueStore) ((ActivityRef) mapWriter.target).store).writeMap((String) ((ActivityRef) mapWriter.target).identifier, (Map) obj, mapWriter.mode);
                    return;
                }
                return;
            case 22:
                ViewScanTask scanTask = (ViewScanTask) obj;
                // Does nothing while ViewScanTask is listed as disabled. Inside the try, an
                // Exception is swallowed silently, and any other Throwable is handed to
                // CrashShield.
                if (CrashShield.disabledClasses.contains(ViewScanTask.class)) {
                    return;
                }
                try {
                    Reference reference = scanTask.activityRef;
                    // The root view and the activity both come from a reference that may have been
                    // cleared, and the scan runs only when both are non-null.
                    View rootView = ActivityViews.getRootView((Activity) reference.get());
                    Activity activity = (Activity) reference.get();
                    if (rootView != null && activity != null) {
                        Iterator childIterator = ViewHierarchy.collectChildren(rootView).iterator();
                        while (childIterator.hasNext()) {
                            View child = (View) childIterator.next();
                            if (!ViewFilter.isExcluded(child)) {
                                String text = ViewHierarchy.getText(child);
                                // Only children whose text is 1 to 300 characters long are
                                // indexed. For example, empty text or a 301-character label is
                                // skipped.
                                if (text.length() > 0 && text.length() <= 300) {
                                    HashSet indexedEntries = SuggestionIndex.entries;
                                    ViewIndexer.index(child, rootView, activity.getLocalClassName());
                                }
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                } catch (Throwable th) {
                    CrashShield.handleThrowable(ViewScanTask.class, th);
                    return;
                }
            case 23:
                ((DeferredCall) obj).invoke();
                return;
            case 24:
                ((ads_mobile_sdk.ra) obj).onSuccess(new StatusValue(22));
                return;
            case 25:
                // Completing with null lets anything waiting on completion proceed once this
                // timeout fires.
                IntentTimeoutTask timeoutTask = (IntentTimeoutTask) obj;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + timeoutTask.intent.getAction() + " finishing.");
                timeoutTask.completion.setResult(null);
                return;
            case 26:
                // Posts the follow-up callback to the scheduler's executor instead of running it
                // on this thread.
                RetryScheduler scheduler = (RetryScheduler) obj;
                ((TaskExecutor) scheduler.executor).execute(new CallbackWrapper(scheduler, 10));
                return;
            case 27:
                ads_mobile_sdk.ax2 adTask = (ads_mobile_sdk.ax2) obj;
                ads_mobile_sdk.m24 adLoader = (ads_mobile_sdk.m24) adTask.a.get();
                long delay = adTask.e;
                // Any value above 0 takes the DelayedAction branch; 0 or a negative value takes
                // the direct call.
                if (delay > 0) {
                    adLoader.e.a(new DelayedAction(adLoader, 10), delay);
                    return;
                } else {
                    adLoader.a();
                    return;
                }
            // The script checks typeof first, so animateModalIn is called only when the page
            // defines it.
            case 28:
                ((com.fyber.inneractive.sdk.flow.promo.ignite.ui.b) obj).a("if(typeof animateModalIn === 'function') { animateModalIn(); }");
                return;
            // Any other kind, including a negative one, casts the target to File.
            default:
                com.vungle.ads.internal.session.b.b((File) obj);
                return;
        }
    }
}
