/*
 * Shows an alert dialog whose title, message and up to three button labels travel in the
 * fragment's argument bundle, so they survive the fragment being recreated. The nested Builder
 * fills that bundle, and create hands it to a new fragment. onCreateDialog reads it back and wires
 * each button to report which one was pressed to a Listener, which is the hosting activity when it
 * implements the interface. showOnce does nothing when a fragment with the same tag is already
 * registered, and by default the tag is built from the dialog's texts.
 */
package com.ixnetor.wordfeud.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.ixnetor.wordfeud.R;

public class SimpleDialogFragment extends AppCompatDialogFragment {

    public enum DialogButton {
        POSITIVE,
        NEGATIVE,
        NEUTRAL,
    }

    public interface Listener {
        void onDialogButtonClick(SimpleDialogFragment dialog, DialogButton which);
    }

    /**
     * Keeps the context only to resolve resource ids into strings; every setting goes into the
     * bundle.
     */
    public static class Builder {
        private Context mContext;
        private Bundle mArguments;

        public Builder(Context context) {
            mContext = context;
            mArguments = new Bundle();
            // A positive button labelled with the OK string is always present unless it is
            // relabelled. Negative and neutral buttons appear only when set.
            mArguments.putString(ARG_POSITIVE_BUTTON, context.getString(R.string.ok));
        }

        public Builder setTitle(String title) {
            mArguments.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setMessage(String message) {
            mArguments.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setPositiveButton(String positiveButton) {
            mArguments.putString(ARG_POSITIVE_BUTTON, positiveButton);
            return this;
        }

        public Builder setPositiveButton(int positiveButton) {
            return setPositiveButton(mContext.getString(positiveButton));
        }

        public Builder setNeutralButton(String neutralButton) {
            mArguments.putString(ARG_NEUTRAL_BUTTON, neutralButton);
            return this;
        }

        public Builder setNeutralButton(int neutralButton) {
            return setNeutralButton(mContext.getString(neutralButton));
        }

        public Builder setNegativeButton(String negativeButton) {
            mArguments.putString(ARG_NEGATIVE_BUTTON, negativeButton);
            return this;
        }

        public Builder setNegativeButton(int negativeButton) {
            return setNegativeButton(mContext.getString(negativeButton));
        }

        public SimpleDialogFragment create() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setArguments(mArguments);
            return dialog;
        }
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON = "positiveButton";
    private static final String ARG_NEUTRAL_BUTTON = "neutralButton";
    private static final String ARG_NEGATIVE_BUTTON = "negativeButton";

    /**
     * Stays null when the host activity doesn't implement Listener; then a button click only
     * dismisses the dialog.
     */
    private Listener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be non-null here, which holds for instances made through
        // Builder.create.
        final Bundle args = getArguments();

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(args.getString(ARG_TITLE))
               .setMessage(args.getString(ARG_MESSAGE))
               .setPositiveButton(args.getString(ARG_POSITIVE_BUTTON),
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int id) {
                               if (mListener != null) {
                                   mListener.onDialogButtonClick(SimpleDialogFragment.this,
                                           DialogButton.POSITIVE);
                               }
                           }
                       });
        // containsKey decides whether the button is added, so an absent key means no negative
        // button at all.
        if (args.containsKey(ARG_NEGATIVE_BUTTON)) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE_BUTTON),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (mListener != null) {
                                mListener.onDialogButtonClick(SimpleDialogFragment.this,
                                        DialogButton.NEGATIVE);
                            }
                        }
                    });
        }
        if (args.containsKey(ARG_NEUTRAL_BUTTON)) {
            builder.setNeutralButton(args.getString(ARG_NEUTRAL_BUTTON),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (mListener != null) {
                                mListener.onDialogButtonClick(SimpleDialogFragment.this,
                                        DialogButton.NEUTRAL);
                            }
                        }
                    });
        }

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Listener) {
            mListener = (Listener) activity;
        }
    }

    /**
     * findFragmentByTag sees only fragments already added to the manager, so repeated calls with
     * the same tag show the dialog once.
     */
    public void showOnce(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            show(manager, tag);
        }
    }

    public void showOnce(FragmentManager manager) {
        String tag = getFragmentTag();
        showOnce(manager, tag);
    }

    /**
     * Joining the texts gives dialogs with identical content the same tag, and a missing entry
     * adds the text "null". For example, title "A", message "B", positive "OK" and no other
     * buttons give "ABOKnullnull".
     */
    private String getFragmentTag() {
        Bundle args = getArguments();
        return args.getString(ARG_TITLE) + args.getString(ARG_MESSAGE)
                + args.getString(ARG_POSITIVE_BUTTON)
                + args.getString(ARG_NEGATIVE_BUTTON)
                + args.getString(ARG_NEUTRAL_BUTTON);
    }
}
