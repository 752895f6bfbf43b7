/*
 * Runs on the UI thread after LoadGroupManagerTask. It wraps the groups just loaded in a new
 * GroupManagerAdapter, binds that adapter to the list view and closes the loading dialog.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.adapter.GroupManagerAdapter;

class ApplyGroupManagerTask implements Runnable {

    final LoadGroupManagerTask task;

    ApplyGroupManagerTask(LoadGroupManagerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter = new GroupManagerAdapter(task.activity.groups, task.activity.context);
        task.activity.listView.setAdapter(task.activity.adapter);
        task.activity.loadingDialog.dismiss();
    }
}
