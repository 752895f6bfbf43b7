/*
 * Off the UI thread, loads groups from the activity's dataManager with getGroupsPage(0), appends
 * them to the existing groups list, and posts GroupListAdapterTask so the list is bound on the UI
 * thread.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;

import java.util.List;

class LoadGroupListTask implements Runnable {

    final ContactDoctorGroupListActivity activity;

    LoadGroupListTask(ContactDoctorGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ContactDoctorGroupAddBean> list = activity.dataManager.getGroupsPage(0);
        activity.groups.addAll(list);

        activity.runOnUiThread(new GroupListAdapterTask(this));
    }
}
