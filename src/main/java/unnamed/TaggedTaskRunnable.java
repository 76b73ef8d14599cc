/*
 * Packs one deferred action into an immutable Runnable: the constructor stores an integer tag and
 * two objects, and run() switches on the tag, casts target and payload to the types that branch
 * expects, and performs that action. The branches are unrelated to each other and share no state
 * inside this class; whatever state they touch lives on the target and payload objects. A tag
 * paired with objects of the wrong types fails with ClassCastException when run. Every tag not
 * matched by a case, including negative ones, takes the default branch, which expects a File and a
 * String.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;

import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;

import ads_mobile_sdk.al3;
import ads_mobile_sdk.bw;
import ads_mobile_sdk.f11;
import ads_mobile_sdk.g44;
import ads_mobile_sdk.i44;
import ads_mobile_sdk.ka;
import ads_mobile_sdk.lx2;
import ads_mobile_sdk.ra;
import ads_mobile_sdk.tq1;

import com.amazon.device.iap.model.RequestId;
import com.facebook.AccessToken;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.revenuecat.purchases.PurchasesError;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.text.Charsets;

public final class TaggedTaskRunnable implements Runnable {
    
    /**
     * Selects the branch in run(); the values 0 to 28 have their own cases.
     */
    public final int tag;
    /**
     * Receiver or first argument of the chosen action; its expected type depends entirely on tag.
     */
    public final Object target;
    /**
     * Second argument of the chosen action, cast according to tag just as target is.
     */
    public final Object payload;

    public TaggedTaskRunnable(int tag, Object target, Object payload) {
        this.tag = tag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int tag = this.tag;
        Object target = this.target;
        Object payload = this.payload;

        switch (tag) {
            case 0 -> {
                ResultChannel channel = (ResultChannel) target;
                ResultKey key = (ResultKey) payload;
                // Sends Unit as the value, so the key alone tells the receiver what happened.
                channel.send(key, Unit.INSTANCE);
            }
            case 1 -> {
                AdPresentation presentation = (AdPresentation) target;
                tq1 adObject = (tq1) payload;
                SdkLogger logger = SdkLog.logger;
                String className = presentation.name;
                logger.getClass();
                SdkLogger.log(new Object[0]);
                adObject.destroy();
            }
            case 2 -> {
                ProductDataHandler this_ = (ProductDataHandler) target;
                RequestId requestId = (RequestId) payload;
                ProductDataRequest removedCallback;
                // Removing the entry under the handler's lock means only the thread that removes
                // it first gets the callback; if the request is no longer pending, the removal
                // yields null and the timeout reports nothing.
                synchronized (this_) {
                    removedCallback = (ProductDataRequest) this_.pendingRequests.remove(requestId);
                }
                if (removedCallback != null) {
                    // The format call gets a one-element argument array holding the SKU
                    // collection's string form, which fills the single %s.
                    PurchasesError error = new PurchasesError(ErrorCode.UnknownError,
                            String.format("Timeout error trying to get Amazon product data for SKUs: %s. Please check that the SKUs are correct.",
                                    Arrays.copyOf(new Object[]{removedCallback.skus.toString()}, 1)));
                    removedCallback.onError.invoke(error);
                }
            }
            case 3 -> {
                ProgressiveMediaPeriod period = (ProgressiveMediaPeriod) target;
                SeekMap mediaSource = (SeekMap) payload;
                // When metadata headers were read, the extractor's map is replaced by an
                // unseekable one built with Long.MIN_VALUE + 1, the same value the duration is
                // compared against below.
                if (period.metadataHeaders == null) {
                    period.seekMap = mediaSource;
                } else {
                    period.seekMap = new UnseekableSeekMap(-9223372036854775807L);
                }
                // The duration still comes from the extractor's map even when the unseekable map
                // was installed instead.
                period.durationUs = mediaSource.getDurationUs();
                // Live only when the stream length is unknown and the duration equals that value;
                // for example, lengthKnown false and duration Long.MIN_VALUE + 1 give live true
                // and dataType 7, while any other combination gives dataType 1.
                period.live = !period.lengthKnown && mediaSource.getDurationUs() == -9223372036854775807L;
                period.dataType = !period.live ? 1 : 7;
                PeriodCallback eventDispatcher = period.callback;
                long j = period.durationUs;
                // The callback is notified on every call, before preparation finishes if it has
                // not finished yet.
                eventDispatcher.onSourceInfoRefreshed(mediaSource.isSeekable(), period.live, j);
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
            }
            case 4 -> {
                ProgressiveSamplePeriod period = (ProgressiveSamplePeriod) target;
                SampleSeekMap mediaSource = (SampleSeekMap) payload;
                if (period.metadataHeaders == null) {
                    period.seekMap = mediaSource;
                } else {
                    period.seekMap = new UnseekableSampleSeekMap(-9223372036854775807L);
                }
                period.durationUs = mediaSource.getDurationUs();
                period.live = !period.lengthKnown && mediaSource.getDurationUs() == -9223372036854775807L;
                period.dataType = !period.live ? 1 : 7;
                // Unlike case 3, the source-info callback fires only once preparation is done;
                // before that, the branch goes straight to finishing preparation.
                if (period.prepared) {
                    SamplePeriodCallback eventDispatcher = period.callback;
                    long j = period.durationUs;
                    eventDispatcher.onSourceInfoRefreshed(mediaSource.isSeekable(), period.live, j);
                } else {
                    period.maybeFinishPrepare();
                }
            }
            case 5 -> {
                CacheWarmer warmer = (CacheWarmer) target;
                CountDownLatch latch = (CountDownLatch) payload;
                try {
                    CustomerInfoCache cache = warmer.customerInfoCache;
                    Priority priority = Priority.HIGHEST;
                    // The cache's crypter, set to HIGHEST priority, is handed to the shared
                    // uploader.
                    Crypter crypter = ((Crypter) cache.crypter).withPriority(priority);
                    Settings2.getInstance().uploader.upload(crypter, 1);
                } catch (Exception e) {
                    // Failures are ignored; the latch is released either way.
                }
                // Placed after the try block, so it runs whether the upload succeeded or threw an
                // Exception; a thrown Error is not caught and would skip it.
                latch.countDown();
            }
            case 6 -> ((FontCallback) target).onFontRetrieved((Typeface) payload);
            case 7 -> SdkProperties.c((InitializationListener) target, (String) payload);
            case 8 -> SdkProperties.b((IUnityAdsInitializationListener) target, (String) payload);
            case 9 -> {
                Activity activity = (Activity) target;
                ContactsRequest contactsRequest = (ContactsRequest) payload;
                // Opens a contact picker, using ACTION_PICK on the contacts directory type with
                // the payload's request code, so the activity's result callback can match the
                // reply.
                Intent call = new Intent("android.intent.action.PICK");
                call.setType("vnd.android.cursor.dir/contact");
                activity.startActivityForResult(call, contactsRequest.requestCode);
            }
            case 10 -> {
                VideoSurfaceHolder holder = (VideoSurfaceHolder) target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) payload;
                SurfaceTexture oldSurfaceTexture = holder.surfaceTexture;
                Surface oldSurface = holder.surface;
                // The new texture is wrapped in a Surface, and both are stored on the holder
                // before any listener is told.
                Surface surface = new Surface(surfaceTexture);
                holder.surfaceTexture = surfaceTexture;
                holder.surface = surface;
                // Each listener's player is moved to the new surface first, and the old texture
                // and surface are released only afterwards, so no player is left pointing at a
                // released surface. Iterating a CopyOnWriteArrayList walks a snapshot, so
                // listeners added or removed meanwhile do not disturb the loop.
                for (ComponentListener listener : (CopyOnWriteArrayList<ComponentListener>) holder.listeners) {
                    listener.player.setVideoSurface(surface);
                }
                // Null on the first swap, when the holder had no texture yet.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
            }
            case 11 -> {
                Runnable runnable = (Runnable) target;
                RunnableGuard guard = (RunnableGuard) payload;
                try {
                    runnable.run();
                } finally {
                    guard.release();
                }
            }
            case 12 -> UnityAdsImplementation.b((IUnityAdsLoadListener) target, (String) payload);
            case 13 -> {
                UserDataHandler this_ = (UserDataHandler) target;
                RequestId requestId = (RequestId) payload;
                UserDataRequest removedCallback;
                synchronized (this_) {
                    removedCallback = (UserDataRequest) this_.pendingRequests.remove(requestId);
                }
                if (removedCallback != null) {
                    // Same timeout pattern as case 2, except that the message carries no request
                    // details.
                    PurchasesError error = new PurchasesError(ErrorCode.UnknownError, "Timeout error trying to get Amazon user data.");
                    removedCallback.onError.invoke(error);
                }
            }
            case 14 -> {
                ActivityRef activityRef = (ActivityRef) target;
                List list = (List) payload;
                ((ListConsumer) activityRef.consumer).accept((String) activityRef.key, list);
            }
            case 15 -> {
                byte[] jsBytes = (byte[]) target;
                ParcelFileDescriptor.AutoCloseOutputStream outputStream = (ParcelFileDescriptor.AutoCloseOutputStream) payload;
                try {
                    // Writes the whole array and then flushes. A write or flush failure is only
                    // logged, and the stream is closed in every case, with any failure on close
                    // ignored.
                    outputStream.write(jsBytes);
                    outputStream.flush();
                } catch (IOException e) {
                    Log.e("JavaScriptEngineUtils", "Writing to outputStream failed", e);
                } finally {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // Ignore.
                    }
                }
            }
            case 16 -> {
                ThreadHandlerA threadHandlerA = (ThreadHandlerA) target;
                ScaleStyle playbackParameters = (ScaleStyle) payload;
                ComponentListener listener = threadHandlerA.listener;
                int sdkInt = MediaUtil.sdkInt;
                SettingsOwner mediaPlayer = listener.player;
                // Stores the new parameters on the player, then sends its listeners event 25
                // carrying the same object.
                mediaPlayer.scaleStyle = playbackParameters;
                mediaPlayer.listeners.sendEvent(25, new ScaleStyleEvent(playbackParameters));
            }
            case 17 -> {
                ThreadHandlerB threadHandlerB = (ThreadHandlerB) target;
                ScaleInfo scaleInfo = (ScaleInfo) payload;
                PlayerComponentListener listener = threadHandlerB.listener;
                int sdkInt = PlayerUtil.sdkInt;
                SettingsHolder player = listener.player;
                // Same steps as case 16, applied to the other player type.
                player.scaleInfo = scaleInfo;
                player.listeners.sendEvent(25, new ScaleInfoEvent(scaleInfo));
            }
            case 18 -> {
                ThreadHandlerA threadHandlerA = (ThreadHandlerA) target;
                CounterSet counters = (CounterSet) payload;
                // Empty block only acquires and releases the lock.
                synchronized (counters) {
                }
                // The empty lock round-trip above waits for any thread currently holding the
                // counters' lock to leave. By Java's rule that a monitor release happens-before
                // the next acquisition, that thread's writes to counters are then visible here
                // before the counters are sent.
                ComponentListener listener = threadHandlerA.listener;
                int sdkInt = MediaUtil.sdkInt;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                // The event time is taken for the queue's reading period, and the counters are
                // wrapped with code 20 and sent as event 1020.
                EventTime eventTime = collector.createEventTime((MediaPeriodId) collector.periodQueue.readingPeriod);
                BillingCallback task = new BillingCallback(20, eventTime, counters);
                collector.sendEvent(eventTime, 1020, task);
            }
            case 19 -> {
                ThreadHandlerB threadHandlerB = (ThreadHandlerB) target;
                CounterSet counters = (CounterSet) payload;
                // Empty block only acquires and releases the lock.
                synchronized (counters) {
                }
                PlayerComponentListener listener = threadHandlerB.listener;
                int sdkInt = PlayerUtil.sdkInt;
                PlaybackAnalyticsCollector collector = listener.player.analyticsCollector;
                PlaybackEventTime eventTime = collector.createEventTime((PlaybackPeriodId) collector.periodQueue.readingPeriod);
                // Mirrors case 18 for the other player type, wrapping the counters with code 22
                // instead of 20.
                BillingCallback task = new BillingCallback(22, eventTime, counters);
                collector.sendEvent(eventTime, 1020, task);
            }
            case 20 -> {
                ViewIndexer this_ = (ViewIndexer) target;
                IndexingTask task = (IndexingTask) payload;
                // Does nothing once the crash shield has disabled ViewIndexer; any Throwable
                // escaping the inner handler is passed to the shield instead of propagating.
                if (!CrashShield.disabledClasses.contains(ViewIndexer.class)) {
                    try {
                        try {
                            Timer timer = this_.indexingTimer;
                            // Cancels any earlier timer so that only one indexing schedule runs at
                            // a time.
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Clearing the stored digest means the next comparison in case 21
                            // cannot match, so the first snapshot after rescheduling is always
                            // sent.
                            this_.previousDigest = null;
                            Timer timer2 = new Timer();
                            // The task runs at once and then every 1000 ms on the new timer's
                            // thread; ordinary exceptions while scheduling are only logged.
                            timer2.scheduleAtFixedRate(task, 0L, 1000L);
                            this_.indexingTimer = timer2;
                        } catch (Exception e) {
                            String str = ViewIndexer.TAG;
                            Log.e(str, "Error scheduling indexing job", e);
                        }
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(ViewIndexer.class, th);
                    }
                }
            }
            case 21 -> {
                String str = (String) target;
                ViewIndexer activityLifecycleTracker = (ViewIndexer) payload;
                if (!CrashShield.disabledClasses.contains(ViewIndexer.class)) {
                    try {
                        Charset charset = Charsets.UTF_8;
                        str.getClass();
                        byte[] bytes = str.getBytes(charset);
                        String messageDigest = null;
                        try {
                            // The MD5 hash is taken over the string's UTF-8 bytes.
                            MessageDigest instance = MessageDigest.getInstance("MD5");
                            instance.getClass();
                            instance.update(bytes);
                            byte[] digest = instance.digest();
                            StringBuilder builder = new StringBuilder();
                            digest.getClass();
                            // Each byte becomes two lowercase hex digits, high nibble first, and
                            // masking with 15 discards sign extension. For example, byte -85
                            // (0xAB) gives -6 & 15 = 10, printed as "a", then 11, printed as "b",
                            // so a 16-byte MD5 digest yields 32 characters.
                            for (byte b : digest) {
                                builder.append(Integer.toHexString((b >> 4) & 15));
                                builder.append(Integer.toHexString(b & 15));
                            }
                            messageDigest = builder.toString();
                        } catch (NoSuchAlgorithmException e) {
                        }
                        Date date = AccessToken.l;
                        AccessToken accessToken = com.facebook.appevents.f.q();
                        // A request goes out only when the digest is missing or differs from the
                        // one stored on the tracker, so unchanged content is not sent again.
                        if (messageDigest == null || !messageDigest.equals(activityLifecycleTracker.previousDigest)) {
                            String str2 = ViewIndexer.TAG;
                            activityLifecycleTracker.sendIndexRequest(Preconditions2.buildIndexRequest(str, accessToken, com.facebook.u.b()), messageDigest);
                        }
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(ViewIndexer.class, th);
                    }
                }
            }
            case 22 -> {
                String bluetoothAddress = (String) target;
                String postData = (String) payload;
                postData.getClass();
                HashSet hashSet = EventRegistry.registeredEvents;
                // The null check on postData above throws NullPointerException before anything is
                // recorded; the pair is recorded with an empty float array.
                ProjectionBuilder.record(bluetoothAddress, postData, new float[0]);
            }
            case 23 -> {
                ra raVar = (ra) target;
                raVar.onSuccess((LoadResult) payload);
            }
            case 24 -> {
                CallbackWrapper callbackWrapper = (CallbackWrapper) target;
                LoadResult result = (LoadResult) payload;
                callbackWrapper.dispatchToMainThread(result);
            }
            case 25 -> WorkForegroundRunnable.a((WorkForegroundRunnable) target, (SettableFuture) payload);
            case 26 -> WorkerWrapper.a((WorkerWrapper) target, (ListenableFuture) payload);
            case 27 -> {
                al3 this_ = (al3) target;
                lx2 taskModel = (lx2) payload;
                i44 manager = this_.a;
                ka kaVar = manager.c;
                long currentTimeMillis = System.currentTimeMillis();
                // The elapsed time is measured from before the two chained manager calls, so it
                // covers both of them.
                try {
                    manager.a(manager.a(taskModel));
                    long millis = System.currentTimeMillis() - currentTimeMillis;
                    // On success, code 3000 is reported with the elapsed milliseconds.
                    kaVar.a.a(3000, millis, null, null);
                    new TaskCompletionSource().b(Boolean.TRUE);
                } catch (g44 error) {
                    kaVar.a(error.a, System.currentTimeMillis() - currentTimeMillis, error);
                    throw new TaskFailedException(2);
                } catch (Exception e) {
                    kaVar.a(4010, System.currentTimeMillis() - currentTimeMillis, e);
                    throw new TaskFailedException(2);
                }
                // Stores a fixed prefix followed by the task model's value.
                this_.h.set("2.996215036." + taskModel.a.y());
            }
            case 28 -> {
                Integer priority = (Integer) target;
                Runnable command = (Runnable) payload;
                command.getClass();
                f11.b(new bw(priority, 21));
                // Process.setThreadPriority changes the calling thread, so the priority applies to
                // whichever thread runs this and stays set after the command returns. Unboxing a
                // null priority throws NullPointerException.
                android.os.Process.setThreadPriority(priority);
                command.run();
            }
            default -> {
                // Any unmatched tag lands here and expects a File target and a String payload.
                File file = (File) target;
                String string = (String) payload;
                com.vungle.ads.internal.session.b.a(file, string);
            }
        }
    }
}
