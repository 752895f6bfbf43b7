/*
 * Reloads the fragment's doctors on any broadcast it receives, ignoring the intent's contents.
 */
package cn.telveno.doctor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telveno.doctor.utils.LogUtils;

class RefreshReceiver extends BroadcastReceiver {

	RefreshReceiver(DoctorFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		// onReceive runs on the main thread, so loadDoctors is started from there.
		fragment.loadDoctors();
		LogUtils.log("hafdjlkjsadlkfdjsalkfjsalk");
	}

	final DoctorFragment fragment;
}
