/*
 * Lists Title objects by name in item_mmi_select_list rows. If no recycled view is given, getView
 * inflates one and tags it with a new TitleViewHolder; otherwise it takes the holder from the tag.
 * It then shows the name of the title at that position.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.Title;

import java.util.List;

public class TitleAdapter extends BaseAdapter {

	private Context context;
	private List<Title> titles;
	
	public TitleAdapter(Context context, List<Title> titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder viewHolder = null;
		if (convertView == null) {
			// A null parent means the row root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mmi_select_list, null);
			viewHolder = new TitleViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TitleViewHolder) convertView.getTag();
		}
		Title title = titles.get(position);
		viewHolder.nameText.setText(title.getName());
		return convertView;
	}

	
}
