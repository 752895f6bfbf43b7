/*
 * One calendar cell holding its date, DayType and grid position. draw sets the shared
 * CalendarView.textPaint colour from the type, then centres the day number in the cell.
 */
package cn.telveno.doctor.view;

import android.graphics.Canvas;
import android.graphics.Color;

import cn.telveno.doctor.entity.CustomDate;

class DayCell {
	final CalendarView view;

	public CustomDate date;
	public DayType dayType;
	public int column;
	public int row;
	
	public DayCell(CalendarView view, CustomDate date, DayType dayType, int column, int row) {
		this.view = view;
		this.date = date;
		this.dayType = dayType;
		this.column = column;
		this.row = row;
	}

	public void draw(Canvas canvas) {
		switch (this.dayType) {
		case TODAY:
			view.textPaint.setColor(Color.parseColor("#fffffe"));
			// Today also gets a filled circle, with radius a third of the cell, at the cell
			// centre; it is drawn first so the number sits on top.
			canvas.drawCircle((float)((column+0.5)*view.cellSize),(float)((row+0.5)*view.cellSize), view.cellSize/3, view.fillPaint);
			break;
		case CURRENT_MONTH_DAY:
			view.textPaint.setColor(Color.BLACK);
			break;
		case PAST_MONTH_DAY:
			view.textPaint.setColor(Color.parseColor("#fffffe"));
			break;
		case NEXT_MONTH_DAY:
			view.textPaint.setColor(Color.parseColor("#fffffe"));
			break;
		case UNREACH_DAY:
			view.textPaint.setColor(Color.GRAY);
			break;
		case GREEN_DAY:
			view.textPaint.setColor(Color.GREEN);
			break;
		}
		String text = ""+date.day;
		// Text is centred horizontally; e.g. with 90-pixel cells, column 2 centres on x = 225
		// minus half the text width.
		canvas.drawText(text, (float)((column+0.5)*view.cellSize-(view.textPaint.measureText(text)/2)),
				(float)((row+0.7)*view.cellSize- view.textPaint.measureText(text,0,1)/2), view.textPaint);
	}
}
