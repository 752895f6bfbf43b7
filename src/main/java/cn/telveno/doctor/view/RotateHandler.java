/*
 * Starts a new RotateThread for each message it handles, so each message begins another rotation
 * loop on the view.
 */
package cn.telveno.doctor.view;

import android.os.Handler;
import android.os.Message;

class RotateHandler extends Handler {
    final MoveRoundView view;

    RotateHandler(MoveRoundView view) {
    	super();
    	this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        new RotateThread(this).start();
    }
}
