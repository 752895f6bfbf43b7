package cn.telveno.doctor.fragment;

import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;

import java.util.List;

/**
 * Background task that queries the stored doctor groups and then asks the UI thread to refresh the
 * group adapter.
 */
class LoadDoctorsTask implements Runnable {

	LoadDoctorsTask(GroupChangeObserver observer) {
		this.observer = observer;
	}

	public void run() {
		final List doctors = observer.fragment.doctorDao.getGroups("" + TypeEnum.DOCTOR.getValue(), observer.fragment.phone);
		// The shown list is read and changed, and the adapter notified, on the UI thread, not this
		// worker thread.
		AppUtils.runOnUiThread(new Runnable() {
			public void run() {
				// The list is only touched when sizes match (the shown list also holds the fixed
				// group "0"); the loop then appends just the last, newly stored group. With 3 stored
				// groups and 3 shown, groups grows to 4.
				if (doctors.size() == observer.fragment.groups.size())
					for (int i=0; i< doctors.size(); i++) {
						if (i == doctors.size() - 1) {
							GroupList friend = (GroupList) doctors.get(i);
							observer.fragment.groups.add(friend);
						}
					}
				new NotifyAdapterTask(LoadDoctorsTask.this).run();
			}
		});

	}

	final GroupChangeObserver observer;
}
