/*
 * On a content change, reloads the doctor groups by handing a LoadDoctorsTask to the shared
 * long-task executor instead of querying in the callback.
 */
package cn.telveno.doctor.fragment;

import android.database.ContentObserver;
import android.os.Handler;

import cn.telveno.doctor.manager.ThreadManager;

class GroupChangeObserver extends ContentObserver {

	public GroupChangeObserver(DoctorFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		ThreadManager.newInstance().executeLongTask(new LoadDoctorsTask(this));

	}

	final DoctorFragment fragment;
}
