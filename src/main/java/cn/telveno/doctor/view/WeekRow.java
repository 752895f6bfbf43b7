package cn.telveno.doctor.view;

import android.graphics.Canvas;

/**
 * One row of the month grid: seven day cells.
 */
class WeekRow {
    final CalendarView view;
    final int row;
    public DayCell[] days = new DayCell[7];

    WeekRow(CalendarView view, int row) {
        this.view = view;
        this.row = row;
    }

    public void draw(Canvas canvas) {
        for (DayCell day : days) {
            // Cells not yet filled are null and skipped. There are always seven slots.
            if (day != null) {
                day.draw(canvas);
            }
        }
    }
}
