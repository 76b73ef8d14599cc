/*
 * A single Runnable that runs one of many unrelated tasks chosen by kind. Kinds 0 to 28 each have
 * a case, and every other value falls to the default. payload and target hold that task's two
 * operands and are cast to whatever types the case expects, so a mismatched pair fails with
 * ClassCastException when run. Several cases complete a future, task source or callback, and pass
 * failures to it instead of letting them escape. Two cases apply playback updates to a player, and
 * one compares two key-to-int snapshots.
 */
package unnamed;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.inmobi.ads.InMobiBanner;
import com.vungle.ads.internal.persistence.FilePreferences;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskRunnable3 implements Runnable {
    public final Object target;
    public final Object payload;
    /**
     * Selects the branch in run. It is fixed at construction, so each instance always performs the
     * same task.
     */
    public final int kind;

    /**
     * Argument order is kind, then payload, then target.
     */
    public TaskRunnable3(int type, Object a, Object c) {
        kind = type;
        payload = a;
        target = c;
    }

    /**
     * Fixes kind 17, storing the application as payload and the billing callback as target.
     */
    public TaskRunnable3(AppIdProvider appIdProvider, Application app, BillingCallback billingCallback) {
        kind = 17;
        payload = app;
        target = billingCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                // Completes the future with the callable's result, or exceptionally with any
                // Exception it throws; Errors are not caught.
                Callable callable = (Callable) payload;
                BaseFuture future = (CallableFuture) ((DragTarget) target).future;
                try {
                    future.complete(callable.call());
                    return;
                } catch (Exception e) {
                    future.completeExceptionally(e);
                    return;
                }
            case 1:
                Runnable runnable = (Runnable) payload;
                AdInitParams adInitParams = (AdInitParams) target;
                try {
                    // Any Throwable is caught and logged. When a handler exists, a ThrowableTask
                    // carrying the error is posted to it; otherwise the error is only logged.
                    runnable.run();
                    return;
                } catch (Throwable error) {
                    LogHolder.logger.error("Exception running command: " + error, null);
                    Handler handler = (Handler) adInitParams.handler;
                    if (handler != null) {
                        handler.post(new ThrowableTask(error, 1));
                        return;
                    }
                    return;
                }
            case 2:
                // Forwards the holder's value to the result consumer.
                ConfigHolder2 configHolder2 = (ConfigHolder2) payload;
                ((ResultConsumer) target).accept((ConsumerPayload) configHolder2.value);
                return;
            case 3:
                // The entry's key is the listener, and it receives the event.
                Map.Entry entry = (Map.Entry) payload;
                EntryEvent entryEvent = (EntryEvent) target;
                ((EntryListener) entry.getKey()).onEntry(entryEvent);
                return;
            case 4:
                LegacyPlayer legacyPlayer = (LegacyPlayer) payload;
                LegacyPlaybackUpdate legacyUpdate = (LegacyPlaybackUpdate) target;
                // Acks count down. The update is applied only when the pending count reaches 0, so
                // partial updates only accumulate discontinuity data.
                legacyPlayer.pendingOperationAcks -= legacyUpdate.operationAcks;
                boolean legacyChanged = true;
                if (legacyUpdate.positionDiscontinuity) {
                    legacyPlayer.pendingDiscontinuityReason = legacyUpdate.discontinuityReason;
                    legacyPlayer.pendingDiscontinuity = true;
                }
                if (legacyPlayer.pendingOperationAcks == 0) {
                    LegacyMediaTimeline legacyTimeline = ((LegacyPlaybackState) legacyUpdate.playbackState).timeline;
                    // A timeline that changes from non-empty to empty clears the masking index and
                    // position.
                    if (!legacyPlayer.playbackState.timeline.isEmpty() && legacyTimeline.isEmpty()) {
                        legacyPlayer.maskingWindowIndex = -1;
                        legacyPlayer.maskingWindowPositionMs = 0L;
                    }
                    if (!legacyTimeline.isEmpty()) {
                        List legacyTimelines = Arrays.asList(((LegacyPlaylistMediaTimeline) legacyTimeline).timelines);
                        // The update must contain one child timeline per source snapshot; each
                        // snapshot then takes the timeline at its index.
                        NodeUtils.checkArgument(legacyTimelines.size() == legacyPlayer.sourceSnapshots.size());
                        for (int index = 0; index < legacyTimelines.size(); index++) {
                            ((LegacySourceSnapshot) legacyPlayer.sourceSnapshots.get(index)).timeline = (LegacyMediaTimeline) legacyTimelines.get(index);
                        }
                    }
                    // -9223372036854775807 marks an unset time
                    long legacyPositionUs = -9223372036854775807L;
                    if (legacyPlayer.pendingDiscontinuity) {
                        // A discontinuity is dropped when the period is unchanged and the
                        // requested position equals the recorded discontinuity start, because
                        // nothing actually moved.
                        if (((LegacyPlaybackState) legacyUpdate.playbackState).periodId.equals(legacyPlayer.playbackState.periodId)
                                && ((LegacyPlaybackState) legacyUpdate.playbackState).requestedContentPositionUs == legacyPlayer.playbackState.discontinuityStartPositionUs) {
                            legacyChanged = false;
                        }
                        if (legacyChanged) {
                            // For a content period in a non-empty timeline, the position is
                            // converted to window time. For example, a requested 5,000,000 µs plus
                            // a period offset of 1,000,000 µs gives 6,000,000 µs. Ads or empty
                            // timelines keep the requested position as it is.
                            if (!legacyTimeline.isEmpty() && !((LegacyPlaybackState) legacyUpdate.playbackState).periodId.isAd()) {
                                LegacyPlaybackState legacyState = (LegacyPlaybackState) legacyUpdate.playbackState;
                                LegacyMediaPeriodKey legacyPeriodId = legacyState.periodId;
                                long legacyRequestedUs = legacyState.requestedContentPositionUs;
                                Object legacyPeriodUid = legacyPeriodId.periodUid;
                                LegacyPeriodInfo legacyPeriod = legacyPlayer.period;
                                legacyTimeline.getPeriodByUid(legacyPeriodUid, legacyPeriod);
                                legacyPositionUs = legacyRequestedUs + legacyPeriod.positionInWindowUs;
                            } else {
                                legacyPositionUs = ((LegacyPlaybackState) legacyUpdate.playbackState).requestedContentPositionUs;
                            }
                        }
                    } else {
                        legacyChanged = false;
                    }
                    // The flag is cleared before notifying, so the next batch of acks starts
                    // clean.
                    legacyPlayer.pendingDiscontinuity = false;
                    legacyPlayer.updatePlaybackState((LegacyPlaybackState) legacyUpdate.playbackState, 1, legacyChanged, legacyPlayer.pendingDiscontinuityReason, legacyPositionUs, -1);
                    return;
                }
                return;
            case 5:
                SettingsOwner settingsOwner = (SettingsOwner) payload;
                PlaybackUpdate update = (PlaybackUpdate) target;
                // Same flow as kind 4. This variant also remembers the play-when-ready change
                // reason and passes it to updatePlaybackState.
                settingsOwner.pendingOperationAcks -= update.operationAcks;
                if (update.positionDiscontinuity) {
                    settingsOwner.pendingDiscontinuityReason = update.discontinuityReason;
                    settingsOwner.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    settingsOwner.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                if (settingsOwner.pendingOperationAcks == 0) {
                    MediaTimeline timeline = update.playbackState.timeline;
                    if (!settingsOwner.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        settingsOwner.maskingWindowIndex = -1;
                        settingsOwner.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistMediaTimeline) timeline).timelines);
                        Preconditions2.checkArgument(timelines.size() == settingsOwner.sourceSnapshots.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((SourceSnapshot) settingsOwner.sourceSnapshots.get(index)).timeline = (MediaTimeline) timelines.get(index);
                        }
                    }
                    boolean changed = true;
                    long positionUs = -9223372036854775807L;
                    // As in kind 4, the position stays at the unset marker unless a real
                    // discontinuity is reported.
                    if (settingsOwner.pendingDiscontinuity) {
                        if (update.playbackState.periodId.equals(settingsOwner.playbackState.periodId)
                                && update.playbackState.requestedContentPositionUs == settingsOwner.playbackState.discontinuityStartPositionUs) {
                            changed = false;
                        }
                        if (changed) {
                            if (!timeline.isEmpty() && !update.playbackState.periodId.isAd()) {
                                PlaybackState newState = update.playbackState;
                                MediaPeriodKey periodId = newState.periodId;
                                long requestedUs = newState.requestedContentPositionUs;
                                Object periodUid = periodId.periodUid;
                                PeriodInfo period = settingsOwner.period;
                                timeline.getPeriodByUid(periodUid, period);
                                positionUs = requestedUs + period.positionInWindowUs;
                            } else {
                                positionUs = update.playbackState.requestedContentPositionUs;
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L;
                        changed = false;
                    }
                    settingsOwner.pendingDiscontinuity = false;
                    settingsOwner.updatePlaybackState(update.playbackState, 1, settingsOwner.pendingPlayWhenReadyChangeReason, false, changed, settingsOwner.pendingDiscontinuityReason, positionUs, -1, false);
                    return;
                }
                return;
            case 6:
                FilePreferences.a((File) payload, (HashMap) target);
                return;
            case 7:
                PendingOperation pendingOperation = (PendingOperation) payload;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) target;
                try {
                    // The task source's b receives null when perform finishes, and its a receives
                    // any Exception thrown.
                    pendingOperation.perform();
                    taskCompletionSource.b(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.a(e);
                    return;
                }
            case 8:
                ((MessageSender) payload).sendList((ArrayList) target);
                return;
            case 9:
                String appName = (String) payload;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) target;
                try {
                    // Deleting the named app instance: an IllegalStateException still ends with b
                    // receiving Unit, the same as success, while other exceptions go to a.
                    FirebaseAppInitializer.getInstance(appName).delete();
                    taskCompletionSource2.b(Unit.INSTANCE);
                    return;
                } catch (IllegalStateException e) {
                    taskCompletionSource2.b(Unit.INSTANCE);
                    return;
                } catch (Exception e) {
                    taskCompletionSource2.a(e);
                    return;
                }
            case 10:
                ((MessageSender) payload).sendString((String) target);
                return;
            case 11:
                CallbackWrapper2 callbackWrapper2 = (CallbackWrapper2) payload;
                CrashlyticsBridge bridge = (CrashlyticsBridge) target;
                try {
                    CrashlyticsController crashlyticsController = CrashReporting.getInstance().core.controller;
                    TaskImpl reportsTask;
                    // compareAndSet lets only the first call take the controller's
                    // unsentReportsAvailable task. Later calls log a warning and use Tasks.e with
                    // FALSE.
                    if (!crashlyticsController.unsentReportsChecked.compareAndSet(false, true)) {
                        Log.w("FirebaseCrashlytics", "checkForUnsentReports should only be called once per execution.", null);
                        reportsTask = Tasks.e(Boolean.FALSE);
                    } else {
                        reportsTask = crashlyticsController.unsentReportsAvailable.a;
                    }
                    Boolean hasReports = (Boolean) Tasks.a(reportsTask);
                    // The Boolean obtained from the task through Tasks.a is wrapped in a Failure
                    // and passed to the callback.
                    callbackWrapper2.invoke(new Failure(hasReports));
                    return;
                } catch (Exception e) {
                    // getClass throws NullPointerException if bridge is null, before the static
                    // error handler runs.
                    bridge.getClass();
                    CrashlyticsBridge.handleError(callbackWrapper2, e);
                    return;
                }
            case 12:
                CallbackWrapper2 callbackWrapper22 = (CallbackWrapper2) payload;
                CrashlyticsBridge bridge2 = (CrashlyticsBridge) target;
                try {
                    // Answers with whether the previous run crashed, read from the core's flag.
                    boolean crashed = CrashReporting.getInstance().core.crashedOnPreviousRun;
                    FailureCompanion companion = Failure.COMPANION;
                    Boolean crashedValue = crashed;
                    callbackWrapper22.invoke(new Failure(crashedValue));
                    return;
                } catch (Exception e) {
                    bridge2.getClass();
                    CrashlyticsBridge.handleError(callbackWrapper22, e);
                    return;
                }
            case 13:
                CallbackWrapper2 callbackWrapper23 = (CallbackWrapper2) payload;
                CrashlyticsBridge bridge3 = (CrashlyticsBridge) target;
                try {
                    CrashlyticsController crashlyticsController2 = CrashReporting.getInstance().core.controller;
                    // Kinds 13 and 14 differ only in the Boolean given to reportActionProvided.d,
                    // FALSE here and TRUE in kind 14. Both then answer the callback with Unit.
                    crashlyticsController2.reportActionProvided.d(Boolean.FALSE);
                    TaskImpl handledTask = crashlyticsController2.unsentReportsHandled.a;
                    FailureCompanion companion2 = Failure.COMPANION;
                    Unit unit = Unit.INSTANCE;
                    callbackWrapper23.invoke(new Failure(unit));
                    return;
                } catch (Exception e) {
                    bridge3.getClass();
                    CrashlyticsBridge.handleError(callbackWrapper23, e);
                    return;
                }
            case 14:
                CallbackWrapper2 callbackWrapper24 = (CallbackWrapper2) payload;
                CrashlyticsBridge bridge4 = (CrashlyticsBridge) target;
                try {
                    CrashlyticsController crashlyticsController3 = CrashReporting.getInstance().core.controller;
                    crashlyticsController3.reportActionProvided.d(Boolean.TRUE);
                    TaskImpl handledTask2 = crashlyticsController3.unsentReportsHandled.a;
                    FailureCompanion companion3 = Failure.COMPANION;
                    Unit unit2 = Unit.INSTANCE;
                    callbackWrapper24.invoke(new Failure(unit2));
                    return;
                } catch (Exception e) {
                    bridge4.getClass();
                    CrashlyticsBridge.handleError(callbackWrapper24, e);
                    return;
                }
            case 15:
                Intent intent = (Intent) payload;
                CountDownLatch countDownLatch = (CountDownLatch) target;
                // Hands the intent and the latch to the background service's static i.L.
                FlutterFirebaseMessagingBackgroundService.i.L(intent, countDownLatch);
                return;
            case 16:
                String fragmentName = (String) payload;
                PolicyViolation violation = (PolicyViolation) target;
                // Logs the violation with the fragment name and rethrows it, so running this kind
                // always throws.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(fragmentName), violation);
                throw violation;
            case 17:
                // Builds three pairs: the application's id under the app-id key, and the string
                // "true" under each of two flag keys. They are passed to the callback as an
                // attribute map.
                Pair[] pairs = new Pair[3];
                Application application = (Application) payload;
                BillingCallback callback = (BillingCallback) target;
                String appId = AppIdProvider.getId(application);
                String appIdKey = AppIdIdentifier.INSTANCE.key;
                pairs[0] = new Pair(appIdKey, appId);
                String firstFlagKey = FirstFlagIdentifier.INSTANCE.key;
                pairs[1] = new Pair(firstFlagKey, "true");
                String secondFlagKey = SecondFlagIdentifier.INSTANCE.key;
                pairs[2] = new Pair(secondFlagKey, "true");
                callback.invoke(AttributeMaps.fromMap(MapUtils.mapOf(pairs)));
                return;
            case 18:
                ResumableContinuation continuation = (ResumableContinuation) payload;
                // Resumes the continuation with Unit on the given dispatcher.
                continuation.resumeUndispatched((ContinuationDispatcher) target, Unit.INSTANCE);
                return;
            case 19:
                ValueLoader valueLoader = (ValueLoader) payload;
                TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) target;
                try {
                    // b receives the loaded value, and a receives any Exception thrown by load.
                    taskCompletionSource3.b(valueLoader.load());
                    return;
                } catch (Exception e) {
                    taskCompletionSource3.a(e);
                    return;
                }
            case 20:
                InMobiBanner.a((InMobiBanner) payload, (Function0) target);
                return;
            case 21:
                ((ConsumerCallback) payload).accept((ConsumerPayload) target);
                return;
            case 22:
                ResultRequest resultRequest = (ResultRequest) payload;
                AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) target;
                // The callback is registered with the reader before the read, and it then receives
                // exactly one success or error.
                ResultReader resultReader = resultRequest.handler;
                ResultCallback resultCallback = resultRequest.callback;
                resultReader.register(resultCallback);
                String result;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    if (false) {
                        throw (ParseFailureException) null;
                    }
                    result = ErrorLogger.readResult(assetFileDescriptor, resultReader.config, false);
                } catch (IOException | UnsupportedOperationException e) {
                    // I/O and unsupported-operation failures become an ErrorBase with code 0 whose
                    // text includes the exception message.
                    resultCallback.error(new ErrorBase("Retrieving result failed: " + e.getMessage(), 0));
                    return;
                } catch (ParseFailureException e) {
                    // A parse failure keeps its message when it has one; otherwise an empty
                    // FailureResult is used.
                    if (e.getMessage() != null) {
                        resultCallback.error(new FailureResult(e.getMessage()));
                        return;
                    }
                    resultCallback.error(new FailureResult());
                    return;
                }
                resultCallback.success(result);
                return;
            case 23:
                ((Context) payload).unbindService((ServiceConnectionImpl) target);
                return;
            case 24:
                JobService jobService = (JobInfoSchedulerService) payload;
                JobParameters jobParameters = (JobParameters) target;
                int schedulerState = JobInfoSchedulerService.a;
                // Ends the job without asking for it to be rescheduled.
                jobService.jobFinished(jobParameters, false);
                return;
            case 25:
                SnapshotWatcher watcher = (SnapshotWatcher) payload;
                Map previous = (Map) target;
                // Diffs the stored snapshot against a fresh one. For example, previous {a=1, b=2,
                // d=5} and current {a=1, b=3, c=4} give UPDATED b and ADDED c in current's
                // iteration order, then REMOVED d.
                SnapshotSource snapshotSource = (SnapshotSource) ((LazyHolder) watcher.snapshotSource).getValue();
                ForwardingCallback changeCallback = new ForwardingCallback(watcher, 21);
                // These getClass calls throw NullPointerException early if the source or the
                // previous map is null.
                snapshotSource.getClass();
                previous.getClass();
                Map current = snapshotSource.snapshot();
                ChangeList changes = ListBuilders.newBuilder();
                for (Map.Entry currentEntry : (Set<Map.Entry>) current.entrySet()) {
                    String key = (String) currentEntry.getKey();
                    int intValue = ((Number) currentEntry.getValue()).intValue();
                    if (previous.containsKey(key)) {
                        Integer num = (Integer) previous.get(key);
                        // A key present in both maps counts as updated when its previous value is
                        // null or differs.
                        if (num == null || num.intValue() != intValue) {
                            changes.add(new ChangeEntry(ChangeType.UPDATED, key));
                        }
                    } else {
                        changes.add(new ChangeEntry(ChangeType.ADDED, key));
                    }
                }
                // Removed keys are collected first and appended after all additions and updates.
                ArrayList removedKeys = new ArrayList();
                for (Object previousKey : (Iterable) previous.keySet()) {
                    if (!current.containsKey((String) previousKey)) {
                        removedKeys.add(previousKey);
                    }
                }
                for (int index = 0; index < removedKeys.size(); index++) {
                    changes.add(new ChangeEntry(ChangeType.REMOVED, (String) removedKeys.get(index)));
                }
                ChangeList built = ListBuilders.build(changes);
                // The callback runs only when something changed, but lastSnapshot is replaced
                // every time, so the next diff starts from this snapshot.
                ChangeList nonEmptyChanges = built.isEmpty() ? null : built;
                if (nonEmptyChanges != null) {
                    changeCallback.invoke(nonEmptyChanges);
                }
                watcher.lastSnapshot = current;
                return;
            case 26:
                SnapshotWatcher watcher2 = (SnapshotWatcher) payload;
                String message = (String) target;
                MessageSender sender = (MessageSender) watcher2.channel;
                // The message is dropped silently when the watcher has no channel.
                if (sender != null) {
                    sender.sendString(message);
                    return;
                }
                return;
            case 27:
                View view = (View) payload;
                EditTextObserver observer = (EditTextObserver) target;
                // Skipped entirely when CrashShield has disabled this observer class. Only
                // EditText views are observed, and any Throwable is handed to CrashShield instead
                // of escaping.
                if (!CrashShield.disabledClasses.contains(EditTextObserver.class)) {
                    try {
                        if (view instanceof EditText) {
                            observer.observe(view);
                            return;
                        }
                        return;
                    } catch (Throwable error) {
                        CrashShield.handleThrowable(EditTextObserver.class, error);
                        return;
                    }
                }
                return;
            case 28:
                // Reads the source's current state and pushes it to the sink.
                StateSource stateSource = (StateSource) payload;
                ((StateSink) target).onState(stateSource.currentState());
                return;
            default:
                // Every kind above 28, or below 0, lands here and pushes the current status to the
                // sink.
                StatusSource statusSource = (StatusSource) payload;
                ((StatusSink) target).onStatus(statusSource.currentStatus());
                return;
        }
    }
}
