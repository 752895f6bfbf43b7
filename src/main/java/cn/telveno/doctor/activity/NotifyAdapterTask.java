/*
 * Tells the group manager screen's adapter that its data changed, reaching that adapter through
 * the ReloadGroupTask's observer and its activity.
 */
package cn.telveno.doctor.activity;

class NotifyAdapterTask implements Runnable {

    final ReloadGroupTask task;

    NotifyAdapterTask(ReloadGroupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.observer.activity.adapter.notifyDataSetChanged();
    }
}
