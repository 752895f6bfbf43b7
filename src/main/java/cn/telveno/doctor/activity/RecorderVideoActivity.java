/*
 * Records camera video into the chat SDK's image path and has the media scanner index the file
 * before returning. Start opens and unlocks the camera and prepares the recorder; on any failure
 * both are released and a toast is shown. Stop halts the timer and recorder, releases them, then
 * shows a progress dialog and connects VideoScanClient, which carries on from there. onPause stops
 * a running recording and restores the buttons.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import cn.telveno.doctor.R;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

import java.io.File;

/**
 * 录制视频：开始录制，停止后扫描进媒体库，返回视频的uri
 */
public class RecorderVideoActivity extends Activity implements View.OnClickListener {
	private SurfaceView surfaceView;
	private Button startButton;
	private Button stopButton;
	private Chronometer chronometer;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	String videoPath;
	MediaScannerConnection scanner;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_activity);
		surfaceView = (SurfaceView) findViewById(R.id.mVideoView);
		startButton = (Button) findViewById(R.id.recorder_start);
		stopButton = (Button) findViewById(R.id.recorder_stop);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recorder_start) {
			if (startRecording()) {
				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.start();
			} else {
				Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.recorder_stop) {
			chronometer.stop();
			stopRecording();
			sendVideo();
		}
	}

	private boolean startRecording() {
		try {
			camera = Camera.open();
			// unlock lets MediaRecorder take over the camera; it must come before setCamera.
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			// MediaRecorder needs this order: sources, then output format, then encoders and
			// output file, then prepare and start. A different order throws IllegalStateException.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// Each start writes a new file named after System.currentTimeMillis().
			videoPath = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".mp4")
					.getAbsolutePath();
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
			return true;
		} catch (Exception e) {
			EMLog.e("RecorderVideoActivity", "cannot record: " + e.getMessage());
			// Releases whatever was opened before the failure, so the camera is not left held.
			releaseRecorder();
			return false;
		}
	}

	private void stopRecording() {
		try {
			// stop throws when no valid data was recorded, for example when stop is pressed right
			// after start. The error is only logged, and sendVideo still runs afterwards.
			mediaRecorder.stop();
		} catch (Exception e) {
			EMLog.e("RecorderVideoActivity", "stop failed: " + e.getMessage());
		}
		releaseRecorder();
	}

	private void releaseRecorder() {
		// The null checks let this run a second time without effect, as onPause does after
		// stopRecording.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 把录好的视频扫描进媒体库，扫描完成后返回（VideoScanClient）
	 */
	private void sendVideo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.recording_video));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		scanner = new MediaScannerConnection(this, new VideoScanClient(this));
		scanner.connect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mediaRecorder is non-null only while recording, because every stop and every failed
		// start sets it back to null.
		if (mediaRecorder != null) {
			chronometer.stop();
			stopRecording();
			stopButton.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
		releaseRecorder();
	}
}
