/*
 * Registers a recorded video with the media scanner. Once connected it scans the activity's video
 * path. When the scan completes it disconnects, closes the progress dialog, returns RESULT_OK with
 * the scanned uri under "uri", and finishes.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.easemob.util.EMLog;

class VideoScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final RecorderVideoActivity activity;

	VideoScanClient(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		EMLog.d("RecorderVideoActivity", "scanner completed");
		activity.scanner.disconnect();
		activity.progressDialog.dismiss();
		activity.setResult(Activity.RESULT_OK,
				activity.getIntent().putExtra("uri", uri));
		activity.finish();
	}

	@Override
	public void onMediaScannerConnected() {
		activity.scanner.scanFile(activity.videoPath, "video/*");
	}
}
