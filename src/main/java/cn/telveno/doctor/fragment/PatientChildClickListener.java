/*
 * Opens PatientDetailActivity when a patient row inside a group is tapped. The patient is read
 * from the adapter's child at that group and child position. The fragment's groupType and the
 * patient's userName, easemobUserName and openId go along as extras.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.telveno.doctor.activity.PatientDetailActivity;
import cn.telveno.doctor.entity.PatientDBInfo;

class PatientChildClickListener implements ExpandableListView.OnChildClickListener {
    final PatientFragment fragment;

    PatientChildClickListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        PatientDBInfo patientInfo = (PatientDBInfo) fragment.adapter.getChild(groupPosition, childPosition);
        fragment.activity.startActivity(new Intent(fragment.activity, PatientDetailActivity.class)
                .putExtra("groupType", fragment.groupType)
                .putExtra("userName", patientInfo.userName)
                .putExtra("easemobUserName",
                        patientInfo.easemobUserName)
                .putExtra("otherOpenId", patientInfo.openId));
        // Returning false reports the click as not consumed by this listener.
        return false;
    }

}
