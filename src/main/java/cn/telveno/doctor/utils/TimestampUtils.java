/*
 * Formats and parses millisecond timestamps with a new Locale.CHINA SimpleDateFormat on each call;
 * formatDate(Date) picks its pattern by how far the time is from now.
 */
package cn.telveno.doctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（时间为毫秒时间戳）
 */
public class TimestampUtils {

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String formatDate(long time, String pattern) {
		return format(time, pattern);
	}

	/**
	 * 会话列表中的时间：今天只显示时分，今年显示月日时分，更早显示年月日
	 */
	public static String formatDate(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format(date.getTime(), "yyyy-MM-dd");
		}
		// Reached only within the same year, so comparing the day of year is enough to tell today
		// from other days.
		if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			return format(date.getTime(), "MM-dd HH:mm");
		}
		return format(date.getTime(), "HH:mm");
	}

	public static String formatTime(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatBirthday(long birthday) {
		return format(birthday, "yyyy-MM-dd");
	}

	/**
	 * 解析日期文字，返回毫秒时间戳；无法解析时返回0
	 */
	public static long parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (ParseException e) {
			// Unparseable text gives 0, the same as a time at the epoch itself.
			return 0;
		}
	}
}
