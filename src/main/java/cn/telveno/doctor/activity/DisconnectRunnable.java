/*
 * Runs on the UI thread after a lost chat connection and picks a dialog from the error code: -1023
 * shows the user-removed dialog, -1014 the conflict dialog, and any other code shows nothing.
 */
package cn.telveno.doctor.activity;

class DisconnectRunnable implements Runnable {
    final HomeConnectionListener owner;
    final int code;

    DisconnectRunnable(HomeConnectionListener owner, int error) {
        this.owner = owner;
        this.code = error;
    }

    @Override
    public void run() {
        if (code == -1023) {
            owner.activity.showUserRemovedDialog();
        } else if (code == -1014) {
            owner.activity.showConflictDialog();
        }
    }
}
