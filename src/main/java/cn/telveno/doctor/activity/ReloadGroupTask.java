package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import java.util.Collection;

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
        // The groups are loaded off the UI thread; the bound list is only changed on the UI thread.
        final Collection loaded = observer.activity.dataManager.getGroups(observer.activity.groupType, phone);

        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                observer.activity.groups.clear();
                observer.activity.groups.addAll(loaded);
                new NotifyAdapterTask(ReloadGroupTask.this).run();
            }
        });
    }
}
