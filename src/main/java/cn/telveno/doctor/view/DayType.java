/*
 * Display categories that DayCell.draw maps to text colours.
 */
package cn.telveno.doctor.view;

enum DayType {

	TODAY, CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY, UNREACH_DAY, GREEN_DAY;
}
