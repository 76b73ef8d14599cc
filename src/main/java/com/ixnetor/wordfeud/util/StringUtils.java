/*
 * Static string helpers for joining, reading a stream as text, null-aware comparison and defaults,
 * capitalizing, and turning line breaks into HTML.
 */
package com.ixnetor.wordfeud.util;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * String helpers that the app needs beyond android.text.TextUtils.
 */
public class StringUtils {

    public static String join(String separator, Iterable<?> items) {
        StringBuilder result = new StringBuilder();
        for (Object item : items) {
            // The separator goes before an item only when something is already in the builder, so
            // an item that adds nothing at the start gets none: "," with ["", "a"] gives "a".
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Reads the whole stream as UTF-8 text; the caller closes it.
     */
    public static String fromInputStream(InputStream input) throws IOException {
        return IOUtils.toString(input, "UTF-8");
    }

    /**
     * Compares ignoring case, with null before every string.
     */
    public static int compareToIgnoreCase(String s1, String s2) {
        if (s1 == null || s2 == null) {
            // (null, "a") gives -1, ("a", null) gives 1, and (null, null) gives 0.
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        return s1.compareToIgnoreCase(s2);
    }

    public static String capitalize(Locale locale, String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.substring(0, 1).toUpperCase(locale) + s.substring(1);
    }

    public static String convertNewlinesToBr(String s) {
        // The carriage-return-plus-newline pair is replaced first; replacing the lone newline
        // first would leave a carriage return before each <br>.
        return s.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    public static String defaultIfNullOrEmpty(String s, String defaultString) {
        return (s == null || s.isEmpty()) ? defaultString : s;
    }

    public static boolean equalAndNotNull(String s1, String s2) {
        // False when s1 is null, even if s2 is null too.
        return s1 != null && s1.equals(s2);
    }
}
