/*
 * Validates the count typed into the activity's count field. When it is a whole number from 1 to
 * 100, it submits the schedule of every slot view tagged with a weekday and then submits the count
 * itself. All inputs come from fields of the owning TimeActivity, and results go back only through
 * that activity's submitSchedule and submitCount, so those fields must be set up before a click
 * arrives.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.R;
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
	 * Invalid counts stop here with a toast and nothing is submitted: an empty field or "0" gives
	 * the first message, "150" the second, while "100" passes. Text that is not an integer makes
	 * parseInt throw, and nothing in this method catches it.
	 */
	public void onClick(View v) {
		String count=activity.countEditText.getText().toString().trim();
		if(TextUtils.isEmpty(count) || Integer.parseInt(count)<=0){
			Toast.makeText(activity, "请输入加号人数", Toast.LENGTH_SHORT).show();
		}else if(Integer.parseInt(count)>100){
			Toast.makeText(activity, "请输入两位数字", Toast.LENGTH_SHORT).show();
		}else{
			//按每个时段视图的标记(1-7)提交对应那一天的排班
			for(int i=0;i <activity.allSlotViews.size(); i++) {
				// Each slot view is checked against all seven tags. A view whose tag is none of
				// "1" to "7" submits nothing, and two views with the same tag submit that day
				// twice.
				if (activity.allSlotViews.get(i).getTag().equals("1")) {
					// The first argument is the weekday tag of the morning button; the other three
					// are keyed tags read from the morning, afternoon and evening buttons.
					activity.submitSchedule(activity.dayOneMorningButton.getTag().toString(),activity.dayOneMorningButton.getTag(R.id.b_1_1).toString(),activity.dayOneAfternoonButton.getTag(R.id.b_1_2).toString(),activity.  dayOneEveningButton.getTag(R.id.b_1_3).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("2")) {
					activity.submitSchedule(activity.dayTwoMorningButton.getTag().toString(),activity.dayTwoMorningButton.getTag(R.id.b_2_1).toString(),activity.dayTwoAfternoonButton.getTag(R.id.b_2_2).toString(),activity.  dayTwoEveningButton.getTag(R.id.b_2_3).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("3")) {
					activity.submitSchedule(activity.dayThreeMorningButton.getTag().toString(),activity.dayThreeMorningButton.getTag(R.id.b_3_1).toString(),activity.dayThreeAfternoonButton.getTag(R.id.b_3_2).toString(),activity.  dayThreeEveningButton.getTag(R.id.b_3_3).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("4")) {
					activity.submitSchedule(activity.dayFourMorningButton.getTag().toString(),activity.dayFourMorningButton.getTag(R.id.b_4_1).toString(),activity.dayFourAfternoonButton.getTag(R.id.b_4_2).toString(),activity.  dayFourEveningButton.getTag(R.id.b_4_3).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("5")) {
					activity.submitSchedule(activity.dayFiveMorningButton.getTag().toString(),activity.dayFiveMorningButton.getTag(R.id.b_5_1).toString(),activity.dayFiveAfternoonButton.getTag(R.id.b_5_2).toString(),activity.  dayFiveEveningButton.getTag(R.id.b_5_3).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("6")) {
					activity.submitSchedule(activity.daySixMorningButton.getTag().toString(),activity.daySixMorningButton.getTag(R.id.b_6_1).toString(),activity.daySixAfternoonButton.getTag(R.id.b_6_2).toString(),activity.  daySixEveningButton.getTag(R.id.b_6_3).toString());
				}
				if (activity.allSlotViews.get(i).getTag().equals("7")) {
					activity.submitSchedule(activity.daySevenMorningButton.getTag().toString(),activity.daySevenMorningButton.getTag(R.id.b_7_1).toString(),activity.daySevenAfternoonButton.getTag(R.id.b_7_2).toString(),activity.  daySevenEveningButton.getTag(R.id.b_7_3).toString());
				}
			}
			// Runs once after the loop, even when no slot view matched a day tag.
			activity.submitCount(count);
		}
	}

	final TimeActivity activity;
}
