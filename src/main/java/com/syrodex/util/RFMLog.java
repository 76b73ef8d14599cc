package com.syrodex.util;

import android.util.Log;

/**
 * Missing from the tree: the SDK's log switches, asked before each log line. They follow the
 * Android log level of the tag "RFM".
 */
public final class RFMLog {
    private static final String TAG = "RFM";

    public static boolean canLogVerbose() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static boolean canLogDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean canLogInfo() {
        return Log.isLoggable(TAG, Log.INFO);
    }

    public static boolean canLogErr() {
        return Log.isLoggable(TAG, Log.ERROR);
    }
}
