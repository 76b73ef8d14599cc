/*
 * Single class that implements many one-method callback interfaces, so one object type can be
 * handed to unrelated libraries. Each instance carries an int kind and two untyped objects, and
 * every interface method casts first and second to the types it needs. Some methods (startFuture,
 * runDatabaseOp, onComplete, createConfig) also switch on kind to choose a behaviour. The others
 * ignore kind and use only the two objects. A caller must build the instance with objects that
 * match the method that will later be invoked, or the casts throw ClassCastException. The class's
 * own three fields are final, and all the state it changes lives in the objects it references.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.os.DeadObjectException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseCommonRegistrar;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackDispatcher2 implements OnCompleteListener, BillingConfigResponseListener, FutureResolver, GuardedWork,
    InstanceFactory, ValueConsumer, Continuation, FileListener, ConfigProvider {
  /**
   * Chooses the branch in the switch-based methods. Methods without a switch never read it.
   */
  public final int kind;
  /**
   * Untyped. Its meaning depends entirely on which interface method is invoked on this instance.
   */
  public final Object first;
  public final Object second;

  /**
   * Removes the task id from the bridge's pending registry and returns the same task unchanged, so
   * a continuation chain keeps the original result. The lock is the bridge object itself, so the
   * removal is serialized with any other code that synchronizes on the bridge.
   */
  @Override
  public Object then(Task task) {
    PurchasesBridge bridge = (PurchasesBridge) this.first;
    String taskId = (String) this.second;
    synchronized (bridge) {
      ((TaskRegistry) bridge.pendingTasks).remove(taskId);
    }
    return task;
  }

  /**
   * No validation: the two objects are stored as given, and a mismatch only surfaces as a cast
   * failure when a callback runs.
   */
  public CallbackDispatcher2(int n, Object object, Object object2) {
    this.kind = n;
    this.first = object;
    this.second = object2;
  }

  @Override
  public void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
    // The AtomicBoolean is shared across responses. getAndSet returns the previous value, so the
    // first caller sees false and delivers, and every later caller sees true.
    AtomicBoolean responded = (AtomicBoolean) this.first;
    BillingConfigHandler handler = (BillingConfigHandler) this.second;
    // Only the first response is delivered; any later one is just logged.
    if (responded.getAndSet(true)) {
      // The code is fixed, so at run time only the branch that ResponseCodeMappings assigns to
      // GOOGLE_ERROR is reached. The other cases repeat the same per-code routing to a log level.
      ResponseCode code = ResponseCode.GOOGLE_ERROR;
      // The message is produced only when a branch calls invoke(), so the threshold-checked
      // branches build no text when the level is filtered out.
      LogMessageSupplier message = new LogMessageSupplier(code, billingResult, 3);
      switch (ResponseCodeMappings.$SwitchMap$unnamed$ResponseCode[code.ordinal()]) {
        case 1: {
          LogLevel level = LogLevel.DEBUG;
          LogSink sink = Logging.handler;
          // Logs only when the configured threshold orders at or before this branch's level in the
          // LogLevel enum.
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.debug(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
          }
          break;
        }
        case 2:
          // Error branches log unconditionally and skip the threshold check that the debug, info
          // and warn branches apply.
          Logging.handler.error((String) message.invoke(), null);
          return;
        case 3: {
          LogLevel level = LogLevel.WARN;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.warn(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 4: {
          LogLevel level = LogLevel.INFO;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.info(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 5: {
          LogLevel level = LogLevel.DEBUG;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.debug(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 6:
          Logging.handler.error((String) message.invoke(), null);
          return;
        case 7: {
          LogLevel level = LogLevel.INFO;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.info(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 8: {
          LogLevel level = LogLevel.DEBUG;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.debug(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 9: {
          LogLevel level = LogLevel.DEBUG;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.debug(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 10: {
          LogLevel level = LogLevel.WARN;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.warn(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 11: {
          LogLevel level = LogLevel.WARN;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.warn(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 12:
          Logging.handler.error((String) message.invoke(), null);
          return;
        case 13: {
          LogLevel level = LogLevel.WARN;
          LogSink sink = Logging.handler;
          if (LogConfig.level.compareTo(level) <= 0) {
            sink.warn(TagFormatter.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            return;
          }
          break;
        }
        case 14:
          Logging.handler.error((String) message.invoke(), null);
          return;
        default:
          break;
      }
      return;
    }
    // Reached only by the first response. The result and config go to the handler, with null and
    // 12 passed through as fixed arguments.
    BillingConfigHandler.deliverConfig(handler, billingResult, billingConfig, null, 12);
  }

  /**
   * Kind 7 evaluates a script string in a sandbox isolate, and kind 8 streams script bytes to the
   * isolate through a pipe. Any other kind binds the sandbox service. The returned string is only
   * a fixed label for the future. Failures either fail the completer or are rethrown, depending on
   * the branch.
   */
  @Override
  public String startFuture(FutureCompleter completer) {
    switch (this.kind) {
      case 7: {
        SandboxIsolate isolate = (SandboxIsolate) this.first;
        String script = (String) this.second;
        // The callback is built around the completer, so the isolate's answer reaches the future
        // through it.
        StringEvaluationCallback callback = new StringEvaluationCallback(isolate, completer);
        try {
          if (false) {
            throw (DeadObjectException) null;
          }
          ((IsolateProxy) (IsolateBinder) isolate.isolateStub).evaluateJavascript(script, callback);
          // The completer joins the isolate's pending set only after the remote call returns
          // without throwing. The set is guarded by isolate.lock, which other code touching it
          // must also hold.
          synchronized (isolate.lock) {
            ((Set) isolate.pendingCompleters).add(completer);
          }
        } catch (DeadObjectException deadObjectException) {
          // A dead remote process fails the future with the mapped error instead of propagating an
          // exception to the caller.
          completer.setException(isolate.mapRemoteError(deadObjectException).toThrowable());
        } catch (RemoteException | RuntimeException remoteException) {
          Exception error = remoteException;
          // For other remote or runtime failures, mapRemoteError runs only for its side effects
          // and its result is discarded. The original error is then rethrown, as is if it is
          // unchecked and wrapped in RuntimeException otherwise.
          isolate.mapRemoteError(error);
          throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        }
        return "evaluateJavascript Future";
      }
      case 8: {
        SandboxIsolate isolate = (SandboxIsolate) this.first;
        byte[] script = (byte[]) this.second;
        FileEvaluationCallback callback = new FileEvaluationCallback(isolate, completer);
        try {
          Executor executor = ((ScriptEngine) isolate.engine).host.executor;
          // The read end goes to the isolate. The write end is filled by a task on the engine
          // host's executor, so the bytes are written off this thread.
          ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
          ParcelFileDescriptor readSide = pipe[0];
          ParcelFileDescriptor writeSide = pipe[1];
          ParcelFileDescriptor.AutoCloseOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide);
          try {
            // The task is given the script bytes and the auto-closing stream over the write end.
            executor.execute(new TaggedTaskRunnable(15, script, stream));
          } catch (RejectedExecutionException rejectedExecutionException) {
            try {
              // If the executor refuses the task, the write end is closed here so the pipe is not
              // left open with no writer, and then the rejection is rethrown.
              stream.close();
            } catch (IOException ignored) {
            }
            throw rejectedExecutionException;
          }
          // The declared length equals script.length, so the isolate reads exactly that many
          // bytes. Try-with-resources closes this process's copy of the read descriptor once the
          // call returns.
          try (AssetFileDescriptor file = new AssetFileDescriptor(readSide, 0L, script.length)) {
            try {
              if (false) {
                throw (DeadObjectException) null;
              }
              ((IsolateProxy) (IsolateBinder) isolate.isolateStub).evaluateJavascriptWithFd(file, callback);
              synchronized (isolate.lock) {
                ((Set) isolate.pendingCompleters).add(completer);
              }
            } catch (DeadObjectException deadObjectException) {
              completer.setException(isolate.mapRemoteError(deadObjectException).toThrowable());
            } catch (RemoteException | RuntimeException remoteException) {
              Exception error = remoteException;
              isolate.mapRemoteError(error);
              throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
            }
          }
          return "evaluateJavascript Future";
        } catch (IOException iOException) {
          throw new UncheckedIOException(iOException);
        }
      }
      default: {
        Context context = (Context) this.first;
        Intent intent = (Intent) this.second;
        SandboxConnection connection = new SandboxConnection(context, completer);
        // A process-wide flag. compareAndSet from true to false claims it, so only one binding can
        // be in progress. A second attempt made while it is claimed fails with
        // IllegalStateException and never calls bindService.
        AtomicBoolean available = SandboxBinding.available;
        if (available.compareAndSet(true, false)) {
          try {
            if (context.bindService(intent, connection, -2147483647)) {
              Executor executor = AndroidUtils.executorFor(context);
              // Registered only when the completer has a future. The listener runs on the
              // context's executor once that future completes.
              TaskRunnable3 listener = new TaskRunnable3(23, context, connection);
              CompletionFuture future = completer.future;
              if (future != null) {
                future.addListener(listener, executor);
              }
            } else {
              // On a refused bind the connection is unbound and the flag released, so a later
              // attempt can try again. Then the future fails.
              context.unbindService(connection);
              available.set(true);
              completer.setException(new RuntimeException("bindService() returned false " + intent));
            }
          } catch (SecurityException securityException) {
            // Same cleanup as a refused bind: unbind, release the flag, fail the future with the
            // SecurityException itself.
            context.unbindService(connection);
            available.set(true);
            completer.setException(securityException);
          }
        } else {
          completer.setException(new IllegalStateException("Binding to already bound service"));
        }
        return "JavaScriptSandbox Future";
      }
    }
  }

  /**
   * Produces a VersionEntry pairing the given name with a value chosen by targetGroup.kind. Kind 1
   * gives the target SDK, kind 2 the minimum SDK, kind 3 a device type, and any other kind the
   * processed installer package name. The value stays the empty string whenever the source is
   * unavailable.
   */
  @Override
  public Object collectAppInfo(DependencyContainer container) {
    String name = (String) this.first;
    TargetGroup targetGroup = (TargetGroup) this.second;
    Context context = (Context) container.get(Context.class);
    String value = "";
    switch (targetGroup.kind) {
      case 1: {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
          value = String.valueOf(applicationInfo.targetSdkVersion);
        }
        break;
      }
      case 2: {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
          value = String.valueOf(applicationInfo.minSdkVersion);
        }
        break;
      }
      // Features are tested in order and the first match wins. For example, a device reporting
      // both television and watch features yields "tv". If none match, the value stays empty.
      case 3:
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
          value = "tv";
          break;
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
          value = "watch";
          break;
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
          value = "auto";
          break;
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
          value = "embedded";
        }
        break;
      default: {
        // getInstallerPackageName returns null when no installer is recorded, which leaves the
        // value empty.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null) {
          value = FirebaseCommonRegistrar.a(installerPackageName);
        }
        break;
      }
    }
    return new VersionEntry(name, value);
  }

  /**
   * Kind 16 deletes stored events by id. Any other kind records dropped-event counts from a map.
   * Both branches return null.
   */
  @Override
  public Object runDatabaseOp() {
    int kind = this.kind;
    Object payload = this.second;
    ConsentLoader loader = (ConsentLoader) this.first;
    switch (kind) {
      case 16: {
        ArrayList eventIds = (ArrayList) payload;
        EventStore eventStore = (EventStore) loader.eventStore;
        // An empty id list skips the statement entirely, so no DELETE with an empty IN list is
        // ever compiled.
        if (eventIds.iterator().hasNext()) {
          String statement = "DELETE FROM events WHERE _id in ".concat(EventStore.toInClause(eventIds));
          eventStore.getDatabase().compileStatement(statement).execute();
        }
        return null;
      }
      default:
        // Each entry maps a String key to an Integer count. The count is widened to long and
        // recorded under the reason INVALID_PAYLOD, as spelled in DropReason.
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) payload).entrySet()) {
          EventStore healthStore = (EventStore) loader.healthStore;
          long count = ((Integer) entry.getValue()).intValue();
          String key = (String) entry.getKey();
          healthStore.recordLogEventDropped(count, DropReason.INVALID_PAYLOD, key);
        }
        return null;
    }
  }

  /**
   * Kinds 0, 2, 3, 4 and 5 forward the task through deliverResult, and kind 1 uses
   * deliverCompletion. Kind 13 finishes a token fetch. Any other kind removes the completion
   * source from its owner.
   */
  @Override
  public void onComplete(Task task) {
    switch (this.kind) {
      case 0: {
        CallbackWrapper2 callback = (CallbackWrapper2) this.second;
        TaskCallbackBridge.deliverResult(task, callback);
        return;
      }
      case 1: {
        CallbackWrapper2 callback = (CallbackWrapper2) this.second;
        TaskCallbackBridge.deliverCompletion(task, callback);
        return;
      }
      case 2: {
        CallbackWrapper2 callback = (CallbackWrapper2) this.second;
        TaskCallbackBridge.deliverResult(task, callback);
        return;
      }
      case 3: {
        CallbackWrapper2 callback = (CallbackWrapper2) this.second;
        TaskCallbackBridge.deliverResult(task, callback);
        return;
      }
      case 4: {
        CallbackWrapper2 callback = (CallbackWrapper2) this.second;
        TaskCallbackBridge.deliverResult(task, callback);
        return;
      }
      case 5: {
        CallbackWrapper2 callback = (CallbackWrapper2) this.second;
        TaskCallbackBridge.deliverResult(task, callback);
        return;
      }
      case 13: {
        TokenFetcher fetcher = (TokenFetcher) this.first;
        Task request = (Task) this.second;
        // Cleared before the outcome is inspected, so both success and failure leave no pending
        // request.
        fetcher.pendingRequest = null;
        if (request.isSuccessful()) {
          fetcher.result = (TokenResult) request.getResult();
          Object[] args = new Object[0];
          LogTree.debug(args);
        } else {
          Objects.toString(request.getException());
          Object[] args = new Object[0];
          LogTree.warn(args);
          Exception exception = request.getException();
          ApiException apiException;
          // Only a StatusApiException yields a status code. Any other exception type gives null
          // and skips the crash report.
          if (exception instanceof StatusApiException) {
            apiException = (StatusApiException) exception;
          } else {
            apiException = null;
          }
          Integer statusCode;
          if (apiException != null) {
            statusCode = apiException.a.f;
          } else {
            statusCode = null;
          }
          // Status code -8 is reported once to the crash reporter.
          if (statusCode != null && statusCode.intValue() == -8 && !fetcher.errorReported) {
            // The flag is set before the null check, so it stays set even when the exception is
            // null and nothing gets recorded.
            fetcher.errorReported = true;
            CrashReporter reporter = CrashReporter.getInstance();
            if (exception == null) {
              Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
            } else {
              CrashReporterCore core = reporter.core;
              Map map = Collections.EMPTY_MAP;
              ((WorkerQueue) core.workers.common).submit(new LogExceptionTask(core, exception));
            }
          }
        }
        return;
      }
      default: {
        ads_mobile_sdk.bi3 owner = (ads_mobile_sdk.bi3) this.first;
        TaskCompletionSource source = (TaskCompletionSource) this.second;
        synchronized (owner.f) {
          owner.e.remove(source);
          return;
        }
      }
    }
  }

  /**
   * Stores the cause and file on the target before running onReady, so the runnable sees both
   * values. With no runnable set, the values are only stored.
   */
  @Override
  public void onFileReady(File file) {
    PendingFileResult target = (PendingFileResult) this.first;
    ResultCause cause = (ResultCause) this.second;
    target.cause = cause;
    target.file = file;
    Runnable onReady = target.onReady;
    if (onReady != null) {
      onReady.run();
    }
  }

  /**
   * Builds a new config from the name and a field of the source. For kind 20 it is only returned.
   * For any other kind it is also assigned to the source before being returned.
   */
  @Override
  public PlayerConfig createConfig() {
    int kind = this.kind;
    Object source = this.second;
    String name = (String) this.first;
    switch (kind) {
      case 20: {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.d clientInfo = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.d) source;
        return new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.f(name, clientInfo.c);
      }
      default: {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j player = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j) source;
        return player.q = new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.f(name, player.c);
      }
    }
  }

  /**
   * Fans the value out to two consumers in order. If the first throws, the second never receives
   * the value.
   */
  @Override
  public void onEvent(ResultValue resultValue) {
    ValueConsumer firstConsumer = (ValueConsumer) this.first;
    ValueConsumer secondConsumer = (ValueConsumer) this.second;
    firstConsumer.onEvent(resultValue);
    secondConsumer.onEvent(resultValue);
  }

  /**
   * Maps typeRef.kind to an entity class and fetches the key as that type. For example, kind 1
   * fetches the key as AudiobookChapter. Any kind outside 0 to 3, negatives included, falls back
   * to SeekToRequestedPlaybackEvent.
   */
  public Object fetchEntity(EntityFetchRequest entityFetchRequest) {
    EntityRepository repository = (EntityRepository) this.first;
    EntityTypeRef typeRef = (EntityTypeRef) this.second;
    EntityKey key = entityFetchRequest.key();
    Class type;
    switch (typeRef.kind) {
      case 0:
        type = Audiobook.class;
        break;
      case 1:
        type = AudiobookChapter.class;
        break;
      case 2:
        type = MachineIdentity.class;
        break;
      case 3:
        type = PlaylistPushItem.class;
        break;
      default:
        type = SeekToRequestedPlaybackEvent.class;
        break;
    }
    return repository.fetch(key, type);
  }
}
