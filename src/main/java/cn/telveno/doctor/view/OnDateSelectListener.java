/*
 * Callbacks that CalendarView fires on a date tap and on each grid rebuild.
 */
package cn.telveno.doctor.view;

import cn.telveno.doctor.entity.CustomDate;

public interface OnDateSelectListener {
	public void onDateClick(CustomDate date);
	public void onMonthUpdated(CustomDate date);
}
