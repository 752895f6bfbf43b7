/*
 * Backs a list widget with a Duty list and shows each duty's name. It reuses district_item_layout,
 * so its rows look the same as district rows, and recycled rows get their DutyViewHolder back from
 * the view tag.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.Duty;

import java.util.List;

/**
 * 职务列表适配器
 * 
 */
public class DutyAdapter extends BaseAdapter {
	private Context context;
	private List<Duty> duties;

	public DutyAdapter(Context context, List<Duty> duties) {
		this.context = context;
		this.duties = duties;
	}

	@Override
	public int getCount() {
		return duties.size();
	}

	@Override
	public Object getItem(int position) {
		return duties.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DutyViewHolder viewHolder;
		if (view == null) {
			// The shared layout is why DutyViewHolder looks up the same name_text id as the
			// district holder.
			view = LayoutInflater.from(context).inflate(R.layout.district_item_layout, null);
			viewHolder = new DutyViewHolder(this, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (DutyViewHolder) view.getTag();
		}
		Duty duty = duties.get(position);
		viewHolder.nameText.setText(duty.getName());
		return view;
	}
}
