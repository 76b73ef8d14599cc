/*
 * Serves one of twelve analytics operations, chosen by the variant fixed at construction, and
 * answers through a ResultReceiver2. Most cases unpack arguments from the incoming List, wrap the
 * receiver in a CallbackWrapper2 with a per-operation code, and submit a task to
 * FlutterFirebasePlugin.cachedThreadPool. That task completes a TaskCompletionSource, and a
 * listener on the resulting TaskSource passes the outcome to the wrapped callback. Cases 4 and 5
 * start no task and answer at once with an "unimplemented" PluginError wrapped in a Failure. The
 * handler keeps no state between calls apart from the two final fields.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.List;
import java.util.Map;

public final class AnalyticsMessageHandler implements ResultCallback3 {
    /**
     * Cases 0 to 10 each match one value; every other value, negative ones included, falls to the
     * default branch.
     */
    public final int variant;
    /**
     * Declared as AnalyticsApi, but every branch casts it to AnalyticsPlugin, so any other
     * implementation throws ClassCastException.
     */
    public final AnalyticsApi firebaseAnalytics;

    public AnalyticsMessageHandler(AnalyticsApi api, int variant) {
        this.variant = variant;
        this.firebaseAnalytics = api;
    }

    @Override // unnamed.ResultCallback3
    public final void handle(Object obj, ResultReceiver2 receiver) {
        int i = this.variant;
        AnalyticsApi api = this.firebaseAnalytics;
        switch (i) {
            case 0: {
                // Calling getClass on a null argument list throws NullPointerException before any
                // work is queued.
                obj.getClass();
                // The element is not null-checked here, so a null map is handed on to MapTask
                // unchanged.
                Map map = (Map) ((List) obj).get(0);
                // Each case uses its own code for the wrapper, which ties the reply to this
                // operation.
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 6);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                // The work runs on the shared pool, off the calling thread; the task must complete
                // the TaskCompletionSource, or the callback is never reached.
                FlutterFirebasePlugin.cachedThreadPool.execute(new MapTask(plugin, map, taskCompletionSource));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                // The listener is attached after the task is submitted and delivers the task's
                // outcome to the callback.
                taskSource.addOnCompleteListener(new CallbackDispatcher2(3, plugin, callback));
                return;
            }
            case 1: {
                // Cases 1, 2 and 9 read no arguments, so obj is never touched and may even be
                // null.
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 16);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(taskCompletionSource, plugin, 1));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new CallbackDispatcher2(1, plugin, callback));
                return;
            }
            case 2: {
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 10);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(taskCompletionSource, plugin, 0));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new TaskListener(28, plugin, callback));
                return;
            }
            case 3: {
                obj.getClass();
                Object arg = ((List) obj).get(0);
                // Unlike case 0, a null first element throws NullPointerException here instead of
                // being passed on.
                arg.getClass();
                Map map = (Map) arg;
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 9);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new MapTask(map, plugin, taskCompletionSource, 2));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new CallbackDispatcher2(5, plugin, callback));
                return;
            }
            case 4: {
                obj.getClass();
                Object arg = ((List) obj).get(0);
                arg.getClass();
                Map map = (Map) arg;
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 15);
                ((AnalyticsPlugin) api).getClass();
                ErrorCodes errorCodes = Failure.Companion;
                // No task is queued; the receiver gets the failure synchronously on the calling
                // thread.
                callback.invoke(new Failure(new ErrorResult(new PluginError("unimplemented", "initiateOnDeviceConversionMeasurement is only available on iOS."))));
                return;
            }
            case 5: {
                obj.getClass();
                Object arg = ((List) obj).get(0);
                arg.getClass();
                // The argument is still checked and cast though never used, so a malformed call
                // throws instead of getting the unimplemented error.
                String str = (String) arg;
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 8);
                ((AnalyticsPlugin) api).getClass();
                ErrorCodes errorCodes = Failure.Companion;
                callback.invoke(new Failure(new ErrorResult(new PluginError("unimplemented", "logTransaction is only available on iOS."))));
                return;
            }
            case 6: {
                obj.getClass();
                // No null check: a null string reaches TaskRunnable as is.
                String str = (String) ((List) obj).get(0);
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 7);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(plugin, str, 11, taskCompletionSource));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new TaskListener(29, plugin, callback));
                return;
            }
            case 7: {
                obj.getClass();
                List list = (List) obj;
                Object arg = list.get(0);
                arg.getClass();
                String first = (String) arg;
                // The list must hold at least two elements, or get(1) throws
                // IndexOutOfBoundsException; only the first string is null-checked.
                String second = (String) list.get(1);
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 13);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new PairTask(plugin, first, second, taskCompletionSource, 3));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new TaskListener(26, plugin, callback));
                return;
            }
            case 8: {
                obj.getClass();
                Object arg = ((List) obj).get(0);
                arg.getClass();
                // The element must be a Boolean; any other type throws ClassCastException before
                // unboxing.
                boolean booleanValue = ((Boolean) arg).booleanValue();
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 11);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new FlagTask(plugin, booleanValue, taskCompletionSource));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new TaskListener(27, plugin, callback));
                return;
            }
            case 9: {
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 17);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(plugin, taskCompletionSource));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new CallbackDispatcher2(4, plugin, callback));
                return;
            }
            case 10: {
                obj.getClass();
                Object arg = ((List) obj).get(0);
                arg.getClass();
                // The element must be a Long; an Integer here throws ClassCastException rather
                // than being widened.
                long longValue = ((Long) arg).longValue();
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 14);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new BackgroundTask(plugin, longValue, taskCompletionSource));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new CallbackDispatcher2(0, plugin, callback));
                return;
            }
            // Reached for every variant other than 0 to 10; like case 3, it requires a non-null
            // map.
            default: {
                obj.getClass();
                Object arg = ((List) obj).get(0);
                arg.getClass();
                Map map = (Map) arg;
                CallbackWrapper2 callback = new CallbackWrapper2(receiver, 12);
                AnalyticsPlugin plugin = (AnalyticsPlugin) api;
                plugin.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new MapTask(map, plugin, taskCompletionSource, 1));
                TaskSource taskSource = taskCompletionSource.a;
                taskSource.getClass();
                taskSource.addOnCompleteListener(new CallbackDispatcher2(2, plugin, callback));
                return;
            }
        }
    }
}
