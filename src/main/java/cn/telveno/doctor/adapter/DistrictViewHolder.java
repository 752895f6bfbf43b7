/*
 * Keeps the name TextView of a district row so DistrictAdapter looks it up only once for each
 * inflated view.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;

// 重用Item
class DistrictViewHolder {
	final DistrictAdapter adapter;
	TextView nameText;

	public DistrictViewHolder(DistrictAdapter adapter, View view) {
		this.adapter = adapter;
		nameText = (TextView) view.findViewById(R.id.name_text);
	}
}
