/*
 * Runs on the UI thread after a successful upload and hides the progress bar and percent text; the
 * fail icon keeps the state it was given when the send started.
 */
package cn.telveno.doctor.adapter;

import android.view.View;

class TransferOnlineImageSendSuccessTask implements Runnable{
	final TransferOnlineImageSendCallback callback;
	
	TransferOnlineImageSendSuccessTask(TransferOnlineImageSendCallback callback){
		this.callback=callback;
	}
	
	public void run() {
		callback.holder.progressBar.setVisibility(View.GONE);
		callback.holder.percentText.setVisibility(View.GONE);
	}
}
