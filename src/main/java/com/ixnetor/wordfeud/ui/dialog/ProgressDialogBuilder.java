/*
 * Collects settings for a progress dialog and applies them all to a new ProgressDialog in create.
 * The defaults are non-cancelable, indeterminate and the please-wait text, and the setters return
 * the builder for chaining.
 */
package com.ixnetor.wordfeud.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixnetor.wordfeud.R;

public class ProgressDialogBuilder {
    private Context mContext;

    private boolean mCancelable;
    private boolean mIndeterminate;
    private String mMessage;

    public ProgressDialogBuilder(Context context) {
        mContext = context;
        mCancelable = false;
        mIndeterminate = true;
        mMessage = mContext.getString(R.string.please_wait);
    }

    public ProgressDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public ProgressDialogBuilder setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        return this;
    }

    public ProgressDialogBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Each call builds a fresh dialog, so the builder can be reused. Setter changes made later
     * affect only dialogs created after them.
     */
    public ProgressDialog create() {
        ProgressDialog progress = new ProgressDialog(mContext);
        progress.setCancelable(mCancelable);
        progress.setIndeterminate(mIndeterminate);
        progress.setMessage(mMessage);
        return progress;
    }
}
