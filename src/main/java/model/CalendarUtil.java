package model;

import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Dates as {year, month 1-12, day} in Korean time, weeks, day numbers, the Korean lunar calendar
 * (android.icu's dangi calendar, 1900 to 2050 as the date wheel offers) and the sexagenary
 * pillars of saju. The callers know several members under more than one name.
 */
public final class CalendarUtil {
    public static final String[] CALENDAR_DAY_NAME = {"일", "월", "화", "수", "목", "금", "토"};
    /** Calendar mode that the intro's config picks; nothing reads it back. */
    public static int standard = 0, alternate = 1, current = 0;
    /** Element (0 wood, 1 fire, 2 earth, 3 metal, 4 water) of each heavenly stem and earthly branch. */
    public static final int[] stemTable = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
    public static final int[] branchTable = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    /** Days of a month when its solar term (절기) starts, January (소한) to December (대설). */
    private static final int[] TERM_DAYS = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};
    /**
     * All dates are reckoned in Seoul time, whatever the device's zone.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Seoul");

    private static GregorianCalendar calendar(int year, int month, int day, int hour) {
        GregorianCalendar c = new GregorianCalendar(ZONE);
        // clear() drops the current time's fields, so the minutes, seconds and milliseconds are
        // zero and equal inputs give equal results.
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c;
    }

    private static int[] parts(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** Today moved by months, then by days. */
    public static int[] getDateParts(int monthOffset, int dayOffset) {
        GregorianCalendar c = new GregorianCalendar(ZONE);
        // Months move first and are clamped to the month's length. From January 31 in a common
        // year, (1, 1) gives February 28, then March 1.
        c.add(Calendar.MONTH, monthOffset);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return parts(c);
    }

    public static int[] dateOffset(int monthOffset, int dayOffset) { return getDateParts(monthOffset, dayOffset); }
    public static int[] currentDate(int monthOffset, int dayOffset) { return getDateParts(monthOffset, dayOffset); }
    public static int[] getBaseDate(int monthOffset, int dayOffset) { return getDateParts(monthOffset, dayOffset); }

    public static int[] addDays(int year, int month, int day, int days) {
        // Noon keeps the date away from midnight, so an hour shift in the zone cannot move it onto
        // another day.
        GregorianCalendar c = calendar(year, month, day, 12);
        c.add(Calendar.DAY_OF_MONTH, days);
        return parts(c);
    }

    public static int[] getWeekDate(int year, int month, int day, int days) { return addDays(year, month, day, days); }

    /** 0 for Sunday to 6 for Saturday, an index of CALENDAR_DAY_NAME. */
    public static int getDayOfWeek(int year, int month, int day) {
        // DAY_OF_WEEK counts Sunday as 1.
        return calendar(year, month, day, 12).get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Days since 1970-01-01 (the hour is kept for the callers' form and does not count). */
    public static long toDayNumber(int year, int month, int day, int hour) {
        // UTC has no offsets or shifts, so every day is exactly 86400000 ms. floorDiv keeps days
        // before 1970 negative, so the day before the epoch is -1 and not 0.
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return Math.floorDiv(c.getTimeInMillis(), 86400000L);
    }

    /**
     * The date and hour are taken in Seoul time, at minute zero.
     */
    public static long epochMillis(int year, int month, int day, int hour) {
        return calendar(year, month, day, hour).getTimeInMillis();
    }

    /** The solar date; a day past the month's end rolls into the next month. */
    public static Date toDate(int year, int month, int day, int hour) {
        // The date is lenient, so a month of 13 rolls into the next year as well.
        return calendar(year, month, day, hour).getTime();
    }

    /** "yyyy-MM-dd" with the given separator. */
    public static String formatDate(int year, int month, int day, String separator) {
        // The year is padded to four digits and the month and day to two, so year 5, month 3 and
        // day 7 with "/" give "0005/03/07".
        return String.format("%04d%s%02d%s%02d", year, separator, month, separator, day);
    }

    /** {year, month, day} of "yyyy-MM-dd"; null when it is not such a date. */
    public static int[] parseDate(String text) {
        try {
            // Null text, fewer than three parts or a part that is not a number fall to the catch
            // and give null. Parts after the third are ignored, and the values are not
            // range-checked, so month 13 comes back as it is.
            String[] p = text.trim().split("-");
            return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The weeks of a year, Monday to Sunday, from the week that holds January 1 to the one that
     * holds December 31; each is {start, end} as {year, month, day}.
     */
    public static int[][][] getDateRanges(int year) {
        long first = toDayNumber(year, 1, 1, 0);
        // Steps back to the Monday on or before January 1: Sunday (0) steps back 6, Monday 0,
        // Tuesday 1.
        first -= (getDayOfWeek(year, 1, 1) + 6) % 7;
        long last = toDayNumber(year, 12, 31, 0);
        // If January 1 is a Monday in a 365-day year, last - first is 364 and the count is 53,
        // with the last week holding December 31 alone.
        int count = (int) ((last - first) / 7) + 1;
        int[][][] weeks = new int[count][][];
        int[] start = fromDayNumber(first);
        for (int i = 0; i < count; i++) {
            int[] s = addDays(start[0], start[1], start[2], i * 7);
            weeks[i] = new int[][]{s, addDays(s[0], s[1], s[2], 6)};
        }
        return weeks;
    }

    private static int[] fromDayNumber(long dayNumber) {
        // Relies on the UTC day number and the noon-based addDays agreeing on the date.
        return addDays(1970, 1, 1, (int) dayNumber);
    }

    /** Index of the week of getDateRanges(year) that holds the date. */
    public static int findRangeIndex(int year, int month, int day) {
        int[] start = getDateRanges(year)[0][0];
        // Integer division truncates toward zero, so a date up to six days before the first Monday
        // still gives 0. A date in another year can give an index outside getDateRanges(year).
        return (int) ((toDayNumber(year, month, day, 0) - toDayNumber(start[0], start[1], start[2], 0)) / 7);
    }

    public static int getWeekIndex(int year, int month, int day) { return findRangeIndex(year, month, day); }
    /**
     * This returns findRangeIndex's week index, not a weekday.
     */
    public static int dayOfWeek(int year, int month, int day) { return findRangeIndex(year, month, day); }

    /** The week of index week in the year (the month is kept for the callers' form). */
    public static int[][] getWeekRanges(int year, int month, int week) {
        // A week index outside the year's range throws ArrayIndexOutOfBoundsException.
        return getDateRanges(year)[week];
    }

    public static int[][] weekRange(int year, int month, int week) { return getWeekRanges(year, month, week); }

    private static android.icu.util.Calendar lunar() {
        android.icu.util.Calendar c = android.icu.util.Calendar.getInstance(new ULocale("ko_KR@calendar=dangi"));
        c.setTimeZone(android.icu.util.TimeZone.getTimeZone("Asia/Seoul"));
        return c;
    }

    /** Lunar date (year, month, day, leap month or not) to the solar {year, month, day}; null if it does not exist. */
    public static int[] toSolar(int year, int month, int day, boolean leap) {
        if (!isValidDate(year, month, day, leap ? 1 : 0))
            return null;
        android.icu.util.Calendar c = lunar();
        c.clear();
        // The dangi extended year is the Gregorian-numbered year plus 2333, so year stays in the
        // Gregorian count.
        c.set(android.icu.util.Calendar.EXTENDED_YEAR, year + 2333);
        c.set(android.icu.util.Calendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        // Day 1 at noon is placed and converted; the remaining days are added on the solar side,
        // which isValidDate has already bounded.
        c.set(android.icu.util.Calendar.DAY_OF_MONTH, 1);
        c.set(android.icu.util.Calendar.HOUR_OF_DAY, 12);
        GregorianCalendar g = new GregorianCalendar(ZONE);
        g.setTimeInMillis(c.getTimeInMillis());
        return addDays(g.get(Calendar.YEAR), g.get(Calendar.MONTH) + 1, g.get(Calendar.DAY_OF_MONTH), day - 1);
    }

    /** Whether the lunar date exists; leap 1 asks for the leap month of that month. */
    public static boolean isValidDate(int year, int month, int day, int leap) {
        // No lunar month has more than 30 days, and years outside 1900 to 2050 are refused before
        // the calendar is asked.
        if (year < 1900 || year > 2050 || month < 1 || month > 12 || day < 1 || day > 30)
            return false;
        android.icu.util.Calendar c = lunar();
        c.clear();
        c.set(android.icu.util.Calendar.EXTENDED_YEAR, year + 2333);
        c.set(android.icu.util.Calendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap);
        c.set(android.icu.util.Calendar.DAY_OF_MONTH, 1);
        c.set(android.icu.util.Calendar.HOUR_OF_DAY, 12);
        // A leap month that the year lacks comes back as the plain month.
        if (c.get(ChineseCalendar.IS_LEAP_MONTH) != leap || c.get(android.icu.util.Calendar.MONTH) != month - 1)
            return false;
        // The maximum is 29 or 30, depending on the month.
        return day <= c.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /** Sexagenary index (0 for 甲子) of the day; the last argument is not used. */
    public static int baseDayOffset(int year, int month, int day, Object unused) {
        // 1900-01-01 was a 甲戌 day, index 10.
        return (int) Math.floorMod(toDayNumber(year, month, day, 0) - toDayNumber(1900, 1, 1, 0) + 10, 60L);
    }

    /** count sexagenary indexes from start on. */
    public static int[] cycleTable(int count, int start) {
        // A negative count throws. cycleTable(3, 58) gives {58, 59, 0}.
        int[] table = new int[count];
        for (int i = 0; i < count; i++)
            table[i] = Math.floorMod(start + i, 60);
        return table;
    }

    /**
     * The four pillars (year, month, day, hour) as {stem 0-9, branch 0-11}. Years turn at 입춘 and
     * months at the solar terms, taken on their usual days (TERM_DAYS); an hour outside 0..11
     * counts as the 子 hour.
     */
    public static int[][] monthMatrix(int year, int month, int day, int hourIndex) {
        // Early January before 소한 gives termMonth 0. Then monthNo is floorMod(-2, 12) = 10, and
        // the branch (10 + 2) % 12 = 0 is the 子 month of 대설.
        int termMonth = day >= TERM_DAYS[month - 1] ? month : month - 1;   // 1 = 소한 (丑) ... 12 = 대설 (子)
        // Before February's term day (the 4th, 입춘), the pillars use the previous year.
        int sajuYear = (month < 2 || (month == 2 && day < TERM_DAYS[1])) ? year - 1 : year;
        // The year 4 is index 0 (甲子), so 1984 gives (1984 - 4) mod 60 = 0.
        int yearIndex = Math.floorMod(sajuYear - 4, 60);
        int monthNo = Math.floorMod(termMonth - 2, 12);                    // 0 = 寅 month
        int yearStem = yearIndex % 10;
        // A 甲 or 己 year (stem % 5 == 0) starts its 寅 month at stem 2 (丙). Each later month adds
        // one stem.
        int monthStem = (yearStem % 5 * 2 + 2 + monthNo) % 10;
        int dayIndex = baseDayOffset(year, month, day, null);
        // The stored slot 12 (unknown) falls here and counts as 子.
        int hourBranch = (hourIndex < 0 || hourIndex > 11) ? 0 : hourIndex;
        // A 甲 or 己 day starts its 子 hour at stem 0 (甲), and the other day stems follow in steps of
        // two.
        int hourStem = (dayIndex % 10 % 5 * 2 + hourBranch) % 10;
        return new int[][]{{yearStem, yearIndex % 12}, {monthStem, (monthNo + 2) % 12},
                {dayIndex % 10, dayIndex % 12}, {hourStem, hourBranch}};
    }

    /**
     * For 甲戌, stem 0 and branch 10 give -50 mod 60 = 10, matching the index used in baseDayOffset.
     */
    private static int sexagenary(int[] pillar) {
        // The index whose stem and branch match: 6 * stem - 5 * branch, modulo 60.
        return Math.floorMod(6 * pillar[0] - 5 * pillar[1], 60);
    }

    public static int lunarMonthCode(int year, int month, int day, int hourIndex) {
        // hourIndex affects only the hour pillar, so it cannot change this result.
        return sexagenary(monthMatrix(year, month, day, hourIndex)[1]);
    }

    public static int lunarDayCode(int year, int month, int day, int hourIndex) {
        return sexagenary(monthMatrix(year, month, day, hourIndex)[2]);
    }
}
