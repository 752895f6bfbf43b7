/*
 * Shows a list of hospitals with one name per row, reusing inflated rows through a
 * HospitalViewHolder kept in each view's tag. The list is held by reference, so edits to it appear
 * after notifyDataSetChanged.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.Hospital;

import java.util.List;

public class HospitalListAdapter extends BaseAdapter{
	private List<Hospital> hospitals;
	private Context context;
	
	public HospitalListAdapter(Context context , List<Hospital> hospitals){
		this.context = context ;
		this.hospitals = hospitals ;
	}
	
	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HospitalViewHolder viewHolder ; 
		// Only a newly inflated row looks up its text view; a recycled row reuses the holder from
		// its tag.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_hos, null);
			viewHolder = new HospitalViewHolder(this, view);
			view.setTag(viewHolder);
		}else{
			viewHolder = (HospitalViewHolder) view.getTag();
		}
		Hospital hospital = hospitals.get(position);
		viewHolder.nameView.setText(hospital.getName());
		return view ;
	}
	
	
}
