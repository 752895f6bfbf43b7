/*
 * Keeps the name_text view of one inflated row so rebinding skips the lookup.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;

class ProvinceViewHolder {

	TextView nameText;
	
	public ProvinceViewHolder(View convertView) {
		nameText = (TextView) convertView.findViewById(R.id.name_text);
	}
}
