/*
 * When expandedFlag is set, expanding a group collapses every other group and clears
 * collapsedFlag. When it is cleared, as during the long-press popup, the group just expanded is
 * collapsed again.
 */
package cn.telveno.doctor.fragment;

import android.widget.ExpandableListView;

class PatientGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final PatientFragment fragment;

    PatientGroupExpandListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (fragment.expandedFlag) {
            int count = fragment.expandableList.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < count; i++) {
                if (groupPosition != i) {// 关闭其他分组
                    fragment.expandableList.collapseGroup(i);
                }
            }
            fragment.collapsedFlag = false;
        } else {
            fragment.expandableList.collapseGroup(groupPosition);
        }
    }
}
