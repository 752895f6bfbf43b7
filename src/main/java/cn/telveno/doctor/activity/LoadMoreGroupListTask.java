/*
 * Works on ContactDoctorGroupListActivity and does nothing once the activity is finishing.
 * Otherwise it asks dataManager for groups at the current count, appends any it gets, notifies the
 * adapter, shows a message and stops the load-more indicator.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.utils.AppUtils;

import java.util.List;

/**
 * Appends the next page of groups, starting after the groups already held.
 */
class LoadMoreGroupListTask implements Runnable {
    final ContactDoctorGroupListActivity activity;

    LoadMoreGroupListTask(ContactDoctorGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            // The current count is the argument: with 20 groups held, the call is
            // getGroupsPage(20).
            List<ContactDoctorGroupAddBean> beans = activity.dataManager.getGroupsPage(activity.groups.size());
            if (beans != null && beans.size() > 0) {
                activity.groups.addAll(beans);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                // Messages go to the static instance, not to the activity field.
                AppUtils.showMessage(ContactDoctorGroupListActivity.instance, "数据加载完成");
            } else {
                AppUtils.showMessage(ContactDoctorGroupListActivity.instance, "没有更多数据");
            }
            activity.refreshLayout.setLoading(false);
        }
    }
}
