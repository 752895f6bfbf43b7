package cn.telveno.doctor.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * While an attachment is still uploading, refreshes its row's percentage on the UI thread until
 * the send succeeds or fails (ProgressTask cancels the timer then).
 */
class MessageProgress extends TimerTask {
    final MessageAdapter adapter;
    final EMMessage message;
    final MessageViewHolder holder;
    final Timer timer;

    MessageProgress(MessageAdapter adapter, EMMessage message, MessageViewHolder holder, Timer timer) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Views may only be touched on the UI thread, so each timer tick posts a ProgressTask
        // instead of updating the row itself.
        adapter.activity.runOnUiThread(new ProgressTask(this));
    }
}
