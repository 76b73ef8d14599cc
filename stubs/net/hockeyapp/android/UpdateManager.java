// Stand-in for HockeyApp's UpdateManager: no update check is made.
package net.hockeyapp.android;

import android.app.Activity;

public final class UpdateManager {

    private UpdateManager() {
    }

    public static void register(Activity activity, String appIdentifier) {
    }
}
