/*
 * Applies the date picked in a DatePickerDialog to InformHospitalizedActivity. The shared calendar
 * gets the year, month and day, and dateText shows the date as year-month-day in black.
 */
package cn.telveno.doctor.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * InformHospitalizedActivity——>日期选择的监听
 */
class InformDateListener implements DatePickerDialog.OnDateSetListener {
    final InformHospitalizedActivity activity;

    InformDateListener(InformHospitalizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DATE, dayOfMonth);
        // DatePicker months are zero-based, so one is added for display only, while the calendar
        // keeps the zero-based value. Month and day are zero-padded to two digits, so monthOfYear
        // 2 and dayOfMonth 5 give "-03-05".
        String dateStr = new StringBuilder().append(year)
                .append("-").append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
                .append("-").append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth).toString();
            activity.dateText.setTextColor(Color.BLACK);
            activity.dateText.setText(dateStr);
    }
}
