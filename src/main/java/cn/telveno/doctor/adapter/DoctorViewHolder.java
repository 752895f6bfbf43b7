/*
 * Looks up the avatar and four text views of a doctor row once per inflated view, and makes title
 * and department visible whatever the layout's default is.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;

// 重用Item
class DoctorViewHolder {
	final DoctorListAdapter adapter;
	ImageView avatarView;
	TextView nameText, titleText, hospitalText, departmentText;

	public DoctorViewHolder(DoctorListAdapter adapter, View view) {
		this.adapter = adapter;
		avatarView = (ImageView) view.findViewById(R.id.doctor_avatar);
		nameText = (TextView) view.findViewById(R.id.doctor_name);
		titleText = (TextView) view.findViewById(R.id.doctor_title);
		// The hospital name is written into doctor_bed and the department into doctor_keshi.
		hospitalText = (TextView) view.findViewById(R.id.doctor_bed);
		departmentText = (TextView) view.findViewById(R.id.doctor_keshi);

		titleText.setVisibility(View.VISIBLE);
		departmentText.setVisibility(View.VISIBLE);
	}
}
