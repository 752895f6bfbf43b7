/*
 * Draws a month as a 6-by-7 grid of DayCell objects held in six WeekRow rows. buildDays rebuilds
 * the grid from the static displayDate whenever the month changes or a cell is tapped, tagging
 * each cell with a DayType, and onDraw hands each row to its own draw. onSizeChanged sets the
 * square cell size that both drawing and tap hit-testing divide by. A press that moves less than
 * the touch slop selects the cell under it and reports the date to the OnDateSelectListener.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.telveno.doctor.entity.CustomDate;
import cn.telveno.doctor.utils.CalendarDateUtils;

public class CalendarView extends View {
	
	/**
	 * Static, so every CalendarView instance shares the same month; prevMonth and nextMonth change
	 * it in place.
	 */
	private static CustomDate displayDate;
	
	private int viewWidth;			//控件宽度
	private int viewHeight;			//控件高度
	/**
	 * Side of one square cell in pixels, set in onSizeChanged; DayCell positions and the tapped
	 * column and row both come from it.
	 */
	int cellSize;				//每个格子长宽
	
	private int touchSlop;			//触发slide事件最小距离
	
	private WeekRow[] weeks = new WeekRow[6];	//共6行，每行一周
	
	private OnDateSelectListener listener;
	
	Paint textPaint;
	Paint fillPaint;
	
	private float downX;
	private float downY;
	/**
	 * Copy of the last tapped cell, kept with its row and column so the next tap can write it back
	 * into the grid.
	 */
	private DayCell selectedCell;
	
	private boolean sizeInitialized;
	
	/**
	 * The listener must be non-null: initView reaches buildDays, which calls onMonthUpdated while
	 * the view is still being constructed.
	 */
	public CalendarView(Context context, OnDateSelectListener listener) {
		super(context);
		this.listener = listener;
		initView(context);
	}
	
	private void initView(Context context){
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.parseColor("#F24949"));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initDate();
	}
	
	private void initDate() {
		displayDate = new CustomDate();
		buildDays();
	}

	private void buildDays() {
		int todayDate = 0;
		int totalDays = 0;	//这个月有多少天
		int firstDay = 0;	//这个月的第一天是星期几	
		
		int days = CalendarDateUtils.getMonthDays(displayDate.year, displayDate.month - 1);//获取上个月的天数
		
		todayDate = CalendarDateUtils.getCurrentMonthDay();	//获取当前几号
		totalDays = CalendarDateUtils.getMonthDays(displayDate.year, displayDate.month);//获取这个月天数
		firstDay = CalendarDateUtils.getFirstDayWeek(displayDate.year, displayDate.month);	//判断这个月的第一天是星期几
		
		int greenStart = 0;
		boolean greenFlag = false;
		boolean greenFlag2 = false;
		if (CalendarDateUtils.isCurrentMonth(displayDate)) {//是否是当月
			greenFlag = true;
		}else if(CalendarDateUtils.isPreviousMonth(displayDate)){//是否是上个月
			// isMarkedDay later marks days below 20 - greenStart; e.g. a 31-day count and today
			// the 15th give greenStart 16, so days 1 to 3 are marked.
			greenStart = days - todayDate;
			greenFlag2 = true;
		}
		int x = 0;
		for (int j=0; j<6; j++) {//一共6行显示
			weeks[j] = new WeekRow(this, j);
			for (int weekday = 0; weekday < 7; weekday++) {//第几列
				x = weekday + (j * 7);	//x为第几个格子，从0到41
				// With firstDay 3, totalDays 30 and 31 days before: cells 0 to 2 show 29 to 31 of
				// the prior month, cell 3 is day 1, cell 32 is day 30, and cell 33 is day 1 of the
				// next month.
				if (x >= firstDay && x < totalDays+firstDay) {//现在是处于当月中
					//////当月格子//////
					int day = 1+x-(firstDay);//获取当前号数
					// This is the default type; each check below replaces the cell, so the last
					// matching check wins and a marked day overrides UNREACH_DAY.
					weeks[j].days[weekday] = new DayCell(this, 
							CustomDate.modifiDayForObject(displayDate, day),DayType.CURRENT_MONTH_DAY, weekday, j);
					//是否为当月
					if(greenFlag){
						if(day == todayDate){//是否为当天
							CustomDate modifiDate = CustomDate.modifiDayForObject(displayDate, day);
							weeks[j].days[weekday] = new DayCell(this, modifiDate, DayType.TODAY, weekday, j);
						}
						//是否为未来天数
						if(day > todayDate){//是否为未来天数
							weeks[j].days[weekday] = new DayCell(this, 
									CustomDate.modifiDayForObject(displayDate, day),DayType.UNREACH_DAY,weekday, j);
						}
						//是否为标记天数
						if(isMarkedDay(day, false, 0)){//是否为标记天数
							// With today the 10th, days 11 to 29 pass isMarkedDay and become
							// GREEN_DAY; day 30 stays UNREACH_DAY.
							CustomDate modifiDate = CustomDate.modifiDayForObject(displayDate,day);
							weeks[j].days[weekday] = new DayCell(this, modifiDate, DayType.GREEN_DAY, weekday, j);
						}
					}
					//是否为上个月
					if (greenFlag2 && isMarkedDay(day, true, greenStart)) {
						CustomDate modifiDate = CustomDate.modifiDayForObject(displayDate,day);
						weeks[j].days[weekday] = new DayCell(this, modifiDate, DayType.GREEN_DAY, weekday, j);
					}
				} else if (x < firstDay) {//过去月份
					//////过去月格子//////
					int day = days-(firstDay - x-1);
					weeks[j].days[weekday] = new DayCell(this, 
							new CustomDate(displayDate.year, displayDate.month - 1, 
									day), DayType.PAST_MONTH_DAY, weekday, j);
				} else if (x >= totalDays+firstDay) {
					//////下月格子//////
					int day = x-(firstDay)-totalDays+1;
					weeks[j].days[weekday] = new DayCell(this, 
							new CustomDate(displayDate.year, displayDate.month + 1, 
									day), 
							DayType.NEXT_MONTH_DAY, weekday, j);
				}
			} 
		}
		// Runs on every rebuild, so the listener hears it on construction, on each month change
		// and after each tap.
		listener.onMonthUpdated(displayDate);
	}
	
	/**
	 * In the normal case it marks days after today and fewer than 20 days ahead; with isGreenStart
	 * it marks days below 20 - greenStart. Today's day comes from CalendarDateUtils, not from
	 * displayDate.
	 */
	private static boolean isMarkedDay(int day, boolean isGreenStart, int greenStart) {
		CalendarDateUtils.getMonthDays(displayDate.year, displayDate.month);
		int todayDate = CalendarDateUtils.getCurrentMonthDay();
		if (isGreenStart) {
			return day < 20 - greenStart;
		}else{
			return day > todayDate && (day - todayDate) < 20;//这个月后20天
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘画天
		for (int i=0; i<6; i++) {
			if(weeks[i]!=null){
				weeks[i].draw(canvas);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.viewWidth = w;
		this.viewHeight = h ;
		
		// Keeps cells square and fitting both ways; e.g. 700 by 540 pixels gives min(90, 100) = 90
		// and a text size of 30.
		cellSize = Math.min(this.viewHeight/6 , this.viewWidth/7);
		
		if (sizeInitialized==false) {
			sizeInitialized = true;
		}
		//设置文字
		textPaint.setTextSize(cellSize / 3);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			float offsetX = downX-upX;
			float offsetY = downY-upY;
			// Only a press and release within the touch slop on both axes counts as a tap; longer
			// moves are ignored.
			if (Math.abs(offsetX) < touchSlop && Math.abs(offsetY) < touchSlop) {
				// The hit test uses the down point; with 90-pixel cells, a press at (200, 95)
				// selects column 2, row 1.
				selectCell((int)(downX/cellSize), (int)(downY/cellSize));
			}
			break;
		}
		// Returning true for every action keeps the view receiving the ACTION_UP that follows
		// ACTION_DOWN.
		return true;
	}

	private void selectCell(int x, int y) {
		// Taps past column 6 or row 5, which can happen when the view is larger than the grid, are
		// dropped.
		if (x < 7 && y < 6) {
			//如果已经选中了一个，那么把之前点击过的再改回原来的
			if (selectedCell!=null) {
				weeks[selectedCell.row].days[selectedCell.column] = selectedCell;
			}
			if (weeks[y]!=null) {
				selectedCell = new DayCell(this, weeks[y].days[x].date, 
						weeks[y].days[x].dayType, weeks[y].days[x].column, 
						weeks[y].days[x].row);
				// The cell's date object gets the tapped column as its week before it goes to the
				// listener.
				CustomDate date = weeks[y].days[x].date;
				date.week = x;
				listener.onDateClick(date);
				// refresh rebuilds every cell from displayDate, so the grid after a tap is a fresh
				// one.
				refresh();
			}
		}
	}
	
	public void prevMonth(){
		// Month 1 wraps to 12 of the previous year; refresh then rebuilds the grid and notifies
		// the listener.
		if (displayDate.month == 1) {
			displayDate.month = 12;
			displayDate.year--;
		}else{
			displayDate.month --;
		}
		refresh();
	}
	
	public void nextMonth(){
		// Month 12 wraps to 1 of the next year before the grid is rebuilt.
		if (displayDate.month == 12) {
			displayDate.month = 1;
			displayDate.year++;
		}else{
			displayDate.month++;
		}
		refresh();
	}
	
	/**
	 * buildDays must run before invalidate so the next onDraw sees the new cells.
	 */
	public void refresh(){
		buildDays();
		invalidate();
	}
}
