/*
 * Observes touches without acting on them: the activity reference is stored, but onTouch reads
 * nothing and returns false every time, so the view's own handling still runs.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that does not consume events.
 */
class TPDetailTouchListener implements View.OnTouchListener
{
    final OnlineTPDetailActivity activity;

    TPDetailTouchListener(OnlineTPDetailActivity activity)
    {
        this.activity = activity;

    }

    @Override public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
