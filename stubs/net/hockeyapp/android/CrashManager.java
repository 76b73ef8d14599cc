// Stand-in for HockeyApp's CrashManager: crashes are neither collected nor uploaded.
package net.hockeyapp.android;

import android.content.Context;

public final class CrashManager {

    private CrashManager() {
    }

    public static void initialize(Context context, String appIdentifier, CrashManagerListener listener) {
    }

    public static void execute(Context context, CrashManagerListener listener) {
    }
}
