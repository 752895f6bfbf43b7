package cn.telveno.doctor.entity;

import java.util.Calendar;

/**
 * A calendar day: month runs 1 to 12, week is the grid column the day was picked in.
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;
    public int week;

    /** Today. */
    public CustomDate() {
        // Leaves week at 0; only a caller that picked the day sets it.
        Calendar now = Calendar.getInstance();
        this.year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March (2) is stored as 3.
        this.month = now.get(Calendar.MONTH) + 1;
        this.day = now.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The given day of the same month as date. */
    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        // day is not checked against the month's length, so day 31 of a 30-day month is kept. week
        // resets to 0.
        return new CustomDate(date.year, date.month, day);
    }

    /** As year-month-day, e.g. "2024-3-5". */
    @Override
    public String toString() {
        // No zero padding, so strings do not sort by date: "2024-10-1" sorts before "2024-9-1".
        return year + "-" + month + "-" + day;
    }
}
