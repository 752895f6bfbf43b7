package cn.telveno.doctor.utils;

import java.util.Calendar;

import cn.telveno.doctor.entity.CustomDate;

/**
 * Calendar arithmetic for the month grid; months run 1 to 12, and 0 or 13 mean the neighbouring
 * year's December or January.
 */
public class CalendarDateUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthDays(int year, int month) {
        return monthStart(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The grid column (0 = Sunday) of the month's first day. */
    public static int getFirstDayWeek(int year, int month) {
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives columns 0 to 6.
        return monthStart(year, month).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isCurrentMonth(CustomDate date) {
        return date.year == getYear() && date.month == getMonth();
    }

    /** Whether the current month is the one before date's month. */
    public static boolean isPreviousMonth(CustomDate date) {
        // The month may be 13 here; monthStart rolls it into January of the next year.
        Calendar next = monthStart(getYear(), getMonth() + 1);
        return date.year == next.get(Calendar.YEAR) && date.month == next.get(Calendar.MONTH) + 1;
    }

    private static Calendar monthStart(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing drops the current time so only year, month and day 1 are set; the lenient
        // calendar turns month 0 or 13 into the neighbouring year.
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }
}
