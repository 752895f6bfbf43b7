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
        this.activity.expressionPanel.setVisibility(8);
        this.activity.emojiLayout.setVisibility(0);
        this.activity.keyboardButton.setVisibility(4);
        this.activity.morePanel.setVisibility(8);
        this.activity.bottomBar.setVisibility(8);
        return false;
    }
}
