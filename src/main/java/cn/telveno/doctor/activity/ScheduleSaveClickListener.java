package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

//确定按钮
class ScheduleSaveClickListener implements OnClickListener {
	
	 ScheduleSaveClickListener(final TimeActivity activity) {
			super();
			this.activity = activity;
		}

	/**
	 * Rejects blank and non-positive counts first, so the later parse only sees digits; a
	 * non-numeric entry such as letters makes Integer.parseInt throw before any toast is shown.
	 */
	public void onClick(View v) {
		String count=activity.countEditText.getText().toString().trim();
		if(TextUtils.isEmpty(count) || Integer.parseInt(count)<=0){
			Toast.makeText(activity, "请输入加号人数", Toast.LENGTH_SHORT).show();
		}else if(Integer.parseInt(count)>100){
			Toast.makeText(activity, "请输入两位数字", Toast.LENGTH_SHORT).show();
		}else{
			//按每个时段视图的标记(1-7)提交对应那一天的排班
			for(int i=0;i <activity. allSlotViews.size(); i++) {
				if (activity.allSlotViews.get(i).getTag().equals("1")) {
					// The first argument is the weekday tag of the morning button; the other three
					// are keyed tags read from the morning, afternoon and evening buttons.
					activity.submitSchedule(activity.dayOneMorningButton.getTag().toString(),activity.dayOneMorningButton.getTag(2131493401).toString(),activity.dayOneAfternoonButton.getTag(2131493402).toString(),activity.  dayOneEveningButton.getTag(2131493403).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("2")) {
					activity.submitSchedule(activity.dayTwoMorningButton.getTag().toString(),activity.dayTwoMorningButton.getTag(2131493405).toString(),activity.dayTwoAfternoonButton.getTag(2131493406).toString(),activity.  dayTwoEveningButton.getTag(2131493407).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("3")) {
					activity.submitSchedule(activity.dayThreeMorningButton.getTag().toString(),activity.dayThreeMorningButton.getTag(2131493409).toString(),activity.dayThreeAfternoonButton.getTag(2131493410).toString(),activity.  dayThreeEveningButton.getTag(2131493411).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("4")) {
					activity.submitSchedule(activity.dayFourMorningButton.getTag().toString(),activity.dayFourMorningButton.getTag(2131493413).toString(),activity.dayFourAfternoonButton.getTag(2131493414).toString(),activity.  dayFourEveningButton.getTag(2131493415).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("5")) {
					activity.submitSchedule(activity.dayFiveMorningButton.getTag().toString(),activity.dayFiveMorningButton.getTag(2131493417).toString(),activity.dayFiveAfternoonButton.getTag(2131493418).toString(),activity.  dayFiveEveningButton.getTag(2131493419).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("6")) {
					activity.submitSchedule(activity.daySixMorningButton.getTag().toString(),activity.daySixMorningButton.getTag(2131493421).toString(),activity.daySixAfternoonButton.getTag(2131493422).toString(),activity.  daySixEveningButton.getTag(2131493423).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("7")) {
					activity.submitSchedule(activity.daySevenMorningButton.getTag().toString(),activity.daySevenMorningButton.getTag(2131493425).toString(),activity.daySevenAfternoonButton.getTag(2131493426).toString(),activity.  daySevenEveningButton.getTag(2131493427).toString());
				}
			}
			// The count is submitted once after all day schedules, and only when the count passed
			// both checks.
			activity.submitCount(count);
		}
	}

	final TimeActivity activity;
}
