/*
 * Feeds an expandable list in which the group headers come from GroupList entries and the children
 * are PatientDBInfo records, both read through BaseGroupAdapter. Each call inflates a fresh view
 * and ignores convertView. Every view is tagged with its group position and its child position,
 * where -1 marks a header. Code that handles a view can use these tags to tell a header from a
 * patient row and to find its indices.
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
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * 患者分组列表适配器
 * 
 */
public class PatientGroupAdapter extends BaseGroupAdapter<PatientDBInfo> {
	/**
	 * These fields are overwritten on every getGroupView or getChildView call, so they refer only
	 * to the view built most recently.
	 */
	private TextView groupNameView;
	private RelativeLayout groupLayout;
	private ImageView arrowImage;

	private CircularImage photoView;
	private TextView nameView;

	public PatientGroupAdapter(Context context, List<GroupList> groups,
			Map<String, List<PatientDBInfo>> children) {
		super(context, groups, children);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View groupView = AppUtils.inflate(context, R.layout.patient_group_layout);

		groupNameView = (TextView) groupView.findViewById(R.id.group_name_view);
		groupLayout = (RelativeLayout) groupView.findViewById(R.id.group_layout);
		arrowImage = (ImageView) groupView.findViewById(R.id.arrow_view);
		// The arrow points down while the group is expanded and up while it is collapsed.
		if (isExpanded) {
			arrowImage.setBackgroundResource(R.drawable.icon_person_arrow_down);
		} else {
			arrowImage.setBackgroundResource(R.drawable.icon_person_arrow_up);
		}
		groupNameView.setText(getGroupItem(groupPosition).name.toString());
		groupView.setTag(R.id.group_position, groupPosition);
		// A child position of -1 marks this view as a group header rather than a patient row.
		groupView.setTag(R.id.child_position, -1);
		return groupView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View childView = AppUtils.inflate(context, R.layout.patient_child_layout);
		photoView = (CircularImage) childView.findViewById(R.id.photo_view);
		nameView = (TextView) childView.findViewById(R.id.name_view);
		// When getChild returns null, the row keeps the inflated layout's default name and photo.
		PatientDBInfo patient = (PatientDBInfo) getChild(groupPosition, childPosition);
		if (patient != null) {
			// A null or empty photo or name leaves the layout default, which is safe here because
			// every row is freshly inflated and never carries a previous patient's data.
			if (!TextUtils.isEmpty(patient.photo)) {
				BitmapUtils utils = new BitmapUtils(context);
				utils.display(photoView, patient.photo);
			}
			if (!TextUtils.isEmpty(patient.userName)) {
				nameView.setText(patient.userName);
			}
			if (!TextUtils.isEmpty(patient.photo)) {
				BitmapUtils utils = new BitmapUtils(context);
				utils.display(photoView, patient.photo);
			}
		}
		childView.setTag(R.id.group_position, groupPosition);
		// The child index is tagged together with the group index, so a handler can locate the
		// patient through getChild.
		childView.setTag(R.id.child_position, childPosition);
		return childView;
	}
}
