/*
 * Lists Province objects by name in item_mmi_select_list rows. A ProvinceViewHolder is created and
 * kept in the row's tag only when getView gets no recycled view; a recycled row's holder is read
 * back from its tag. Either way, the province name at that position is then written.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.Province;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private Context context;
	private List<Province> provinces;
	
	public ProvinceAdapter(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder viewHolder = null;
		if (convertView == null) {
			// A null parent means the row root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mmi_select_list, null);
			viewHolder = new ProvinceViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProvinceViewHolder) convertView.getTag();
		}
		Province province = provinces.get(position);
		viewHolder.nameText.setText(province.getName());
		return convertView;
	}

	
}
