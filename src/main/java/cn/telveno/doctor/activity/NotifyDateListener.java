/*
 * Keeps NotifyEnterHosiActivity's admission date in step with its DatePicker, storing it as text
 * and showing it with the weekday.
 */
package cn.telveno.doctor.activity;

import android.widget.DatePicker;

import cn.telveno.doctor.utils.TimestampUtils;

class NotifyDateListener implements DatePicker.OnDateChangedListener {
    final NotifyEnterHosiActivity activity;

    NotifyDateListener(NotifyEnterHosiActivity notifyEnterHosiActivity) {
        this.activity = notifyEnterHosiActivity;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        // The picker's month is zero-based, so index 2 is stored as 3; no part is zero-padded.
        this.activity.admissionDate = i + "-" + (i2 + 1) + "-" + i3;
        this.activity.pickerDateText.setText(TimestampUtils.formatDate(datePicker.getCalendarView().getDate(), "yyyy-MM-dd E"));
    }
}
