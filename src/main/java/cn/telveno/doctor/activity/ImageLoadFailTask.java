/*
 * When an image download fails, closes the progress dialog and shows the activity's default image
 * in place of the photo.
 */
package cn.telveno.doctor.activity;

class ImageLoadFailTask implements Runnable {
	final ImageDownloadCallback owner;

	ImageLoadFailTask(ImageDownloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.progressDialog.dismiss();
		owner.activity.photoView.setImageResource(owner.activity.defaultImageRes);
	}
}
