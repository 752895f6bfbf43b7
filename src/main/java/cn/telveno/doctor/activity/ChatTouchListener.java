/*
 * On any touch, hides the soft keyboard and collapses OnLineChatActivity's input area: the
 * expression panel, more panel and bottom bar go away, the emoji layout shows and the keyboard
 * button hides.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final OnLineChatActivity activity;

    ChatTouchListener(OnLineChatActivity onLineChatActivity) {
        this.activity = onLineChatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.hideKeyboard();
        this.activity.expressionPanel.setVisibility(View.GONE);
        this.activity.emojiLayout.setVisibility(View.VISIBLE);
        this.activity.keyboardButton.setVisibility(View.INVISIBLE);
        this.activity.morePanel.setVisibility(View.GONE);
        this.activity.bottomBar.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view still handles it in its own
        // way.
        return false;
    }
}
