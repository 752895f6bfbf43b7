/*
 * Asks ChatAllHistoryFragment to hide the soft keyboard on any touch. It returns false so the
 * touch still reaches the view's normal handling.
 */
package cn.telveno.doctor.fragment;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements android.view.View.OnTouchListener {

    final ChatAllHistoryFragment fragment;

    HideKeyboardTouchListener(final ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideSoftKeyboard();
        return false;
    }
}
