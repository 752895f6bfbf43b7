/*
 * Keeps the name TextView of a duty row so DutyAdapter finds it once for each inflated view.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;

// 重用Item
class DutyViewHolder {
	final DutyAdapter adapter;
	TextView nameText;

	public DutyViewHolder(DutyAdapter adapter, View view) {
		this.adapter = adapter;
		nameText = (TextView) view.findViewById(R.id.name_text);
	}
}
