// Runtime replacement: DateUtils code module (periods between dates, adding periods, building dates) on java.time.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;

public class dateutils {

    /** A calendar period. */
    public static class _period {
        public int Years;
        public int Months;
        public int Days;
    }

    public static void _process_globals() {
    }

    /** Ticks of the given date at 00:00 local time. */
    public static long _setdate(BA ba, int years, int months, int days) {
        return LocalDate.of(years, months, days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static long _addperiod(BA ba, long ticks, _period p) {
        LocalDateTime t = toLocal(ticks).plusYears(p.Years).plusMonths(p.Months).plusDays(p.Days);
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Whole years, months and days from start to end (a partial last day is not counted). */
    public static _period _periodbetween(BA ba, long start, long end) {
        LocalDateTime s = toLocal(start);
        LocalDateTime e = toLocal(end);
        LocalDate endDate = e.toLocalDate();
        if (e.isAfter(s) && e.toLocalTime().isBefore(s.toLocalTime())) {
            endDate = endDate.minusDays(1);
        } else if (e.isBefore(s) && e.toLocalTime().isAfter(s.toLocalTime())) {
            endDate = endDate.plusDays(1);
        }
        Period p = Period.between(s.toLocalDate(), endDate);
        _period r = new _period();
        r.Years = p.getYears();
        r.Months = p.getMonths();
        r.Days = p.getDays();
        return r;
    }

    private static LocalDateTime toLocal(long ticks) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ticks), ZoneId.systemDefault());
    }
}
