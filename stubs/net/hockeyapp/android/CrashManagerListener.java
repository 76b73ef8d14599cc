// Stand-in for HockeyApp's CrashManagerListener: the details a crash report would carry. The
// stand-in CrashManager sends no reports, so nothing asks for them.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    public String getUserID() {
        return null;
    }

    public String getContact() {
        return null;
    }

    public boolean shouldAutoUploadCrashes() {
        return false;
    }
}
