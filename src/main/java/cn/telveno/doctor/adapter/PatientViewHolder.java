/*
 * Finds a patient row's views once per inflated row for PatientAdapter to fill in.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;

class PatientViewHolder {

	TextView nameText;
	ImageView photoView;
	TextView provinceText;
	TextView sexText;
	TextView ageText;
	TextView addressText;
	
	public PatientViewHolder(View convertView) {
		nameText = (TextView) convertView.findViewById(R.id.patient_name_text);
		photoView = (ImageView) convertView.findViewById(R.id.patient_photo_image);
		provinceText = (TextView) convertView.findViewById(R.id.location_text);
		sexText = (TextView) convertView.findViewById(R.id.sex_text);
		ageText = (TextView) convertView.findViewById(R.id.age_text);
		addressText = (TextView) convertView.findViewById(R.id.address_text);
		// Sex and age are made visible whatever the layout's default, so every row built here
		// shows them.
		sexText.setVisibility(View.VISIBLE);
		ageText.setVisibility(View.VISIBLE);
	}
}
