/*
 * Reacts to chat connection changes for HomeActivity. On connect, if groups and contacts are both
 * synced, event delivery starts on a new thread. Otherwise each missing group, contact and
 * blacklist sync is fetched from the server. On disconnect, the error code is passed to a
 * DisconnectRunnable that runs on the UI thread.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.R;
import cn.telveno.doctor.manager.HXSDKHelper;

import com.easemob.EMConnectionListener;

public class HomeConnectionListener implements EMConnectionListener {
    final HomeActivity activity;

    public HomeConnectionListener(HomeActivity act) {
        activity = act;
    }

    @Override
    public void onConnected() {
        boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
        boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
        if (groupSynced && contactSynced) {
            new NotifyEventsThread(this).start();
        } else {
            if (!groupSynced) {
                HomeActivity.fetchGroupsFromServer();
            }

            if (!contactSynced) {
                HomeActivity.fetchContactsFromServer();
            }

            // The blacklist is checked only when groups or contacts still need syncing.
            if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
                HomeActivity.fetchBlacklistFromServer();
            }
        }
    }

    @Override
    public void onDisconnected(final int error) {
        final String st1 = activity.getResources().getString(R.string.Less_than_chat_server_connection);
        final String st2 = activity.getResources().getString(R.string.the_current_network);
        // The dialog work is posted to the UI thread, where Android requires view changes to
        // happen.
        activity.runOnUiThread(new DisconnectRunnable(this, error));
    }
}
