/*
 * Sets the image download dialog's message to the text followed directly by the percent; for
 * example, text "Loading" and 40 give "Loading40%".
 */
package cn.telveno.doctor.activity;

class ProgressMessageTask implements Runnable {
	final ImageDownloadCallback owner;
	final String text;
	final int percent;

	ProgressMessageTask(ImageDownloadCallback owner, String text, int percent) {
		this.owner = owner;
		this.text = text;
		this.percent = percent;
	}

	@Override
	public void run() {
		owner.activity.progressDialog.setMessage(text + percent + "%");
	}
}
