/*
 * Off the UI thread, replaces the activity's groups with those dataManager returns for its
 * groupType and phone, then posts ApplyGroupManagerTask to rebind the list on the UI thread.
 */
package cn.telveno.doctor.activity;

class LoadGroupManagerTask implements Runnable {
    final ContactGroupManagerActivity activity;

    LoadGroupManagerTask(ContactGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.groups = activity.dataManager.getGroups(activity.groupType, activity.phone);
        activity.runOnUiThread(new ApplyGroupManagerTask(this));
    }
}
