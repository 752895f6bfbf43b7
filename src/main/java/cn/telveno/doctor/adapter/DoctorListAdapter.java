/*
 * Backs a list widget with DoctorDBInfo records and fills each doctor_item_layout row with avatar,
 * name, job title, hospital and department. Rows are reused by keeping a DoctorViewHolder in each
 * view's tag. The list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.manager.BitmapManager;

import java.util.List;

/**
 * 医生列表适配器
 * 
 */
public class DoctorListAdapter<M> extends BaseAdapter {
	private Context context;
	private List<DoctorDBInfo> doctors;

	public DoctorListAdapter(Context context, List<DoctorDBInfo> doctors) {
		this.context = context;
		this.doctors = doctors;
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not a doctor key.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DoctorViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.doctor_item_layout, null);
			viewHolder = new DoctorViewHolder(this, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (DoctorViewHolder) view.getTag();
		}
		DoctorDBInfo doctor = doctors.get(position);
		// A null or empty photo shows the bundled default avatar, which also replaces an image
		// left over from the view's previous row.
		if (TextUtils.isEmpty(doctor.photo)) {
			viewHolder.avatarView.setImageResource(R.drawable.ic_doctor_avatar);
		} else {
			// Otherwise the image is loaded from the photo URL through the shared BitmapUtils that
			// BitmapManager returns.
			BitmapManager.getBitmapUtils(context).display(viewHolder.avatarView, doctor.photo);
		}
		viewHolder.nameText.setText(doctor.userName);
		viewHolder.titleText.setText(doctor.jobTitleName);
		viewHolder.hospitalText.setText(doctor.hospitalName);
		viewHolder.departmentText.setText(doctor.departmentName);
		return view;
	}
}
