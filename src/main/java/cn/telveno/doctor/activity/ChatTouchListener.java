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
        this.activity.hideInputPanel();
        this.activity.faceLayout.setVisibility(8);
        this.activity.textInputLayout.setVisibility(0);
        this.activity.voiceButton.setVisibility(4);
        this.activity.moreLayout.setVisibility(8);
        this.activity.recordLayout.setVisibility(8);
        return false;
    }
}
