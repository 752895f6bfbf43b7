/*
 * Runs on the UI thread after ContactLoadTask, binding the prepared doctor adapter to the list and
 * switching the screen into selection mode.
 */
package cn.telveno.doctor.activity;

class ApplyAdapterTask implements Runnable {

    final ContactLoadTask task;

    ApplyAdapterTask(ContactLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.activity.listView.setAdapter(task.activity.doctorAdapter);
        task.activity.selectMode = true;
    }
}
