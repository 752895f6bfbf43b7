/*
 * Lets the user pick a date from a swipeable month calendar and returns it to the caller. A
 * ViewPager reuses three CalendarView pages and starts at page 498; the arrow buttons move it by
 * one page. updateSlideState records the swipe direction from the index change, and refreshPage
 * moves the page at the new index one month forward or back, then clears the direction.
 * refreshPage depends on the direction updateSlideState stores, so it must run after it for the
 * same index. A tapped date is accepted only within a 20-day window starting today. It is returned
 * as a string extra with result code 500 when the caller passed "1000" as isWhere, and 200
 * otherwise.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.CalendarViewAdapter;
import cn.telveno.doctor.entity.CustomDate;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.CalendarDateUtils;
import cn.telveno.doctor.view.CalendarView;
import cn.telveno.doctor.view.OnDateSelectListener;

public class CandlerActivity extends Activity implements
		OnClickListener, OnDateSelectListener {

	/**
	 * 表示滑动的状态，其值有"NO_SILDE",“LEFT”，"RIGHT"
	 */
	private SlideDirection slideState = SlideDirection.NO_SILDE;

	/**
	 * calendar adapter
	 */
	private CalendarViewAdapter<CalendarView> adapter;

	/**
	 * calendar viewPager
	 */
	private ViewPager calendarPager;

	private String whereFrom;

	/**
	 * CalendarViews
	 */
	private CalendarView calendarViews[];

	/**
	 * 左移动
	 */
	private ImageButton calendarBack;

	/**
	 * 右移动
	 */
	private ImageButton calendarNext;

	/**
	 * 当前月的显示日期
	 */
	private TextView showDateTitle;

	/***
	 * 返回按钮
	 */
	private RelativeLayout backLayout;

	/**
	 * the currentIndex of the ViewPager
	 */
	private int currentIndex = 498;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_candler);
		whereFrom = getIntent().getStringExtra("isWhere");
		calendarPager = (ViewPager) findViewById(R.id.vp_calendar);
		calendarBack = (ImageButton) findViewById(R.id.ib_calendar_before);
		calendarNext = (ImageButton) findViewById(R.id.ib_calendar_after);
		showDateTitle = (TextView) findViewById(R.id.tv_title);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);

		calendarBack.setOnClickListener(this);
		calendarNext.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		// The same three views serve every month, and refreshPage picks among them by page index
		// modulo the array length.
		int currentPagerCount = 3;
		calendarViews = new CalendarView[currentPagerCount];
		for (int i = 0; i < currentPagerCount; i++) {
			calendarViews[i] = new CalendarView(this, this);
		}

		adapter = new CalendarViewAdapter<CalendarView>(calendarViews);
		setViewPager();
	}

	private void setViewPager() {
		calendarPager.setAdapter(adapter);
		calendarPager.setCurrentItem(498);
		calendarPager.setOnPageChangeListener(new CandlerPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_calendar_before:
			calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);
			break;
		case R.id.ib_calendar_after:
			calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);
			break;
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateClick(CustomDate date) {
		
		// maxDay is the length of the current calendar month and currentDay is today's day of the
		// month. Both come from the current date, not from the month on screen.
		int maxDay = CalendarDateUtils.getMonthDays(CalendarDateUtils.getYear(), CalendarDateUtils.getMonth());
		
		int currentDay = CalendarDateUtils.getCurrentMonthDay();
		int currentMonth=CalendarDateUtils.getMonth();
		// Number of months from the current month to the selected one, counted across years. For
		// December of one year and January of the next: 12 + 1 - 12 = 1.
		int monthDiff = (date.year - CalendarDateUtils.getYear()) * 12 + date.month - currentMonth;
		
		
		//证明是下一个月
		if(monthDiff == 1){
			//本月剩余天数加上所选日期超过20天则无效
			if(maxDay -currentDay + date.day + 1 > 20){
				AppUtils.showToast(this, "请选择有效时间！");
			}else{
				Intent intent = new Intent(CandlerActivity.this, OnlineCreateTpActivity.class);
				intent.putExtra("date", date.toString());
				// Result code 500 goes to a caller that passed "1000" and 200 to any other. The
				// caller reads the chosen date from the "date" extra.
				if("1000".equals(whereFrom)){
					setResult(500, intent);
				}else{
					setResult(200, intent);
				}
				finish();
			}
			
		}else{
			
			if(monthDiff ==0){
				// The same window applied within the current month. With today the 10th, days 10
				// through 29 pass (29 - 10 + 1 = 20); earlier days fail on the negative
				// difference.
				if((date.day - currentDay + 1) > 20 || date.day - currentDay<0){
					AppUtils.showToast(this, "请选择有效时间！");
				}else{
					Intent intent = new Intent(CandlerActivity.this, OnlineCreateTpActivity.class);
					intent.putExtra("date", date.toString());
					if("1000".equals(whereFrom)){
						setResult(500, intent);
					}else{
						setResult(200, intent);
					}
					finish();
				}
			}else{
				// Any other month is rejected, whether earlier or two or more months ahead.
				AppUtils.showToast(this, "请选择有效时间！");
			}
		}
		
	}

	@Override
	public void onMonthUpdated(CustomDate date) {
		showDateTitle.setText(date.year + "年 " + date.month + "月");
	}

	void updateSlideState(int currentindex) {
		// Equal indices leave the previous direction unchanged; only the stored index is updated.
		if (currentindex > currentIndex) {
			slideState = SlideDirection.RIGHT;
		} else if (currentindex < currentIndex) {
			slideState = SlideDirection.LEFT;
		}
		currentIndex = currentindex;
	}

	void refreshPage(int currentIndex) {
		// Re-reads the views from the adapter and picks the one at the new index modulo the array
		// length; for example, page 499 uses view 1. Clearing the direction afterwards keeps a
		// repeated call from shifting that page a second time.
		calendarViews = (CalendarView[]) adapter.getViews();

		if (slideState == SlideDirection.RIGHT) {
			calendarViews[currentIndex % calendarViews.length].nextMonth();
		} else if (slideState == SlideDirection.LEFT) {
			calendarViews[currentIndex % calendarViews.length].prevMonth();
		}
		slideState = SlideDirection.NO_SILDE;
	}
}
