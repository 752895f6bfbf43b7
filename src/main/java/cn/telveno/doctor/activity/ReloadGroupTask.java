package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * Reloads the groups for the phone number stored in preferences and then notifies the adapter on
 * the UI thread.
 */
class ReloadGroupTask implements Runnable {

    final GroupChangeObserver observer;

    ReloadGroupTask(GroupChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String phone = PreferenceUtils.getString(observer.activity.context, "phone", "");
        // The list the adapter is bound to changes off the UI thread until the notify task runs.
        observer.activity.groups.clear();
        observer.activity.groups.addAll(observer.activity.dataManager.getGroups(observer.activity.groupType, phone));

        AppUtils.runOnUiThread(new NotifyAdapterTask(this));
    }
}
