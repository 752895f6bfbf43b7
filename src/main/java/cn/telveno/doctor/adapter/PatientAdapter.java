/*
 * Lists PatientDBInfo records in item_mdt_select_list rows with photo, name, province, sex and
 * age, reusing a PatientViewHolder kept in each row's tag. A non-empty photo string is loaded
 * through BitmapManager's bitmap utility. A null or empty one sets the default icon, which also
 * clears any photo left on a recycled row.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.manager.BitmapManager;

import java.util.List;

public class PatientAdapter extends BaseAdapter {

	private Context context;
	private List<PatientDBInfo> patients;

	public PatientAdapter(Context context, List<PatientDBInfo> patients) {
		this.context = context;
		this.patients = patients;
	}

	@Override
	public int getCount() {
		return patients.size();
	}

	@Override
	public Object getItem(int position) {
		return patients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatientViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated without a parent, so the row root's layout params are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mdt_select_list, null);
			viewHolder = new PatientViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PatientViewHolder) convertView.getTag();
		}
		PatientDBInfo patient = patients.get(position);
		if (!TextUtils.isEmpty(patient.photo)) {
			BitmapManager.getBitmapUtils(context).display(viewHolder.photoView, patient.photo);
		} else {
			viewHolder.photoView.setImageResource(R.drawable.icon_default4);
		}
		viewHolder.nameText.setText(patient.userName);
		viewHolder.provinceText.setText(patient.provinceName);
		viewHolder.sexText.setText(patient.sex);
		// Sex "1" shows 男 and any other value, including null, shows 女, replacing the raw code set
		// on the line above.
		if ("1".equals(patient.sex)) {
			viewHolder.sexText.setText("男");
		} else {
			viewHolder.sexText.setText("女");
		}
		viewHolder.ageText.setText(patient.age);
		return convertView;
	}

}
