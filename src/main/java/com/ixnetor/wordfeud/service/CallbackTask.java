package com.ixnetor.wordfeud.service;

import android.os.SystemClock;
import android.util.Log;

import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONException;

/**
 * Base class for runnables that performs a task and then runs a callback with
 * the result. A call back interface should be supplied in the constructor to
 * notify about exceptions occurring outside the regular task logic (typically
 * while the network communication is going on).
 *
 * @see WordFeudService
 */
abstract class CallbackTask implements Runnable {

    protected final WordFeudService mService;
    private WordFeudService.GenericCallback mCallback;
    /**
     * One automatic re-login per task instance. After it is used, a further login_required
     * response is returned to the task unchanged.
     */
    private int mLoginAttempts = 1;
    private boolean mPasswordFailed;

    /**
     * Instantiates a new callback task.
     *
     * @param service  the service
     * @param callback the callback used when reporting exceptions that were
     *                 thrown while running the task
     */
    public CallbackTask(WordFeudService service,
                        WordFeudService.GenericCallback callback) {
        mService = service;
        mCallback = callback;
    }

    @Override
    public void run() {
        // Any exception from performTask, unchecked ones included, skips runCallback and is
        // reported through the callback instead.
        try {
            performTask();
            runCallbackOnMainThread();
        } catch (final Exception e) {
            if (WordFeudConfig.DEBUG) {
                Log.e(getClass().getName(), e.getMessage(), e);
            }

            reportExceptionOnMainThread(e);
        }
    }

    protected void runCallbackOnMainThread() {
        mService.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runCallback();
            }
        });
    }

    protected void reportExceptionOnMainThread(final Exception e) {
        mService.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Rethrown only so the catch clauses can dispatch on its type; a JSONException
                    // is wrapped as a ProtocolException.
                    throw e;
                } catch (ConnectionException ex) {
                    // With a null callback the failure is dropped; only the generic case still
                    // calls debugFail.
                    if (mCallback != null)
                        mCallback.onConnectionException(ex);
                } catch (JSONException ex) {
                    if (mCallback != null)
                        mCallback.onProtocolException(new ProtocolException(ex.toString()));
                } catch (ProtocolException ex) {
                    if (mCallback != null)
                        mCallback.onProtocolException(ex);
                } catch (Exception ex) {
                    Utils.debugFail(this.getClass().getName(), "unexpected exception", ex);
                    if (mCallback != null)
                        mCallback.onException(ex);
                }

            }
        });
    }

    protected void notifyUnexpectedErrorType(String error, String message) {
        String msg = "Unexpected error type: " + error + "\nMessage;\n"
                + message;
        if (mCallback != null)
            mCallback.onProtocolException(new ProtocolException(msg));
    }

    /**
     * Maybe performs a login, i.e. if the given response failed with
     * login_required and there are still login attempts left it will try to
     * login.
     *
     * @param response network response
     * @return true if a login was performed and succeeded, so the request
     * should be retried; false otherwise
     */
    protected boolean maybeLogin(WebFeudClient.WebFeudResponse response) throws JSONException,
            ConnectionException {
        // Only login_required failures trigger a login. Successes and other errors return false
        // without using up the attempt.
        if (!response.isSuccess()
                && response.getErrorType().equals("login_required")) {
            if (mLoginAttempts > 0) {
                mLoginAttempts--;
                WebFeudClient.WebFeudResponse loginResponse = mService
                        .performLoginByIdOrFacebook();
                if (loginResponse.isSuccess()) {
                    mPasswordFailed = false;
                    return true;
                } else {
                    if ("wrong_password".equals(loginResponse.getErrorType())) {
                        // A failed login with any other error type leaves mPasswordFailed
                        // unchanged.
                        mPasswordFailed = true;
                    }
                    // Blocks the worker thread for one second before the caller goes on to report
                    // the failure.
                    SystemClock.sleep(1000);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if login attempt failed just before, caused by wrong
     * password.
     */
    protected boolean getPasswordFailed() {
        return mPasswordFailed;
    }

    /**
     * Perform task to be started on worker thread. Result from task must be
     * stored so that it can be used by the callback.
     *
     * @see #runCallback
     */
    protected abstract void performTask() throws ConnectionException,
            JSONException, ProtocolException;

    /**
     * Running on the main thread.
     */
    protected abstract void runCallback();

}
