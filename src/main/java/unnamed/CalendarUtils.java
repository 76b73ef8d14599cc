/*
 * Splits an epoch millisecond value, or the current time when it is null, into GMT calendar fields
 * under the root locale and packs them into a DateTime.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class CalendarUtils {
   public static final TimeZone utcZone = TimeZone.getTimeZone("GMT");

   public static final DateTime fromMillis(Long millis) {
      Calendar calendar = Calendar.getInstance(utcZone, Locale.ROOT);
      if (millis != null) {
         calendar.setTimeInMillis(millis);
      }

      // The numeric keys are the Calendar constants for zone offset, DST offset, second, minute
      // and hour of day.
      int zoneOffset = calendar.get(15);
      int dstOffset = calendar.get(16);
      int seconds = calendar.get(13);
      int minutes = calendar.get(12);
      int hours = calendar.get(11);
      // Calendar counts days from Sunday (1); shift to a Monday-first index
      DayOfWeek dayOfWeek = (DayOfWeek) DayOfWeek.ALL_VALUES.get((calendar.get(7) + 5) % 7);
      int dayOfMonth = calendar.get(5);
      int dayOfYear = calendar.get(6);
      MonthOfYear month = (MonthOfYear) MonthOfYear.ALL_VALUES.get(calendar.get(2));
      int year = calendar.get(1);
      long timestamp = calendar.getTimeInMillis();
      // In GMT both offsets are 0, so the stored instant equals the input.
      return new DateTime(seconds, minutes, hours, dayOfWeek, dayOfMonth, dayOfYear, month, year, timestamp + (long)(zoneOffset + dstOffset));
   }
}
