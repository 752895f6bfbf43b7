/*
 * On a background thread, turns a MoveRoundView 3.6 degrees every interval milliseconds, wrapping
 * to 0 at 360, and posts a redraw after each step until the view's stopped flag is set.
 */
package cn.telveno.doctor.view;

import android.os.SystemClock;

class RotateThread extends Thread {
    final RotateHandler handler;

    RotateThread(RotateHandler handler) {
    	super();
    	this.handler = handler;
    }

    @Override
    public void run() {
        while (true) {
            if (this.handler.view.stopped || this.handler.view.stopped) {
                return;
            }
            SystemClock.sleep(this.handler.view.interval);
            MoveRoundView moveRoundView = this.handler.view;
            // A full turn takes 100 steps, e.g. one second with a 10 ms interval.
            moveRoundView.angle += 3.6d;
            if (this.handler.view.angle >= 360.0f) {
                this.handler.view.angle = 0.0f;
            }
            this.handler.view.postInvalidate();
        }
    }
}
