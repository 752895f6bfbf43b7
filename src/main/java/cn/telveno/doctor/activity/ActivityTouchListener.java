/*
 * Touch handler for the chat screen that hides the soft keyboard, hides the bottom bar, and closes
 * the emoji and more panels before the touch goes on.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {

  final TransferChatActivity activity;

  ActivityTouchListener(TransferChatActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    //隐藏所有面板
    activity.hideKeyboard();
    // 切换成语音按钮,显示输入框
    activity.bottomBar.setVisibility(View.GONE);
    activity.emojiLayout.setVisibility(View.VISIBLE);
    activity.keyboardButton.setVisibility(View.INVISIBLE);
    // 表情框消失
    activity.expressionPanel.setVisibility(View.GONE);
    // more消失
    activity.morePanel.setVisibility(View.GONE);
    // Returning false leaves the event unconsumed, so the touched view still gets it after the
    // panels are collapsed.
    return false;
  }
}
