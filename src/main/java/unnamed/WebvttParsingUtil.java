/*
 * Static helpers that turn WebVTT text values into numbers: percentages into fractions and
 * timestamps into microseconds.
 */
package unnamed;

import android.os.Build;
import java.util.regex.Pattern;

public abstract class WebvttParsingUtil {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Pattern.compile("^NOTE([ \t].*)?$");
    }

    public static float parsePercentage(String str) {
        if (str.endsWith("%")) {
            // Strips the trailing % and divides by 100, so "50%" gives 0.5. A non-numeric body
            // throws NumberFormatException from parseFloat.
            return Float.parseFloat(str.substring(0, str.length() - 1)) / 100.0f;
        }
        throw new NumberFormatException("Percentages must end with %");
    }

    // Parses [hh:]mm:ss.ttt into microseconds.
    public static long parseTimestamp(String str) {
        int sdkInt = Build.VERSION.SDK_INT;
        String[] parts = str.split("\\.", 2);
        // The limit of -1 keeps every field. Each field multiplies the running total by 60 before
        // being added, so the optional hours field works.
        String[] fields = parts[0].split(":", -1);
        int length = fields.length;
        long seconds = 0;
        for (int index = 0; index < length; index++) {
            seconds = (seconds * 60) + Long.parseLong(fields[index]);
        }
        long millis = seconds * 1000;
        if (parts.length == 2) {
            millis += Long.parseLong(parts[1]);
        }
        // Example: "01:02.500" gives 62 seconds, then 62,500 ms, then 62,500,000 µs.
        return millis * 1000;
    }
}
