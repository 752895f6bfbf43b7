/*
 * Collapses the chat input area on any touch. The keyboard is hidden, the more, expression and
 * bottom panels are hidden, and the emoji layout is shown.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class HospitalChatTouchListener implements View.OnTouchListener {
    final HospitalChatActivity activity;

    HospitalChatTouchListener(HospitalChatActivity hospitalchatactivity) {
        activity = hospitalchatactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.hideKeyboard();
        activity.morePanel.setVisibility(View.GONE);
        activity.emojiLayout.setVisibility(View.VISIBLE);
        activity.keyboardButton.setVisibility(View.INVISIBLE);
        activity.expressionPanel.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view still gets its normal handling.
        return false;
    }
}
