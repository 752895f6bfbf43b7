/*
 * Expandable list of doctor groups: each header shows the group name with an expanded or collapsed
 * icon, and each child row shows one DoctorDBInfo's name, hospital, department, job title and
 * photo. Both kinds of view are inflated anew on every call with convertView ignored, and the view
 * fields are overwritten each time, so they only refer to the most recently bound row. Every
 * returned view is tagged with its group and child position, with child position -1 marking a
 * header.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseGroupAdapter;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class DoctorGroupAdapter extends BaseGroupAdapter<DoctorDBInfo> {

	private TextView groupNameView;
	private RelativeLayout groupHeader;
	private ImageView expandIcon;
	private CircularImage avatarView;
	private TextView nameView;
	private TextView hospitalView;
	private TextView departmentView;
	private TextView jobTitleView;

	public DoctorGroupAdapter(Context context, List<GroupList> data, Map<String, List<DoctorDBInfo>> children) {
		super(context, data, children);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is replaced by a fresh inflation, so no header view is recycled.
		convertView = AppUtils.inflate(context, R.layout.group_item);
		groupNameView = (TextView) convertView.findViewById(R.id.group_text);
		groupHeader = (RelativeLayout) convertView.findViewById(R.id.rl_group);
		expandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);
		// The name is read from the base class's group data for this position.
		groupNameView.setText(getGroupData(groupPosition).name.toString());
		if (isExpanded) {
			expandIcon.setImageResource(R.drawable.expanded_icon);
		} else {
			expandIcon.setImageResource(R.drawable.collapse_icon);
		}

		// Child position -1 lets a handler reading these tags tell a group header from a doctor
		// row.
		convertView.setTag(R.id.group_position, groupPosition);
		convertView.setTag(R.id.child_position, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		convertView = AppUtils.inflate(context, R.layout.contact_list_child_item);
		avatarView = (CircularImage) convertView.findViewById(R.id.innerlistview_child_icon);
		nameView = (TextView) convertView.findViewById(R.id.innerlistview_child_name);
		hospitalView = (TextView) convertView.findViewById(R.id.tv_contact_hospital_name);
		departmentView = (TextView) convertView.findViewById(R.id.tv_contact_department_name);
		jobTitleView = (TextView) convertView.findViewById(R.id.tv_contact_job_title_name);
		// A null child leaves the layout's default texts in place.
		DoctorDBInfo doctorDBInfo = (DoctorDBInfo) getChild(groupPosition, childPosition);
		if (doctorDBInfo != null) {
			// Each field is set only when non-empty, so a blank value keeps whatever the layout
			// shows by default.
			if (!TextUtils.isEmpty(doctorDBInfo.departmentName)) {
				departmentView.setText(doctorDBInfo.departmentName);
			}
			if (!TextUtils.isEmpty(doctorDBInfo.hospitalName)) {
				hospitalView.setText(doctorDBInfo.hospitalName);
			}
			if (!TextUtils.isEmpty(doctorDBInfo.userName)) {
				nameView.setText(doctorDBInfo.userName);
			}
			if (!TextUtils.isEmpty(doctorDBInfo.photo)) {
				// A new BitmapUtils is built for each row to load the photo into the circular
				// avatar.
				BitmapUtils utils = new BitmapUtils(
						context);
				utils.display(avatarView, doctorDBInfo.photo);
			}
			if (!TextUtils.isEmpty(doctorDBInfo.jobTitleName)) {
				jobTitleView.setText(doctorDBInfo.jobTitleName);
			}
		}

		// Same tag pair as the headers, here with the real child index.
		convertView.setTag(R.id.group_position, groupPosition);
		convertView.setTag(R.id.child_position, childPosition);
		return convertView;
	}

}
