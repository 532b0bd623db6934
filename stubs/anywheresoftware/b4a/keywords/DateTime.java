// Runtime replacement: DateTime keyword (ticks = ms since epoch, date/time formats on SimpleDateFormat).
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    public static final long TicksPerDay = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String getDateFormat() {
        return dateFormat.toPattern();
    }

    public static void setDateFormat(String pattern) {
        dateFormat = new SimpleDateFormat(pattern);
    }

    public static String getTimeFormat() {
        return timeFormat.toPattern();
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = new SimpleDateFormat(pattern);
    }

    public static String Date(long ticks) {
        return dateFormat.format(new Date(ticks));
    }

    public static String Time(long ticks) {
        return timeFormat.format(new Date(ticks));
    }

    /** Parses a date written in the current DateFormat; throws on text that does not match. */
    public static long DateParse(String date) {
        try {
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = calendar(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static int GetYear(long ticks) {
        return calendar(ticks).get(Calendar.YEAR);
    }

    public static int GetDayOfMonth(long ticks) {
        return calendar(ticks).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }
}
