/*
 * Runs on the UI thread after a failed upload: it hides the progress bar and percent text, shows
 * the fail icon, and toasts the send_fail text followed by connect_failuer_toast, both read
 * through the adapter's activity.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.R;

class TransferOnlineImageSendErrorTask implements Runnable{
	final TransferOnlineImageSendCallback callback;
	
	TransferOnlineImageSendErrorTask(TransferOnlineImageSendCallback callback){
		this.callback=callback;
	}
	
	public void run() {
		callback.holder.progressBar.setVisibility(View.GONE);
		callback.holder.percentText.setVisibility(View.GONE);
		callback.holder.failIcon.setVisibility(View.VISIBLE);
		Toast.makeText(
				callback.adapter.activity,
				callback.adapter.activity
						.getString(R.string.send_fail)
						+ callback.adapter.activity
								.getString(R.string.connect_failuer_toast),
				Toast.LENGTH_SHORT).show();
	}
}
