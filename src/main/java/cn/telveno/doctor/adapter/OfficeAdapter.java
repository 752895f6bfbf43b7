/*
 * Lists Office objects by name in rows of the item_mmi_select_list layout. When no recycled view
 * is passed in, getView inflates a row and stores a new OfficeViewHolder in its tag; otherwise it
 * reads the holder back from the tag. In both cases it then sets the name of the office at that
 * position.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.Office;

import java.util.List;

public class OfficeAdapter extends BaseAdapter {

	private Context context;
	private List<Office> offices;
	
	public OfficeAdapter(Context context, List<Office> offices) {
		this.context = context;
		this.offices = offices;
	}

	@Override
	public int getCount() {
		return offices.size();
	}

	@Override
	public Object getItem(int position) {
		return offices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfficeViewHolder viewHolder = null;
		if (convertView == null) {
			// A null parent means the row root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mmi_select_list, null);
			viewHolder = new OfficeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OfficeViewHolder) convertView.getTag();
		}
		Office office = offices.get(position);
		viewHolder.nameText.setText(office.getName());
		return convertView;
	}

	
}
