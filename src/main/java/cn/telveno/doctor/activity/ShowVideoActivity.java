/*
 * Plays a chat video. onCreate reads localpath, remotepath and secret from the intent. If the
 * local file already exists, it goes straight to an external player as video/mp4. Otherwise, given
 * a remote path, EMChatManager downloads it into localFilePath, with a share-secret header added
 * only when a secret was supplied, and progressBar follows each progress report. A finished
 * download is played from that path; a failed one deletes the file, shows a toast and closes. With
 * neither a local file nor a remote path the screen closes at once.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.telveno.doctor.R;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放视频消息：本地没有时先下载，再交给系统播放器
 */
public class ShowVideoActivity extends Activity {
	private ProgressBar progressBar;
	/**
	 * Serves both as the file checked on start and as the download target, so a finished download
	 * is played from the same path.
	 */
	private String localFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showvideo_activity);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		localFilePath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		String secret = getIntent().getStringExtra("secret");
		if (localFilePath != null && new File(localFilePath).exists()) {
			showLocalVideo(localFilePath);
		} else if (!TextUtils.isEmpty(remotePath)) {
			Map<String, String> headers = new HashMap<String, String>();
			if (!TextUtils.isEmpty(secret)) {
				headers.put("share-secret", secret);
			}
			downloadVideo(remotePath, headers);
		} else {
			finish();
		}
	}

	/**
	 * finish follows startActivity so this screen does not stay under the player. The MIME type is
	 * always video/mp4, whatever the file.
	 */
	private void showLocalVideo(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
		startActivity(intent);
		finish();
	}

	private void downloadVideo(String remoteUrl, Map<String, String> headers) {
		EMChatManager.getInstance().downloadFile(remoteUrl, localFilePath, headers, new EMCallBack() {
			@Override
			public void onSuccess() {
				// All three download callbacks touch views, so each one posts its work to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(0);
						showLocalVideo(localFilePath);
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Removing the file keeps a partial download from passing the exists check
						// and being played on the next open.
						new File(localFilePath).delete();
						Toast.makeText(ShowVideoActivity.this, R.string.Video_footage, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}
}
