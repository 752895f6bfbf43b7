/*
 * Opens DoctorDetailActivity when a doctor row under a group in DoctorFragment's expandable list
 * is tapped. It passes the fragment's group type and the doctor's user name, Easemob user name and
 * open id as extras.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.telveno.doctor.activity.DoctorDetailActivity;
import cn.telveno.doctor.entity.DoctorDBInfo;

class DoctorChildClickListener implements ExpandableListView.OnChildClickListener {

    final DoctorFragment fragment;

    DoctorChildClickListener(final DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DoctorDBInfo dbInfo = (DoctorDBInfo) fragment.groupAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(fragment.context, DoctorDetailActivity.class);
        intent.putExtra("groupType", fragment.groupType).putExtra("userName", dbInfo.userName)
                .putExtra("easemobUserName", dbInfo.easemobUserName).putExtra("otherOpenId", dbInfo.openId);
        fragment.context.startActivity(intent);
        // Returning false reports the click as not handled, so the list's own child-click handling
        // still runs.
        return false;
    }
}
