// Part of the Facebook SDK stand-in (CallbackManager): keeps one result handler per request code,
// and remembers the activity a ShareDialog bound it to. The stand-in's login and share "dialogs"
// show no screen: they post their outcome to the manager of the calling activity on the main
// looper, as if that activity had received it in onActivityResult.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

    public static final int LOGIN_REQUEST_CODE = FacebookSdk.REQUEST_CODE_BASE;
    public static final int SHARE_REQUEST_CODE = FacebookSdk.REQUEST_CODE_BASE + 1;

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    /** Every manager created, oldest first. */
    private static final List<WeakReference<CallbackManagerImpl>> sManagers = new ArrayList<>();

    private final Map<Integer, ResultHandler> mHandlers = new HashMap<>();
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    CallbackManagerImpl() {
        synchronized (sManagers) {
            sManagers.add(new WeakReference<>(this));
        }
    }

    public synchronized void registerHandler(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    public void bindToActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * The newest manager bound to the activity that has a handler for the request code; when no
     * manager is bound to it, the newest manager with such a handler. Null when there is none.
     */
    public static CallbackManagerImpl find(Activity activity, int requestCode) {
        CallbackManagerImpl newestWithHandler = null;
        synchronized (sManagers) {
            for (int i = sManagers.size() - 1; i >= 0; i--) {
                CallbackManagerImpl manager = sManagers.get(i).get();
                if (manager == null) {
                    sManagers.remove(i);
                } else if (manager.hasHandler(requestCode)) {
                    if (manager.mActivity.get() == activity) {
                        return manager;
                    }
                    if (newestWithHandler == null) {
                        newestWithHandler = manager;
                    }
                }
            }
        }
        return newestWithHandler;
    }

    private synchronized boolean hasHandler(int requestCode) {
        return mHandlers.containsKey(requestCode);
    }

    /** Hands a result to this manager on the main looper, as an activity result would arrive. */
    public void deliverLater(final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (this) {
            handler = mHandlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }
}
