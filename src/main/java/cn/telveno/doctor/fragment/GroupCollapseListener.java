/*
 * Sets DoctorFragment's firstResume and firstVisible to true whenever a group collapses, which
 * lets the next expansion and add-group popup through.
 */
package cn.telveno.doctor.fragment;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final DoctorFragment fragment;

    GroupCollapseListener(final DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.firstResume = true;
        fragment.firstVisible = true;
    }
}
