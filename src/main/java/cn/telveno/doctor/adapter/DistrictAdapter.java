/*
 * Backs a list widget with a District list and shows each district's name in a row inflated from
 * district_item_layout. The list is held by reference, so the caller's later changes appear after
 * notifyDataSetChanged. A new row gets a DistrictViewHolder stored in its tag, and a recycled row
 * has its holder read back from that tag.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.District;

import java.util.List;

/**
 * 地区列表适配器
 * 
 */
public class DistrictAdapter extends BaseAdapter {
	private Context context;
	private List<District> districts;

	public DistrictAdapter(Context context, List<District> city) {
		this.context = context;
		districts = city;
	}

	@Override
	public int getCount() {
		return districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index; it is not tied to the district itself.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DistrictViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.district_item_layout, null);
			viewHolder = new DistrictViewHolder(this, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (DistrictViewHolder) view.getTag();
		}
		District district = districts.get(position);
		viewHolder.nameText.setText(district.getName());
		return view;
	}

}
