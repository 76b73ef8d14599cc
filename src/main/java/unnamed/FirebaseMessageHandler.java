/*
 * Answers host API messages by running the work on a background pool and replying when it
 * finishes. The kind value picks one of three operations. Each one wraps the result receiver in a
 * CallbackWrapper2 and creates a TaskCompletionSource. It then submits a runnable holding the
 * plugin's context and that source to FlutterFirebasePlugin.cachedThreadPool. Last, it passes the
 * source and the wrapper to ResultSink.listen. Every branch casts the plugin to ResultSink, so any
 * other CoreHostApi implementation throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.List;

public final class FirebaseMessageHandler implements ResultCallback3 {
    public final int kind;
    public final CoreHostApi plugin;

    public FirebaseMessageHandler(CoreHostApi api, int i) {
        this.kind = i;
        this.plugin = api;
    }

    @Override
    public final void handleMessage(Object obj, ResultReceiver2 result) {
        int i = this.kind;
        CoreHostApi api = this.plugin;
        switch (i) {
            case 0:
                // The message must be a list holding a String at index 0 and a
                // FirebaseOptionsHolder at index 1. A shorter list throws
                // IndexOutOfBoundsException, and other element types throw ClassCastException.
                List list = (List) obj;
                Object obj2 = list.get(0);
                String str = (String) obj2;
                Object obj3 = list.get(1);
                FirebaseOptionsHolder firebaseOptionsHolder = (FirebaseOptionsHolder) obj3;
                // Each branch gives CallbackWrapper2 its own kind value (23, 21, 22), which ties
                // the reply to the operation.
                CallbackWrapper2 callbackWrapper2 = new CallbackWrapper2(result, 23);
                ResultSink resultSink = (ResultSink) api;
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                Context context = resultSink.context;
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable2(context, firebaseOptionsHolder, str, taskCompletionSource, resultSink, 4));
                ResultSink.listen(taskCompletionSource, callbackWrapper2);
                return;
            case 1:
                CallbackWrapper2 callbackWrapper22 = new CallbackWrapper2(result, 21);
                ResultSink resultSink2 = (ResultSink) api;
                TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource();
                Context context2 = resultSink2.context;
                // The arguments are ordered context, sink, source here, but context, source, sink
                // in the default branch.
                FlutterFirebasePlugin.cachedThreadPool.execute(new ContextTaskRunnable(context2, resultSink2, taskCompletionSource2));
                ResultSink.listen(taskCompletionSource2, callbackWrapper22);
                return;
            default:
                CallbackWrapper2 callbackWrapper23 = new CallbackWrapper2(result, 22);
                ResultSink resultSink3 = (ResultSink) api;
                TaskCompletionSource taskCompletionSource3 = new TaskCompletionSource();
                Context context3 = resultSink3.context;
                FlutterFirebasePlugin.cachedThreadPool.execute(new ContextTaskRunnable(context3, taskCompletionSource3, resultSink3));
                ResultSink.listen(taskCompletionSource3, callbackWrapper23);
                return;
        }
    }
}
