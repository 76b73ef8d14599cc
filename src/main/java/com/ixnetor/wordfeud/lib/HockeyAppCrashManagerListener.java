/*
 * Supplies the HockeyApp crash manager with the player's ID and a contact line read from the given
 * settings, and lets crash reports upload without asking the user.
 */
package com.ixnetor.wordfeud.lib;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Preset various identifiers in the HockeyApp CrashManager
 */
public class HockeyAppCrashManagerListener extends CrashManagerListener {

    WordFeudSettings mWordFeudSettings;

    public HockeyAppCrashManagerListener(WordFeudSettings wordFeudSettings) {
        mWordFeudSettings = wordFeudSettings;
    }
    @Override
    public String getUserID() {
        return String.valueOf(mWordFeudSettings.getUserId());
    }

    @Override
    public String getContact() {
        String username = mWordFeudSettings.getUsername();
        String email = mWordFeudSettings.getEmail();
        // For username u and email e this yields "u (e)"; String.format prints a null value as
        // "null".
        return String.format("%s (%s)", username, email);
    }


    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }
}
