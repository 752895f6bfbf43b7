/*
 * Touch listener that reports every event as handled, so the view it is set on never runs its own
 * touch handling.
 */
package cn.telveno.doctor.holder;

import android.view.MotionEvent;
import android.view.View;

class OnlineTpTouchListener implements View.OnTouchListener {
    final OnlineTPHolder holder;

    OnlineTpTouchListener(OnlineTPHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 消费所有触摸事件
        return true;
    }
}
