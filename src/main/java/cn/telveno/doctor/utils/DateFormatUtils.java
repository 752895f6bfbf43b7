package cn.telveno.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times the server sends as epoch milliseconds in text.
 */
public class DateFormatUtils {

    /** "yyyy-MM-dd" of a time in milliseconds, e.g. "1464652800000" gives "2016-05-31". */
    public static String formatDate(String millis) {
        // Non-numeric text throws NumberFormatException; the device time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }
}
