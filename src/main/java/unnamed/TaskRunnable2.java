/*
 * Runnable that holds up to five arguments and an integer type, and on run casts the arguments for
 * that type and performs one of several unrelated jobs: releasing an audio track, applying view
 * configuration to a window, linking futures, starting Firebase app setup, grouping purchases by
 * product, fetching a JSON field over HTTP, checking billing features, replying with contact
 * details, or forwarding to static helpers. Each field's meaning depends only on type, so the
 * constructor's argument order must match the case that reads them. Any throwable, checked or not,
 * leaves run unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.work.WorkRequest;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.yalantis.ucrop.UCropActivity;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable {
  /**
   * Selects the case in run; values outside 0 to 9 fall to the default branch.
   */
  public final int type;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;

  public TaskRunnable2(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
    this.type = i;
    this.first = obj;
    this.second = obj2;
    this.third = obj3;
    this.fourth = obj4;
    this.fifth = obj5;
  }

  @Override // java.lang.Runnable
  public final void run() {
    try {
      switch (this.type) {
        case 0:
          // Type 0 only forwards all five values to BoundActivity.dispatch.
          BoundActivity.dispatch((BoundActivity) this.first, (DispatchFunction) this.second, (PurchaseCallback) this.third, (ConsentCallback) this.fourth, (TimeoutConfig) this.fifth);
          return;
        case 1:
          AudioTrack audioTrack = (AudioTrack) this.first;
          AdCallbackHolder adCallbackHolder = (AdCallbackHolder) this.second;
          Handler handler = (Handler) this.third;
          PendingResult pendingResult = (PendingResult) this.fourth;
          ResourceCloser resourceCloser = (ResourceCloser) this.fifth;
          // Flush comes before release so queued audio is dropped; the finally block runs even if
          // either call throws.
          try {
            audioTrack.flush();
            audioTrack.release();
          } finally {
            // The callback is posted only when a holder exists and the handler's thread is still
            // alive, so it runs on that thread only while it can still process messages.
            if (adCallbackHolder != null && handler.getLooper().getThread().isAlive()) {
              handler.post(new BillingTaskRunnable(27, adCallbackHolder, pendingResult));
            }
            resourceCloser.close();
            // The shared counter changes under releaseLock; when it reaches 0 the executor is shut
            // down and cleared, e.g. two pending releases go 2, 1, 0 and only the second one shuts
            // it down.
            synchronized (BillingGlobals.releaseLock) {
              int i = BillingGlobals.pendingReleaseCount - 1;
              BillingGlobals.pendingReleaseCount = i;
              if (i == 0) {
                BillingGlobals.releaseExecutor.shutdown();
                BillingGlobals.releaseExecutor = null;
              }
            }
          }
          return;
        case 2:
          PurchaseUpdater purchaseUpdater = (PurchaseUpdater) this.first;
          ViewConfig viewConfig = (ViewConfig) this.second;
          ViewConfig viewConfig2 = (ViewConfig) this.third;
          Activity activity = (UCropActivity) this.fourth;
          View view = (View) this.fifth;
          Window window = activity.getWindow();
          // The getClass calls throw NullPointerException early when a value is null.
          window.getClass();
          viewConfig.getClass();
          Function1 function1 = viewConfig.condition;
          Resources resources = view.getResources();
          resources.getClass();
          // Each ViewConfig's condition is evaluated against the view's resources, giving one
          // boolean per config that is passed to the updater along with the window and view.
          boolean booleanValue = ((Boolean) function1.invoke(resources)).booleanValue();
          viewConfig2.getClass();
          Function1 function12 = viewConfig2.condition;
          Resources resources2 = view.getResources();
          resources2.getClass();
          purchaseUpdater.apply(viewConfig, viewConfig2, window, view, booleanValue, ((Boolean) function12.invoke(resources2)).booleanValue());
          return;
        case 3:
          TaskFuture taskFuture = (TaskFuture) this.first;
          ResultFuture resultFuture = (ResultFuture) this.second;
          ListenableFuture listenableFuture = (ListenableFuture) this.third;
          ListenableFuture listenableFuture2 = (ListenableFuture) this.fourth;
          AtomicReference atomicReference = (AtomicStateRef) this.fifth;
          // If the task future has finished, resultFuture is set to follow listenableFuture.
          if (taskFuture.isDone()) {
            resultFuture.setFuture(listenableFuture);
            return;
          } else if (listenableFuture2.isCancelled()) {
            int stateCount = AtomicStateRef.stateCount;
            if (atomicReference.compareAndSet(FutureState.NOT_RUN, FutureState.CANCELLED)) {
              taskFuture.cancel(false);
              return;
            }
            return;
          } else {
            return;
          }
        case 4:
          Context context = (Context) this.first;
          FirebaseOptionsHolder firebaseOptionsHolder = (FirebaseOptionsHolder) this.second;
          String str = (String) this.third;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.fourth;
          ResultSink resultSink = (ResultSink) this.fifth;
          try {
            // A null context means the plugin has no engine, which becomes an
            // IllegalStateException routed through the catch into the completion source.
            if (context != null) {
              Preconditions.e(firebaseOptionsHolder.apiKey, "ApiKey must be set.");
              Preconditions.e(firebaseOptionsHolder.appId, "ApplicationId must be set.");
              FirebaseAppOptions firebaseAppOptions = new FirebaseAppOptions(firebaseOptionsHolder.appId, firebaseOptionsHolder.apiKey, firebaseOptionsHolder.databaseUrl, firebaseOptionsHolder.trackingId, firebaseOptionsHolder.messagingSenderId, firebaseOptionsHolder.storageBucket, null, firebaseOptionsHolder.projectId);
              try {
                // Looper.prepare throws if this thread already has a looper; that exception is
                // ignored so a repeat run on the same thread continues.
                Looper.prepare();
              } catch (Exception unused) {
              }
              String str2 = firebaseOptionsHolder.authDomain;
              // A custom auth domain is recorded under the app name in str only when one is given.
              if (str2 != null) {
                FlutterFirebasePlugin.customAuthDomain.getClass();
                FlutterFirebasePlugin.customAuthDomain.put(str, str2);
              }
              FirebaseAppInitializer appInitializer = FirebaseAppInitializer.initialize(firebaseAppOptions, context, str);
              resultSink.getClass();
              TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource();
              // InitTask runs on the plugin's cached thread pool with a fresh completion source
              // and the result sink.
              FlutterFirebasePlugin.cachedThreadPool.execute(new InitTask(appInitializer, taskCompletionSource2, resultSink));
              CompletionTask completionTask = taskCompletionSource2.a;
              completionTask.getClass();
              taskCompletionSource.b(Tasks.a(completionTask));
              return;
            }
            throw new IllegalStateException("FlutterFirebaseCorePlugin is not attached to an engine");
          } catch (Exception e) {
            taskCompletionSource.a(e);
            return;
          }
        case 5:
          List list2 = (List) this.first;
          LinkedHashSet<String> linkedHashSet = (LinkedHashSet) this.second;
          StateHolder stateHolder = (StateHolder) this.third;
          ReceiptCache receiptCache = (ReceiptCache) this.fourth;
          ErrorHandler errorHandler = (ErrorHandler) this.fifth;
          Iterable iterable = (Iterable) list2;
          // Purchases are grouped by product id in encounter order; for purchases p1 and p2 of A
          // and p3 of B the map is {A: [p1, p2], B: [p3]}.
          LinkedHashMap linkedHashMap = new LinkedHashMap();
          for (Object obj : iterable) {
            String productId = ((PurchaseWrapper) obj).getDetails().getProductId();
            Object obj2 = linkedHashMap.get(productId);
            if (obj2 == null) {
              obj2 = new ArrayList();
              linkedHashMap.put(productId, obj2);
            }
            ((List) obj2).add(obj);
          }
          LinkedHashMap linkedHashMap2 = new LinkedHashMap(linkedHashMap);
          // Requested ids with no purchase come from a set difference; with requested {A, B, C}
          // that leaves {C}, which triggers an in-app product query with the grouped map and cache
          // passed along, while an empty difference hands the map to the cache directly.
          Set subtract = SetOperationsKt.minus(linkedHashSet, (Iterable) linkedHashMap2.keySet());
          if (!((Collection) subtract).isEmpty()) {
            ((BillingConnection) stateHolder.connection).queryProducts(ProductType.INAPP, subtract, new LambdaDispatcher(12, stateHolder, linkedHashMap2, receiptCache), new ErrorCallback(errorHandler, 0));
          } else {
            receiptCache.invoke(linkedHashMap2);
          }
          return;
        case 6:
          URL url = (URL) this.first;
          DragState dragState = (DragState) this.second;
          String str3 = (String) this.third;
          ReentrantLock reentrantLock = (ReentrantLock) this.fourth;
          Condition condition = (Condition) this.fifth;
          // str3 is the JSON key to read; its null check comes before any connection opens.
          str3.getClass();
          URLConnection openConnection = url.openConnection();
          openConnection.getClass();
          HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
          try {
            try {
              InputStream inputStream = httpURLConnection.getInputStream();
              inputStream.getClass();
              // The body is read as UTF-8 through an 8192-character buffer and the named field is
              // stored in dragState.value; a missing key does not throw here.
              String response = AndroidUtils.readText(new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192));
              httpURLConnection.getInputStream().close();
              dragState.value = new JSONObject(response).optString(str3);
            } catch (Exception e2) {
              // Failures are logged at debug level with the exception message, or a fixed text
              // when it has none, and dragState.value keeps its earlier value.
              String name = PublicKeyLogTag.class.getName();
              String message = e2.getMessage();
              if (message == null) {
                message = "Error getting public key";
              }
              Log.d(name, message);
            }
            return;
          } finally {
            // The finally block disconnects and signals the condition under its lock on every
            // path, so a thread waiting on condition wakes whether the fetch succeeded or failed.
            httpURLConnection.disconnect();
            reentrantLock.lock();
            try {
              condition.signal();
            } finally {
              reentrantLock.unlock();
            }
          }
        case 7:
          final AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
          final BillingResult billingResult = (BillingResult) this.second;
          final BillingCallback<Boolean> billingCallback = (BillingCallback) this.third;
          BillingClient billingClient = (BillingClient) this.fourth;
          ArrayList arrayList = (ArrayList) this.fifth;
          // getAndSet lets only the first run go on: a later run finds true, only logs the billing
          // result as a warning message and returns without calling the callback.
          if (atomicBoolean.getAndSet(true)) {
            LogCategory logCategory = LogCategory.GOOGLE_ERROR;
            LazyWarningMessage warningMessage = new LazyWarningMessage(logCategory, billingResult, 4);
            // The log level follows the category's position in a switch map; GOOGLE_ERROR picks
            // one fixed branch, and debug, warn and info output appear only when the configured
            // level is at or below that level.
            switch (LogSwitchMap.$SwitchMap$unnamed$LogCategory[logCategory.ordinal()]) {
              case 1:
              case 5:
              case 8:
              case 9: {
                LogHandler logHandler = LogHandlerHolder.handler;
                if (LogLevelHolder.level.compareTo(LogLevel.DEBUG) <= 0) {
                  logHandler.debug(LogFormat.buildTag(LogLevel.DEBUG, new StringBuilder("[Purchases] - ")), (String) warningMessage.invoke());
                }
                return;
              }
              case 2:
              case 6:
              case 12:
              case 14:
                LogHandlerHolder.handler.error((String) warningMessage.invoke(), null);
                return;
              case 3:
              case 10:
              case 11:
              case 13: {
                LogHandler logHandler = LogHandlerHolder.handler;
                if (LogLevelHolder.level.compareTo(LogLevel.WARN) <= 0) {
                  logHandler.warn(LogFormat.buildTag(LogLevel.WARN, new StringBuilder("[Purchases] - ")), (String) warningMessage.invoke());
                }
                return;
              }
              case 4:
              case 7: {
                LogHandler logHandler = LogHandlerHolder.handler;
                if (LogLevelHolder.level.compareTo(LogLevel.INFO) <= 0) {
                  logHandler.info(LogFormat.buildTag(LogLevel.INFO, new StringBuilder("[Purchases] - ")), (String) warningMessage.invoke());
                }
                return;
              }
              default:
                return;
            }
          }
          try {
            billingResult.getClass();
            // Response code 0 is the billing library's OK code; on OK every requested feature is
            // checked in order and the first unsupported one stops the loop, e.g. features X and Y
            // with X OK and Y not give false.
            boolean z = billingResult.getResponseCode() == 0;
            if (z) {
              if (!arrayList.isEmpty()) {
                Iterator it = arrayList.iterator();
                while (true) {
                  if (!it.hasNext()) {
                    break;
                  }
                  BillingResult isFeatureSupported = billingClient.isFeatureSupported(((FeatureRequest) it.next()).getFeature());
                  isFeatureSupported.getClass();
                  z = isFeatureSupported.getResponseCode() == 0;
                  if (!z) {
                    break;
                  }
                }
              }
              // On OK the connection ends before the callback; on any other code the callback gets
              // false first and the connection ends after.
              billingClient.endConnection();
              billingCallback.onResult(Boolean.valueOf(z));
              return;
            }
            billingCallback.onResult(Boolean.FALSE);
            billingClient.endConnection();
            return;
          } catch (IllegalArgumentException e3) {
            LogCategory logCategory = LogCategory.GOOGLE_ERROR;
            ErrorMessageSupplier errorMessage = new ErrorMessageSupplier(logCategory, e3, 2);
            switch (LogSwitchMap.$SwitchMap$unnamed$LogCategory[logCategory.ordinal()]) {
              case 1:
              case 5:
              case 8:
              case 9: {
                LogHandler logHandler = LogHandlerHolder.handler;
                if (LogLevelHolder.level.compareTo(LogLevel.DEBUG) <= 0) {
                  logHandler.debug(LogFormat.buildTag(LogLevel.DEBUG, new StringBuilder("[Purchases] - ")), (String) errorMessage.invoke());
                }
                break;
              }
              case 2:
              case 6:
              case 12:
              case 14:
                LogHandlerHolder.handler.error((String) errorMessage.invoke(), null);
                break;
              case 3:
              case 10:
              case 11:
              case 13: {
                LogHandler logHandler = LogHandlerHolder.handler;
                if (LogLevelHolder.level.compareTo(LogLevel.WARN) <= 0) {
                  logHandler.warn(LogFormat.buildTag(LogLevel.WARN, new StringBuilder("[Purchases] - ")), (String) errorMessage.invoke());
                }
                break;
              }
              case 4:
              case 7: {
                LogHandler logHandler = LogHandlerHolder.handler;
                if (LogLevelHolder.level.compareTo(LogLevel.INFO) <= 0) {
                  logHandler.info(LogFormat.buildTag(LogLevel.INFO, new StringBuilder("[Purchases] - ")), (String) errorMessage.invoke());
                }
                break;
              }
              default:
                break;
            }
            billingCallback.onResult(Boolean.FALSE);
            return;
          }
        case 8:
          Set set = (Set) this.first;
          final ContactsContext contactsContext = (ContactsContext) this.second;
          ConsumerHolder consumerHolder = (ConsumerHolder) this.third;
          String str4 = (String) this.fourth;
          Uri uri = (Uri) this.fifth;
          // With no requested properties only the display name is read from uri's first row; a
          // null cursor, an empty result or any throwable leaves it null.
          if (set.isEmpty()) {
            contactsContext.getClass();
            String str5;
            try {
              Cursor cursor = contactsContext.context.getContentResolver().query(uri, new String[]{"display_name"}, null, null, null);
              if (cursor == null) {
                str5 = null;
              } else {
                try {
                  str5 = cursor.moveToFirst() ? cursor.getString(0) : null;
                } catch (Throwable th) {
                  // closeFinally handles the cursor before the throwable is rethrown to the outer
                  // catch, which turns it into a null name.
                  CloseableUtils.closeFinally(cursor, th);
                  throw th;
                }
                cursor.close();
              }
            } catch (Throwable th2) {
              // Any failure while reading the name leaves it unset.
              str5 = null;
            }
            contactsContext.reply(new ContactDetails(32764, str4, null, str5).toMap(), consumerHolder);
            return;
          }
          Context permissionContext = contactsContext.context;
          permissionContext.getClass();
          // Reading other properties needs READ_CONTACTS; checkSelfPermission returning 0 means
          // granted, otherwise an error reply explains the choice and nothing is queried.
          if (AndroidUtils.checkSelfPermission(permissionContext, "android.permission.READ_CONTACTS") == 0) {
            ExecutorService executorService = ContactsLoader.executor;
            ContentResolver contentResolver = contactsContext.context.getContentResolver();
            contentResolver.getClass();
            ContactDetails fetchContact = ContactsLoader.fetchContact(contentResolver, str4, set, null, null, false);
            // When the loader finds nothing, a minimal ContactDetails with only the id is sent so
            // the caller still gets a reply.
            if (fetchContact == null) {
              fetchContact = new ContactDetails(32766, str4, null, null);
            }
            contactsContext.reply(fetchContact.toMap(), consumerHolder);
            return;
          } else {
            contactsContext.replyError(consumerHolder, "showPicker(properties: …) requires READ_CONTACTS on Android. Grant the permission or call showPicker() without properties.", "flutter_contacts_error", null);
            return;
          }
        case 9:
          // Type 9 and the default branch only forward their five values to static helpers.
          WorkerUpdater.a((WorkManagerImpl) this.first, (String) this.second, (OperationImpl) this.third, (Function0) this.fourth, (WorkRequest) this.fifth);
          return;
        default:
          com.vungle.ads.internal.ui.x.a((com.vungle.ads.internal.ui.view.n) this.first, (String) this.second, (com.vungle.ads.internal.ui.x) this.third, (WebView) this.fourth, (Uri) this.fifth);
          return;
      }
    } catch (Throwable th) {
      // rethrow never returns; the throw only lets this statement end the method.
      throw rethrow(th);
    }
  }

  // Lets checked exceptions such as IOException leave run() unchanged.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the same throwable object leaves run whatever its type.
    throw (T) thrown;
  }
}
