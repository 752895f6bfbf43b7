package cn.telveno.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The log recorder's clock: the date names each day's log file, the time prefixes each line.
 */
public class TimeUtils {

	/** "yyyy-MM-dd" of now. */
	public static String getCurrentDate() {
		// A new format is made per call because SimpleDateFormat is not thread-safe. It uses the
		// default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** "HH:mm:ss.SSS" of now. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
	}
}
