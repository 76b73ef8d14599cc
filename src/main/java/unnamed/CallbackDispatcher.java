/*
 * Routes many unrelated callback interfaces through one class. Each instance holds an integer kind
 * and a target object, and each interface method casts the target to the type it expects. Where
 * one method serves several callers, the kind picks the branch. The callbacks cover mapping stream
 * time to a sample index, scoring codec matches, fanning player events out to listeners, and
 * loading a tensor cache file before fetching rule files per spec. They also register a rollouts
 * subscriber, relay key-event replies, turn Task and bid-token results into callbacks, map queried
 * purchases, and start an image crop. Kind and target are fixed at construction, so a caller must
 * pair each kind with the matching target type or the cast fails.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.media3.common.Metadata;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.ads.mediation.moloco.MolocoMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ixnetor.wordfeud.free.R;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.yalantis.ucrop.UCrop;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackDispatcher implements Consumer, ListenerEvent, Continuation, DataSourceConfig, TimeMapper, OnCompleteListener, ResultCallback3, OnSuccessListener, MessageHandler, CodecScorer, DecoderScorer, FileCallback,
        MolocoBidTokenListener, PurchasesResponseListener, ValueConsumer {
    /**
     * Chooses the branch in the methods that switch on it; methods without a switch ignore it.
     */
    public final int kind;
    /**
     * What the callback acts on; its runtime type must match what the called method, and for
     * switching methods the kind, casts it to.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Maps a time in microseconds to a sample index as sampleRate times time divided by one
     * million, clamped to 0..totalSamples-1. For example at 44100 Hz, 500000 µs gives
     * 44100*500000/1000000 = 22050, and a time past the end clamps to the last sample.
     */
    @Override
    public final long convertTimeUs(long j) {
        long rate;
        int i = this.kind;
        StreamInfo streamInfo = (StreamInfo) this.target;
        switch (i) {
            case 8:
                rate = streamInfo.sampleRate;
                break;
            default:
                rate = streamInfo.sampleRate;
                break;
        }
        // Multiplying before dividing keeps the fractional-second precision that dividing the time
        // first would lose.
        long scaled = rate * j;
        long microsPerSecond = 1000000L;
        // Kind 8 clamps with MediaUtil and any other kind with PlayerUtil; both receive the same
        // bounds.
        switch (i) {
            case 8:
                return MediaUtil.constrain(scaled / microsPerSecond, 0, streamInfo.totalSamples - 1);
            default:
                return PlayerUtil.constrain(scaled / microsPerSecond, 0, streamInfo.totalSamples - 1);
        }
    }

    /**
     * Scores a candidate codec against the target format: 1 for a match and 0 for none, and in the
     * legacy branch -1 when the support check throws ContactLoadException.
     */
    @Override
    public final int matchesScore(Object obj) {
        int i = this.kind;
        Object t = this.target;
        switch (i) {
            case 18:
                androidx.media3.common.b format = (androidx.media3.common.b) t;
                CodecEntry codecEntry = (CodecEntry) obj;
                String str = codecEntry.mimeType;
                // A codec matches when its MIME type equals format.m or the alternative type
                // CodecLookup derives for the format, and it also reports support for the format
                // with the false flag as given.
                return ((str.equals(format.m) || str.equals(CodecLookup.alternativeMimeType(format))) && codecEntry.isFormatSupported(format, false)) ? 1 : 0;
            default:
                LegacyFormat legacyFormat = (LegacyFormat) t;
                LegacyCodecEntry legacyEntry = (LegacyCodecEntry) obj;
                try {
                    return legacyEntry.isFormatSupported(legacyFormat) ? 1 : 0;
                } catch (ContactLoadException unused) {
                    return -1;
                }
        }
    }

    /**
     * Reassigns ListenerRegistry.listeners to CollectionsKt.Q of the current list and this target
     * function, while holding ListenerRegistry.lock so the read and the write happen as one step
     * for all code that holds the lock.
     */
    public final void clearListeners() {
        Function2 function2 = (Function2) this.target;
        synchronized (ListenerRegistry.lock) {
            ListenerRegistry.listeners = CollectionsKt.Q((Iterable) ListenerRegistry.listeners, function2);
        }
    }

    /**
     * Reads a cache file of named float tensors and renames their keys through
     * TensorModel.keyMapping to build a TensorModel. Then, for each ModelSpec in the target list,
     * it passes the spec's rule file and the model to a CallbackDispatcher2, downloading the file
     * first when it is missing and a URL is known. Any failure before the model exists ends the
     * call with nothing downloaded or passed on.
     */
    @Override
    public final void onFileReady(File file) {
        ArrayList arrayList = (ArrayList) this.target;
        file.getClass();
        HashMap keyMapping = TensorModel.keyMapping;
        HashMap<String, FloatTensor> cacheEntries;
        HashMap<String, FloatTensor> readCacheFile = null;
        // Once ProjectionBuilder is listed in CrashGuard.failedClasses, parsing is skipped and no
        // model is built; a non-Exception Throwable during the read adds it to that list through
        // CrashGuard.report.
        if (!CrashGuard.failedClasses.contains(ProjectionBuilder.class)) {
            try {
                cacheEntries = null;
                DataInputStream dataInputStream = null;
                InputStream fileInputStream = new FileInputStream(file);
                int available;
                byte[] bArr;
                try {
                    // The available() count is used as the whole file size, and the buffer is
                    // sized from it and filled with readFully.
                    available = fileInputStream.available();
                    dataInputStream = new DataInputStream(fileInputStream);
                    bArr = new byte[available];
                    dataInputStream.readFully(bArr);
                    dataInputStream.close();
                } finally {
                    fileInputStream.close();
                }
                // Layout: 4-byte little-endian header length, JSON header of tensor shapes, float data
                if (available >= 4) {
                    ByteBuffer wrap = ByteBuffer.wrap(bArr, 0, 4);
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = wrap.getInt();
                    // Data begins right after the header; a header length of 20 puts the first
                    // float at byte 24.
                    int offset = headerLength + 4;
                    // A header that claims more bytes than the file holds leaves cacheEntries
                    // null, so no model is built.
                    if (available >= offset) {
                        JSONObject jSONObject = new JSONObject(new String(bArr, 4, headerLength, Charsets.UTF_8));
                        JSONArray names = jSONObject.names();
                        int length = names.length();
                        String[] strArr = new String[length];
                        for (int i4 = 0; i4 < length; i4++) {
                            strArr[i4] = names.getString(i4);
                        }
                        // Tensors are read from the data section in sorted-name order, so the file
                        // must store them in that order.
                        ArrayUtils.sort(strArr);
                        cacheEntries = new HashMap<>();
                        for (int i5 = 0; i5 < length; i5++) {
                            String str = strArr[i5];
                            if (str != null) {
                                JSONArray jSONArray = jSONObject.getJSONArray(str);
                                int length2 = jSONArray.length();
                                int[] iArr = new int[length2];
                                // The element count is the product of the shape's dimensions:
                                // shape [3, 4] gives 12 floats, which is 48 bytes, and an empty
                                // shape gives 1.
                                int count = 1;
                                for (int i7 = 0; i7 < length2; i7++) {
                                    iArr[i7] = jSONArray.getInt(i7);
                                    count *= iArr[i7];
                                }
                                int byteCount = count * 4;
                                int end = offset + byteCount;
                                // If any tensor runs past the end of the file, the whole cache is
                                // discarded rather than kept in part.
                                if (end > available) {
                                    cacheEntries = null;
                                    break;
                                }
                                ByteBuffer wrap2 = ByteBuffer.wrap(bArr, offset, byteCount);
                                wrap2.order(ByteOrder.LITTLE_ENDIAN);
                                FloatTensor tensor = new FloatTensor(iArr);
                                wrap2.asFloatBuffer().get(tensor.data, 0, count);
                                cacheEntries.put(str, tensor);
                                offset = end;
                            }
                        }
                    }
                }
            } catch (Exception unused) {
                return;
            } catch (Throwable th) {
                CrashGuard.report(ProjectionBuilder.class, th);
                return;
            }
        } else {
            cacheEntries = null;
        }
        if (cacheEntries != null) {
            HashMap hashMap = new HashMap();
            Map map = null;
            // The key mapping is read only when TensorModel is not flagged in CrashGuard;
            // otherwise every key is used unchanged.
            if (!CrashGuard.failedClasses.contains(TensorModel.class)) {
                try {
                    map = TensorModel.keyMapping;
                } catch (Throwable th2) {
                    CrashGuard.report(TensorModel.class, th2);
                }
            }
            readCacheFile = hashMap;
            for (Map.Entry<String, FloatTensor> entry : cacheEntries.entrySet()) {
                if (map != null && map.containsKey(entry.getKey())) {
                    String renamedKey = (String) map.get(entry.getKey());
                    // A key that maps to null discards the whole renamed map, so no model is
                    // built.
                    if (renamedKey == null) {
                        readCacheFile = null;
                        break;
                    }
                    hashMap.put(renamedKey, entry.getValue());
                } else {
                    // Keys absent from the mapping pass through under their own names.
                    hashMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        TensorModel model;
        if (readCacheFile != null) {
            try {
                model = new TensorModel(readCacheFile);
            } catch (Exception e) {
                model = null;
            }
        } else {
            model = null;
        }
        if (model != null) {
            int size = arrayList.size();
            for (int index = 0; index < size; index++) {
                ModelSpec spec = (ModelSpec) arrayList.get(index);
                StringBuilder builder = new StringBuilder().append(spec.name).append('_');
                // The name starts with the spec name and an underscore, and StringBuilders.finish
                // completes it from the version and the "_rule" suffix.
                String ruleFileName = StringBuilders.finish(spec.version, "_rule", builder);
                String assetUrl = spec.assetUrl;
                CallbackDispatcher2 callbackDispatcher2 = new CallbackDispatcher2(11, spec, model);
                File file2 = new File(ProjectionBuilder.getDirectory(), ruleFileName);
                // Downloads only when the file is absent and a URL exists; otherwise the file goes
                // straight to the callback, which can then receive a file that does not exist when
                // there was no URL.
                if (assetUrl != null && !file2.exists()) {
                    new DownloadTask(assetUrl, file2, callbackDispatcher2).execute(new String[0]);
                } else {
                    callbackDispatcher2.onFileReady(file2);
                }
            }
        }
    }

    /**
     * Adds the target subscriber to the rollouts registry of the resolved config component. It
     * then reads the registry cache's task and attaches a DispatchingCallback holding the
     * registry, that task and the subscriber, run on the registry's executor.
     */
    @Override
    public final void onRemoteConfigReady(ResultValue resultValue) {
        RolloutsSubscriber subscriber = (RolloutsSubscriber) this.target;
        RolloutsRegistry registry = ((ConfigComponent) (ConfigProvider) resultValue.get()).instance().rollouts;
        ((Set) registry.subscribers).add(subscriber);
        Task task = ((ConfigCache) registry.cache).get();
        task.f((Executor) registry.executor, new DispatchingCallback(8, registry, task, subscriber));
        // Logs only when the tag is loggable at Log.DEBUG (level 3).
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    /**
     * Reads the "handled" flag from the JSON reply and passes it to the KeyEventResponder held as
     * the nested dispatcher's target. A null reply, or one whose flag cannot be read, counts as
     * not handled, and the responder is told in every case.
     */
    @Override
    public final void onMessageReply(Object obj) {
        CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.target;
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponder) callbackDispatcher.target).onHandled(handled);
    }

    /**
     * Delivers the stored event to one listener. Kinds 0, 2 and 4 and any unlisted kind expect a
     * LegacyPlayerListener, while kinds 1 and 3 expect a PlayerEventListener.
     */
    @Override
    public final void invoke(Object obj) {
        int i = this.kind;
        Object t = this.target;
        switch (i) {
            case 0:
                CueList cues = (CueList) t;
                LegacyPlayerListener metadataListener = (LegacyPlayerListener) obj;
                metadataListener.onCues(cues);
                return;
            case 1:
                MediaMetadataUpdate metadataUpdate = (MediaMetadataUpdate) t;
                PlayerEventListener listener = (PlayerEventListener) obj;
                // Kind 1 passes the media metadata inside the update's playback info, not the
                // update itself.
                listener.onMediaMetadataChanged(metadataUpdate.playbackInfo.mediaMetadata);
                return;
            case 2:
                PlaybackInfoUpdate infoUpdate = (PlaybackInfoUpdate) t;
                LegacyPlayerListener metadataListener2 = (LegacyPlayerListener) obj;
                metadataListener2.onStateChanged(infoUpdate.playbackInfo.state);
                return;
            case 3:
                Metadata metadata = (Metadata) t;
                PlayerEventListener listener2 = (PlayerEventListener) obj;
                listener2.onMetadata(metadata);
                return;
            case 4:
                com.google.android.exoplayer2.metadata.Metadata legacyMetadata = (com.google.android.exoplayer2.metadata.Metadata) t;
                LegacyPlayerListener metadataListener3 = (LegacyPlayerListener) obj;
                metadataListener3.onMetadata(legacyMetadata);
                return;
            default:
                EventPayload payload = (EventPayload) t;
                LegacyPlayerListener metadataListener4 = (LegacyPlayerListener) obj;
                metadataListener4.onPayload(payload);
                return;
        }
    }

    /**
     * Ignores the completed task and returns the target TaskSource's result cast to ResolvedValue.
     */
    @Override
    public final Object then(Task task) {
        return (ResolvedValue) ((TaskSource) this.target).getResult();
    }

    /**
     * A non-null error type becomes an AdError carrying the error's code and description with
     * "com.moloco.sdk" as the domain, and is reported as a failure; otherwise the token is
     * reported as the signal.
     */
    @Override
    public final void onBidTokenResult(String str, MolocoAdError.ErrorType errorType) {
        SignalCallbacks signalCallbacks = (SignalCallbacks) this.target;
        MolocoAdapterCompanion companion = MolocoMediationAdapter.Companion_3;
        // Throws NullPointerException for a null token before either branch runs, so even an error
        // result needs a non-null token.
        str.getClass();
        if (errorType != null) {
            AdError adError = new AdError(errorType.getErrorCode(), errorType.getDescription(), "com.moloco.sdk");
            signalCallbacks.onFailure(adError);
        } else {
            signalCallbacks.onSuccess(str);
        }
    }

    /**
     * Both outcomes reach the target function inside a Failure: a successful task passes its raw
     * result, and a failed task passes an ErrorResult holding the exception. The function must
     * therefore tell them apart by what the wrapper holds.
     */
    @Override
    public final void onComplete(Task task) {
        Function1 function1 = (Function1) this.target;
        task.getClass();
        if (task.isSuccessful()) {
            FailureCompanion companion = Failure.companion;
            Object result = task.getResult();
            function1.invoke(new Failure(result));
            return;
        }
        FailureCompanion companion = Failure.companion;
        Exception exception = task.getException();
        // A failed task may carry no exception, so a generic Exception is created to keep the
        // error path uniform.
        if (exception == null) {
            exception = new Exception("Unknown error");
        }
        function1.invoke(new Failure(new ErrorResult(exception)));
    }

    /**
     * Builds a map keyed by BillingErrorFormatter.toKey of each purchase token, in list order,
     * where each value is PurchaseMapper.toRecord using the context identifier. The billing result
     * and this map then go to BillingWrapper.dispatchPurchases.
     */
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        BillingWrapper billingWrapper = (BillingWrapper) this.target;
        billingResult.getClass();
        list.getClass();
        String identifier = ((BillingContext) billingWrapper.context).identifier;
        Iterable iterable = (Iterable) list;
        // The capacity comes from MapSizing.capacity of the list size, passing 10 as the default
        // to IterableUtils.sizeOrDefault, and is raised to at least 16.
        int capacity = MapSizing.capacity(IterableUtils.sizeOrDefault(iterable, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object obj : iterable) {
            Purchase purchase = (Purchase) obj;
            String purchaseToken = purchase.getPurchaseToken();
            purchaseToken.getClass();
            // Purchases whose tokens give the same key leave only the later record, at the earlier
            // one's position.
            linkedHashMap.put(BillingErrorFormatter.toKey(purchaseToken), PurchaseMapper.toRecord(purchase, ContextConverter.from(identifier), null, null, null, null));
        }
        BillingWrapper.dispatchPurchases(billingWrapper, billingResult, linkedHashMap, null, 12);
    }

    /**
     * Kinds 13 and 14 pass the value to a ResultHandler target, and any other kind to a
     * SuccessHandler.
     */
    @Override
    public final void onSuccess(Object obj) {
        int i = this.kind;
        Object t = this.target;
        switch (i) {
            case 13:
                ((ResultHandler) t).invoke(obj);
                return;
            case 14:
                ((ResultHandler) t).invoke(obj);
                return;
            default:
                ((SuccessHandler) t).invoke(obj);
                return;
        }
    }

    /**
     * Starts a square crop of the image at the path given as the first list element. The output
     * goes to cropped_avatar.jpeg in the activity's cache directory, and the reply later arrives
     * through the resultCallback set here.
     */
    @Override
    public final void startCrop(Object obj, ResultReceiver2 resultReceiver2) {
        DefaultsHolder defaultsHolder = (DefaultsHolder) this.target;
        obj.getClass();
        Object firstArgument = ((List) obj).get(0);
        firstArgument.getClass();
        String path = (String) firstArgument;
        ResultForwarder forwarder = new ResultForwarder(resultReceiver2, 12);
        UCropPlugin uCropPlugin = (UCropPlugin) defaultsHolder;
        uCropPlugin.getClass();
        // Only one crop may run at a time: while a callback is pending, this call fails at once
        // with call_in_progress and leaves the running crop alone.
        if (uCropPlugin.resultCallback != null) {
            FailureCompanion companion = Failure.companion;
            forwarder.invoke(new Failure(new ErrorResult(new PluginError("call_in_progress", null, 6))));
            return;
        }
        ActivityHolder activityHolder = uCropPlugin.activityBinding;
        Activity activity = activityHolder != null ? (Activity) ((ActivityRef) activityHolder).ref : null;
        // With no attached activity, the reply is a Failure holding null rather than an error.
        if (activity == null) {
            forwarder.invoke(new Failure((Object) null));
            return;
        }
        // Set before launching, so any call made while the crop is open is rejected.
        uCropPlugin.resultCallback = forwarder;
        File file = new File(activity.getCacheDir(), "cropped_avatar.jpeg");
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle(activity.getString(R.string.crop_heading));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Quality is on the 0 to 100 JPEG scale.
        options.setCompressionQuality(88);
        options.setAllowedGestures(3, 0, 0);
        options.setHideBottomControls(true);
        Uri fromFile = Uri.fromFile(new File(path));
        Uri fromFile2 = Uri.fromFile(file);
        UCrop of = UCrop.of(fromFile, fromFile2);
        // The aspect ratio is locked to 1:1 and the output is capped at 1024 by 1024 pixels.
        of.withAspectRatio(1.0f, 1.0f);
        of.withMaxResultSize(1024, 1024);
        of.withOptions(options);
        of.start(activity);
    }
}
