/*
 * Turns an exception, or a server error type with its message, into a localized title and message
 * for an error dialog. Each constructor sets both fields once, picking the text by exception class
 * or by error type string. The getters only read those fields back, and nothing changes them
 * afterwards.
 */
package com.ixnetor.wordfeud.ui.dialog;

import android.content.Context;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.facebook.FacebookCommunicationException;
import com.ixnetor.wordfeud.facebook.FacebookLinkedToOtherAccountException;
import com.ixnetor.wordfeud.facebook.FacebookOverrideAttemptException;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

public class ExceptionDialogRepresentation {
    private String mTitle;
    private String mMessage;

    /**
     * The checks run in order and the first matching instanceof wins, so a subclass of an earlier
     * type takes that branch. Anything unmatched gets a generic title, with the exception's
     * toString as the message.
     */
    public ExceptionDialogRepresentation(Context context, Exception exception) {
        if (exception instanceof ProtocolException) {
            mTitle = context.getString(R.string.server_error);
            // The server's own message text goes in as a format argument of the detailed-message
            // resource.
            mMessage = context.getString(R.string.server_error_detailed_message,
                    exception.getMessage());
        }
        else if (exception instanceof ConnectionException) {
            mTitle = context.getString(R.string.connection_error);
            mMessage = context.getString(R.string.connection_error_message);
        }
        else if (exception instanceof FacebookCommunicationException) {
            mTitle = context.getString(R.string.facebook_comm_error);
            mMessage = context.getString(R.string.facebook_comm_error_friend_list_message);
        }
        else if (exception instanceof FacebookLinkedToOtherAccountException) {
            mTitle = context.getString(R.string.linked_to_another_user);
            mMessage = context.getString(R.string.linked_to_another_user_message);
        }
        else if (exception instanceof FacebookOverrideAttemptException) {
            mTitle = context.getString(R.string.wrong_facebook_profile);
            mMessage = context.getString(R.string.wrong_facebook_profile_message);
        }
        else {
            mTitle = context.getString(R.string.exception_encountered);
            mMessage = exception.toString();
        }
    }

    /**
     * Each known error type maps to a fixed "could not add friend" title and its own message. A
     * switch on a null errorType throws NullPointerException.
     */
    public ExceptionDialogRepresentation(Context context, String errorType, String errorMessage) {
        switch (errorType) {
            case "user_not_found":
                mTitle = context.getString(R.string.could_not_add_friend);
                mMessage = context.getString(R.string.user_not_found);
                break;

            case "blacklisted":
                mTitle = context.getString(R.string.could_not_add_friend);
                mMessage = context.getString(R.string.you_are_blacklisted_by_user);
                break;

            case "limit_exceeded":
                mTitle = context.getString(R.string.could_not_add_friend);
                mMessage = context.getString(R.string.too_many_relationships);
                break;

            // Unknown types fall back to the server-error text with the raw type and message
            // embedded. For example, type "x" with message "y" yields a text starting "Unexpected
            // error type: x", with "y" on the lines after it.
            default:
                String message = "Unexpected error type: " + errorType
                        + "\nMessage;\n" + errorMessage;
                mTitle = context.getString(R.string.server_error);
                mMessage = context.getString(R.string.server_error_detailed_message, message);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }
}
