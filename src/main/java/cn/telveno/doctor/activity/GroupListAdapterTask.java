/*
 * Runs on the UI thread after LoadGroupListTask. It closes the loading dialog and, when groups is
 * not null, binds a new GroupListAdapter over it and sets isRefreshing to true.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.adapter.GroupListAdapter;

class GroupListAdapterTask implements Runnable {

    final LoadGroupListTask task;

    GroupListAdapterTask(LoadGroupListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingDialog.dismiss();
        // With null groups only the dialog closes; no adapter is bound and isRefreshing is left
        // unchanged.
        if (task.activity.groups == null) {
            return;
        } else {
            task.activity.adapter = new GroupListAdapter(task.activity.groups, task.activity);
            task.activity.listView.setAdapter(task.activity.adapter);
            task.activity.isRefreshing = true;
        }
    }
}
