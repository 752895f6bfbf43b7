/*
 * Watches for content changes on behalf of ContactGroupManagerActivity. On each change, it hands a
 * ReloadGroupTask to ThreadManager's long-task executor so the groups reload off the UI thread.
 * Change callbacks arrive on the thread of the given Handler.
 */
package cn.telveno.doctor.activity;

import android.database.ContentObserver;
import android.os.Handler;

import cn.telveno.doctor.manager.ThreadManager;

class GroupChangeObserver extends ContentObserver {

    final ContactGroupManagerActivity activity;

    public GroupChangeObserver(ContactGroupManagerActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        ThreadManager.newInstance().executeLongTask(new ReloadGroupTask(this));
    }
}
