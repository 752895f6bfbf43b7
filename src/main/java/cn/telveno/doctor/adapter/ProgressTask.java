/*
 * Runnable that updates one message row's send progress from a MessageProgress, showing the bar
 * and percent text on each run. Once the message status is SUCCESS, it hides them and cancels the
 * progress timer. On FAIL, it hides them, shows the fail icon and a toast, then cancels the timer.
 * Any other status leaves them showing for the next run.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import cn.telveno.doctor.R;
import android.widget.Toast;

import com.easemob.chat.EMMessage.Status;

class ProgressTask implements Runnable {
    final MessageProgress progress;

    ProgressTask(MessageProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        this.progress.holder.progressBar.setVisibility(View.VISIBLE);
        this.progress.holder.percentText.setVisibility(View.VISIBLE);
        // For example, progress 42 reads "42%".
        this.progress.holder.percentText.setText(this.progress.message.progress + "%");
        if (this.progress.message.status == Status.SUCCESS) {
            this.progress.holder.progressBar.setVisibility(View.GONE);
            this.progress.holder.percentText.setVisibility(View.GONE);
            this.progress.timer.cancel();
        } else if (this.progress.message.status == Status.FAIL) {
            this.progress.holder.progressBar.setVisibility(View.GONE);
            this.progress.holder.percentText.setVisibility(View.GONE);
            this.progress.holder.failIcon.setVisibility(View.VISIBLE);
            Toast.makeText(this.progress.adapter.activity, this.progress.adapter.activity.getString(R.string.send_fail) + this.progress.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
            this.progress.timer.cancel();
        }
    }
}
