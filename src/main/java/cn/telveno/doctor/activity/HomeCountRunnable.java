/*
 * A Runnable that reads HomeActivity's count of unread invitations when it runs.
 */
package cn.telveno.doctor.activity;

class HomeCountRunnable implements Runnable {

    final HomeActivity activity;

    HomeCountRunnable(HomeActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.getInviteUnreadCount() > 0) {
        }
    }
}
