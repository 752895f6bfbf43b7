/*
 * Finishes a doctor-group load: closes the loading dialog, sets the "isCreate" preference, stops
 * TelvenoService, binds a new DoctorGroupAdapter over the fragment's groups and childMap, and
 * registers a GroupChangeObserver on the group-change URI.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import cn.telveno.doctor.adapter.DoctorGroupAdapter;
import cn.telveno.doctor.service.TelvenoService;
import cn.telveno.doctor.utils.PreferenceUtils;

class ObserverRegisterTask implements Runnable {

	ObserverRegisterTask(DoctorGroupLoader holder) {
		this.holder = holder;
	}

	public void run() {
		// This touches views, so it must run on the UI thread.
		holder.fragment.loadingDialog.cancel();
		 PreferenceUtils.putBoolean(holder.fragment.getActivity(), "isCreate", true);
		Intent intent = new Intent(holder.fragment.context,
				TelvenoService.class);
		holder.fragment.context.stopService(intent);
		holder.fragment.groupAdapter = new DoctorGroupAdapter(holder.fragment.context,
				holder.fragment.groups, holder.fragment.childMap);
		holder.fragment.groupList.setAdapter(holder.fragment.groupAdapter);
		// The observer is kept on the fragment, so it is registered only once however often the
		// groups load, and unregistered in the fragment's onDestroy.
		if (holder.fragment.groupHolder == null) {
			// A Handler made without arguments binds to the current thread's looper, so onChange
			// calls are posted to that thread.
			holder.fragment.groupHolder = new GroupChangeObserver(holder.fragment, new Handler());
			holder.fragment.context
					.getContentResolver()
					.registerContentObserver(
							Uri.parse("content://cn.telveno.patient.group.change"),
							true, holder.fragment.groupHolder);
		}

	}

	final DoctorGroupLoader holder;
}
