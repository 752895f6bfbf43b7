/*
 * Handles the three controls of the week header: the left arrow pages back one week, the right
 * arrow pages forward, and the back control finishes the activity. Paging rewrites the activity's
 * startDate, dates and seven date labels. The left arrow also disables confirmButton once the week
 * shown contains today, and the right arrow enables it again.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.util.Date;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.WeekDateUtils;

//双向箭头点击事件
class WeekArrowClickListener implements OnClickListener {
	
	 WeekArrowClickListener(final TimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_confirm:// 左箭头
				// Steps to eight days before the last shown date, which is one day before the
				// first when the seven are consecutive; 1000*60*60*24*8 is 691,200,000 ms, which
				// still fits in an int.
				activity.startDate = new Date(activity.dates.get(6).getTime()-1000*60*60*24*8);
				activity.dates = WeekDateUtils.getWeekDates(activity.startDate);
				//判断日期为按钮禁用
				for (int i = 0; i < activity.dates.size(); i++){
					// Dates match when their formatted strings are equal, so only the fields in
					// dateFormat count; the first match disables the left arrow and stops the
					// loop.
					if(activity.dateFormat.format(activity.today).equals(activity.dateFormat.format(activity.dates.get(i)))){
						activity.confirmButton.setEnabled(false);
						Toast.makeText(activity.getApplicationContext(), "已经是第一页了", Toast.LENGTH_SHORT).show();
						break;
						}
					}
					// Only the day labels change; the slot buttons keep their weekday tags, which
					// the tap handlers and the save read.
					activity.dateText1.setText(activity.dateFormat.format(activity.dates.get(0)));
					activity.dateText2.setText(activity.dateFormat.format(activity.dates.get(1)));
					activity.dateText3.setText(activity.dateFormat.format(activity.dates.get(2)));
					activity.dateText4.setText(activity.dateFormat.format(activity.dates.get(3)));
					activity.dateText5.setText(activity.dateFormat.format(activity.dates.get(4)));
					activity.dateText6.setText(activity.dateFormat.format(activity.dates.get(5)));
					activity.dateText7.setText(activity.dateFormat.format(activity.dates.get(6)));
			
			break;
		case R.id.b_cancel:// 右箭头
			activity.confirmButton.setEnabled(true);//点击右箭头时，重新启用确定按钮
				// The new start is one day, 86,400,000 ms, after the last shown date.
				activity.startDate = new Date(activity.dates.get(6).getTime()+1000*60*60*24);
				activity.dates = WeekDateUtils.getWeekDates(activity.startDate);
				activity.dateText1.setText(activity.dateFormat.format(activity.dates.get(0)));
				activity.dateText2.setText(activity.dateFormat.format(activity.dates.get(1)));
				activity.dateText3.setText(activity.dateFormat.format(activity.dates.get(2)));
				activity.dateText4.setText(activity.dateFormat.format(activity.dates.get(3)));
				activity.dateText5.setText(activity.dateFormat.format(activity.dates.get(4)));
				activity.dateText6.setText(activity.dateFormat.format(activity.dates.get(5)));
				activity.dateText7.setText(activity.dateFormat.format(activity.dates.get(6)));
					
			break;
		case R.id.rl:// 返回按钮
			activity.finish();
			break;
		}

	}

	final TimeActivity activity;
}
