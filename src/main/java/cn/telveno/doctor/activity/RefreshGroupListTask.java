/*
 * Reloads the group list from the beginning unless the activity is finishing. It clears groups,
 * refills them with getGroupsPage(0), notifies the adapter, stops the refresh indicator, shows a
 * message and sets isRefreshing to true.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.utils.AppUtils;

import java.util.List;

class RefreshGroupListTask implements Runnable {

    final ContactDoctorGroupListActivity activity;

    RefreshGroupListTask(ContactDoctorGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            // Clearing before refilling drops any pages added by load-more, so only the first page
            // remains.
            activity.groups.clear();
            List<ContactDoctorGroupAddBean> list = activity.dataManager.getGroupsPage(0);
            activity.groups.addAll(list);
            activity.adapter.notifyDataSetChanged();
            activity.refreshLayout.setRefreshing(false);
            AppUtils.showMessage(ContactDoctorGroupListActivity.instance, "已是最新的数据");
            activity.isRefreshing = true;
        }
    }
}
