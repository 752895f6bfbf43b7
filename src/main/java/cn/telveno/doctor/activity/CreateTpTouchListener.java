/*
 * Touch listener for OnlineCreateTpActivity that acts on nothing and returns false, so every touch
 * goes on to the view's normal handling.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class CreateTpTouchListener implements View.OnTouchListener {
    final OnlineCreateTpActivity activity;

    CreateTpTouchListener(OnlineCreateTpActivity onlineCreateTpActivity) {
        this.activity = onlineCreateTpActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
