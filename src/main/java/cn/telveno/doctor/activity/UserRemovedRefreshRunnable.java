/*
 * Runnable posted to the UI thread when the user is removed from a group; it re-checks the home
 * screen's unread messages.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.LogUtils;

class UserRemovedRefreshRunnable implements Runnable {
	final HomeGroupChangeListener outer;

	UserRemovedRefreshRunnable(HomeGroupChangeListener homeGroupChangeListener) {
		outer = homeGroupChangeListener;
	}

	@Override
	public void run() {
		// Exceptions are logged rather than rethrown, so a failed refresh does not crash the UI
		// thread.
		try {
			// 刷新ui
			outer.activity.checkUnreadMessages();

		} catch (Exception e) {
			LogUtils.error("refresh exception " + e.getMessage());
		}
	}
}
