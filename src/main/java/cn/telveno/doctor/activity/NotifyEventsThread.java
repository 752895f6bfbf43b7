/*
 * Starts event delivery through the chat SDK helper on its own thread, so HomeConnectionListener's
 * connect callback returns without waiting for it.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.manager.HXSDKHelper;

class NotifyEventsThread extends Thread {
    final HomeConnectionListener owner;

    NotifyEventsThread(HomeConnectionListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        HXSDKHelper.getInstance().notifyForRecevingEvents();
    }
}
