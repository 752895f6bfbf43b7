package cn.telveno.doctor.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dates of the visit-schedule week.
 */
public class WeekDateUtils {

	/** The seven days, Monday first, of the week that holds the given date. */
	public static List<Date> getWeekDates(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Sunday counts as the last day of its week.
		int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Monday gives (2 + 5) % 7 = 0,
		// Wednesday 1, and Sunday 6, so this steps back to Monday.
		calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
		List<Date> dates = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			// Each date keeps the time of day of the given date.
			dates.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}
}
