/*
 * Sets both of PatientFragment's flags when a group collapses. The next expand then closes the
 * other groups, and a long press on a header can open its popup again.
 */
package cn.telveno.doctor.fragment;

import android.widget.ExpandableListView;

class PatientGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final PatientFragment fragment;

    PatientGroupCollapseListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.expandedFlag = true;
        fragment.collapsedFlag = true;
    }
}
