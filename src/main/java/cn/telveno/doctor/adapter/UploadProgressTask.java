/*
 * Shows one upload progress report on the UI thread as a percentage, e.g. 40 becomes "40%".
 */
package cn.telveno.doctor.adapter;

class UploadProgressTask implements Runnable{
	final TransferOnlineImageSendCallback callback;
	final int progress;
	
	UploadProgressTask(TransferOnlineImageSendCallback callback,int progress){
		this.callback=callback;
		this.progress=progress;
	}
	
	public void run() {
		callback.holder.percentText.setText(progress + "%");
	}
}
