/*
 * Keeps at most one group of DoctorFragment's list open. While firstResume is false an expansion
 * is undone at once. Otherwise every other group is collapsed and firstVisible is cleared.
 */
package cn.telveno.doctor.fragment;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DoctorFragment fragment;

    GroupExpandListener(final DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (!fragment.firstResume) {
            fragment.groupList.collapseGroup(groupPosition);//不允许展开该组
        } else {
            int groupCount = fragment.groupList.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (groupPosition != i) {
                    fragment.groupList.collapseGroup(i);
                }
            }
            // With firstVisible false, DoctorLongClickListener shows no add-group popup until a
            // collapse or popup dismissal sets it again.
            fragment.firstVisible = false;
        }
    }
}
