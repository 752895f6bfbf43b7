/*
 * Switches the chat screen from text to voice input. It swaps the mode button's background, hides
 * the text bar, emoji panel and extra panel, and shows the voice layout.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.R;

class ChatVoiceModeClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatVoiceModeClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.keyboardLayout.setBackgroundResource(R.drawable.chatting_setmode_keyboard_btn);
        this.activity.inputBar.setVisibility(View.GONE);
        this.activity.voiceLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the recording view's space in the layout while hiding
        // it.
        this.activity.recordingView.setVisibility(View.INVISIBLE);
        this.activity.emojiLayout.setVisibility(View.GONE);
        this.activity.morePanel.setVisibility(View.GONE);
    }
}
