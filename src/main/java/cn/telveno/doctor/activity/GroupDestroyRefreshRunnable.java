/*
 * Runnable posted to the UI thread when a group is destroyed; it re-checks the home screen's
 * unread messages.
 */
package cn.telveno.doctor.activity;

class GroupDestroyRefreshRunnable implements Runnable {
	final HomeGroupChangeListener outer;

	GroupDestroyRefreshRunnable(HomeGroupChangeListener homeGroupChangeListener) {
		outer = homeGroupChangeListener;
	}

	@Override
	public void run() {
		// 刷新ui
		outer.activity.checkUnreadMessages();
	}
}
