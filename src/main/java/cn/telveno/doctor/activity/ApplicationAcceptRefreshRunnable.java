/*
 * Runnable posted to the UI thread when a group join application is accepted; it re-checks the
 * home screen's unread messages.
 */
package cn.telveno.doctor.activity;

class ApplicationAcceptRefreshRunnable implements Runnable {
	final HomeGroupChangeListener outer;

	ApplicationAcceptRefreshRunnable(HomeGroupChangeListener homeGroupChangeListener) {
		outer = homeGroupChangeListener;
	}

	@Override
	public void run() {
		// 刷新ui
		outer.activity.checkUnreadMessages();
	}
}
