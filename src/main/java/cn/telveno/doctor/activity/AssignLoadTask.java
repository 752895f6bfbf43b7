/*
 * Fetches groups for the activity's groupType and phone from groupAdapter into groupList, then,
 * only if that is not null, posts a GroupRadioBuilder to the UI thread.
 */
package cn.telveno.doctor.activity;

class AssignLoadTask implements Runnable {
    final AssignActivity activity;

    AssignLoadTask(AssignActivity assignActivity) {
        this.activity = assignActivity;
    }

    @Override
    public void run() {
        this.activity.groupList = this.activity.groupAdapter.getGroups(this.activity.groupType, this.activity.phone);
        if (this.activity.groupList != null) {
            this.activity.runOnUiThread(new GroupRadioBuilder(this));
        }
    }
}
