/*
 * Runnable that onContactDeleted posts to the UI thread after the contacts are removed.
 */
package cn.telveno.doctor.activity;

class ContactDeletedRunnable implements Runnable {
	final HomeContactListener listener;

	ContactDeletedRunnable(HomeContactListener homeContactListener) {
		listener = homeContactListener;
	}

	@Override
	public void run() {
	}
}
