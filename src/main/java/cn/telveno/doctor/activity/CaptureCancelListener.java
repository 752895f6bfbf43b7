/*
 * Finishes the owning CaptureActivity when the dialog this listener is attached to is cancelled.
 */
package cn.telveno.doctor.activity;

import android.content.DialogInterface;

class CaptureCancelListener implements android.content.DialogInterface.OnCancelListener {

	CaptureCancelListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	final CaptureActivity activity;

}
