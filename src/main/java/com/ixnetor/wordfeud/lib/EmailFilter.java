package com.ixnetor.wordfeud.lib;

import com.ixnetor.wordfeud.util.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 *  Class to help filter user email addresses
 */
public class EmailFilter {

    private WordFeudSettings mSettings;

    /**
     * Constructs the filter.
     *
     * @param settings The settings object to fetch data from
     */
    public EmailFilter(WordFeudSettings settings) {
        mSettings = settings;
    }

    /**
     * Checks if the provided `inviteeEmail` is among the users own email addresses.
     *
     * @param inviteeEmail The address to check
     * @return `true` if among the users own email addresses.
     */
    public boolean isPlayersOwnEmailAddress(String inviteeEmail) {
        String settingsEmail = mSettings.getEmail() != null ? mSettings.getEmail().toLowerCase(Locale.US) : null;
        String inviteeEmailNormalized = (inviteeEmail != null ? inviteeEmail.trim().toLowerCase(Locale.US) : null);
        return StringUtils.equalAndNotNull(settingsEmail, inviteeEmailNormalized);
    }

    /**
     * Returns true only for a non-empty array whose every entry is the player's own address. An
     * empty array gives false, and a null array throws.
     */
    public boolean onlyPlayersOwnEmailAddress(String[] inviteeEmails) {
        boolean result = false;
        if (inviteeEmails.length != 0) {
            result = true;
            for (String inviteeEmail : inviteeEmails) {
                if (!isPlayersOwnEmailAddress(inviteeEmail)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Builds a new array in input order without the player's own address. All other entries are
     * kept, including duplicates and nulls.
     */
    public String[] filterOutUsersOwnEmailAddress(String[] inviteeEmails) {
        ArrayList<String> filteredEmails = new ArrayList<String>(inviteeEmails.length);
        for (String inviteeEmail : inviteeEmails) {
            if (!isPlayersOwnEmailAddress(inviteeEmail)) {
                filteredEmails.add(inviteeEmail);
            }
        }
        return filteredEmails.toArray(new String[filteredEmails.size()]);
    }
}
