package com.ixnetor.wordfeud.lib;

/**
 * Simple class to decide if what kind of things may be displayed to the
 * user in place of an email address.
 */
public class EmailDisplayFormatter {

    private static final String FACEBOOK_MAGIC = "_fb_";

    private final String mUserEmail;

    /**
     * Constructor.
     *
     * @param userEmail  The original email string
     */
    public EmailDisplayFormatter(String userEmail) {
        mUserEmail = userEmail;
    }

    /**
     * Returns something suitable to display in place of the email string
     *
     * @return a String to display to the user in place of the provided user email
     */
    public String emailToDisplay() {
        // Requires a non-null email. Addresses beginning with "_fb_" produce an empty string;
        // every other address is returned unchanged.
        if (mUserEmail.startsWith(FACEBOOK_MAGIC)) {
            return "";
        } else {
            return mUserEmail;
        }
    }
}
