/*
 * Wraps Android's formatDateTime with fixed flag sets for each date and time style. It also turns
 * a calendar day into the epoch milliseconds of its local midnight, with the today variant reading
 * the current date first.
 */
package com.ixnetor.wordfeud.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting in the device's locale, and day timestamps for the rating history.
 */
public class DateUtils {

    public static String FormatDateTimeWithoutYears(Context context, Date date) {
        return format(context, date, android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_NO_YEAR
                | android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    public static String FormatDateWithoutYear(Context context, Date date) {
        return format(context, date, android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_NO_YEAR
                | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String FormatDateNumeric(Context context, Date date) {
        return format(context, date, android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String FormatTimeWithoutSeconds(Context context, Date date) {
        return format(context, date, android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Every formatter passes through here, and a null date throws NullPointerException at
     * getTime().
     */
    private static String format(Context context, Date date, int flags) {
        return android.text.format.DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    /**
     * Midnight at the start of the given day (month counted from 0), in the local time zone.
     */
    public static long getMillisecondsSince1970(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the instance keeps the current hour, minute, second and millisecond,
        // and the result would not be midnight.
        calendar.clear();
        // Calendar is lenient by default, so out-of-range values roll over: day 32 of month 0
        // gives day 1 of month 1.
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static long getMillisecondsSince1970ForToday() {
        // Only the year, month and day of this instance are used; the time of day is dropped by
        // the clear() in the called method.
        Calendar today = Calendar.getInstance();
        return getMillisecondsSince1970(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }
}
