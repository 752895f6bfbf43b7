/*
 * Touch listener for a subject's nested option list. It returns false, so it never consumes an
 * event and the list handles touches as usual.
 */
package cn.telveno.doctor.holder;

import android.view.MotionEvent;
import android.view.View;

class VoteSubjectTouchListener implements View.OnTouchListener {
    final VoteSubjectHolder owner;

    VoteSubjectTouchListener(VoteSubjectHolder holder) {
        owner = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
