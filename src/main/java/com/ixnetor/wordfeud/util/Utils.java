package com.ixnetor.wordfeud.util;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.ixnetor.wordfeud.lib.WordFeudConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Small helpers shared by the app: password hashing, debug checks, geometry and date comparison.
 */
public class Utils {

    /**
     * Reports a state that should never happen: logged always, and in debug builds thrown.
     */
    public static void debugFail(String tag, String message) {
        Log.e(tag, message);
        if (WordFeudConfig.DEBUG) {
            throw new IllegalStateException(tag + ": " + message);
        }
    }

    public static void debugFail(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
        if (WordFeudConfig.DEBUG) {
            throw new IllegalStateException(tag + ": " + message, cause);
        }
    }

    /**
     * The form in which a password is stored and sent to the server: the hex SHA-1 digest of the
     * raw password's UTF-8 bytes.
     */
    public static String getHashedPassword(String rawPassword) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(rawPassword.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the app runs in a Robolectric unit test rather than on a device.
     */
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * True when both dates are null, or both are set and at most deltaMs apart.
     */
    public static boolean datesEqualDeltaMs(Date date1, Date date2, long deltaMs) {
        if (date1 == null || date2 == null) {
            return date1 == date2;
        }
        return Math.abs(date1.getTime() - date2.getTime()) <= deltaMs;
    }

    /**
     * Distance from a point to the nearest point of a rectangle; 0 inside it.
     */
    public static float distanceBetweenPointAndRect(float x, float y, RectF rect) {
        float dx = Math.max(Math.max(rect.left - x, 0), x - rect.right);
        float dy = Math.max(Math.max(rect.top - y, 0), y - rect.bottom);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distanceBetweenPointAndRect(PointF point, RectF rect) {
        return distanceBetweenPointAndRect(point.x, point.y, rect);
    }
}
