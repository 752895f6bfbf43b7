/*
 * Shows one image full screen, choosing its source from the launching intent: an existing local
 * file, else a remote path downloaded through the chat SDK, else a default drawable. Local images
 * come from ImageCache when cached, otherwise LoadBigImageTask decodes them into the PhotoView in
 * the background. Remote downloads go to a path built by getImageCachePath, with a progress dialog
 * shown while ImageDownloadCallback receives the result. Tapping the image or pressing back closes
 * the screen.
 */
package cn.telveno.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import cn.telveno.doctor.R;
import cn.telveno.doctor.photoview.PhotoView;
import cn.telveno.doctor.task.LoadBigImageTask;
import cn.telveno.doctor.utils.ImageCache;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowBigImage extends Activity {
	
	PhotoView photoView;
	private ProgressBar progressBar;
	Bitmap bitmap;
	ProgressDialog progressDialog;
	int defaultImageRes = R.drawable.ease_default_image;
	String localPath;
	boolean hasResult;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.showbigimage);
		super.onCreate(savedInstanceState);
		photoView = (PhotoView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
		// The intent may override the placeholder; without the extra it becomes the large photo
		// frame drawable, replacing the field's initial value.
		defaultImageRes = getIntent().getIntExtra("default_image", R.drawable.ease_large_photo_frame_default);
		Uri uri = getIntent().getParcelableExtra("uri");
		//这里Parcelable是来进行数据传递的，就好比Activity之间传递值，当然Activity里使用Parcelable的方式是Intent
		String remotePath = getIntent().getExtras().getString("remotepath");
		String shareSecret = getIntent().getExtras().getString("secret");
		EMLog.d("ShowBigImage", "show big image uri:" + uri + " remotepath:" + remotePath);
		
		//local image path
		if (uri != null && new File(uri.getPath()).exists()) {
			EMLog.d("ShowBigImage", "showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// The cache is keyed by the file path, so a hit shows the bitmap without decoding it
			// again.
			bitmap = ImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				LoadBigImageTask loadLocalBigImgTask = new LoadBigImageTask(ShowBigImage.this, uri.getPath(), photoView, progressBar, 640, 960);
				// Above API 10 the thread pool executor is named explicitly so the load can run
				// alongside other tasks.
				if (Build.VERSION.SDK_INT > 10) {
					loadLocalBigImgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					loadLocalBigImgTask.execute();
				}

			} else {
				photoView.setImageBitmap(bitmap);
			}
		} else if (remotePath != null) { //去服务器下载图片
			EMLog.d("ShowBigImage", "download remote image");
			Map<String, String> maps = new HashMap<String, String>();
			// The secret is sent as a header only when it is non-empty.
			if(!TextUtils.isEmpty(shareSecret)){
				maps.put("share-secret", shareSecret);
			}
			downloadImage(remotePath, maps);
		}else {
			photoView.setImageResource(defaultImageRes);
		}

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public String getImageCachePath(String url) {
		// Keeps only the text after the last slash, so a url ending in /abc maps to imagePath/abc.
		if (url.contains("/"))
			return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
					+ url.substring(url.lastIndexOf("/") + 1);
		else
			return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + url;
	}

	/**
	 * download image from server
	 * 
	 * @param remoteFilePath
	 * @param headers
	 */
	private void downloadImage(final String remoteFilePath, Map<String, String> headers) {
		String msgSt = getResources().getString(R.string.Download_the_pictures);
		progressDialog = new ProgressDialog(ShowBigImage.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Touching outside the dialog does not dismiss it while the download runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msgSt);
		progressDialog.show();
		localPath = getImageCachePath(remoteFilePath);
		ImageDownloadCallback callback = new ImageDownloadCallback(ShowBigImage.this);
		EMChatManager.getInstance().downloadFile(remoteFilePath, localPath, headers, callback);
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK is reported only when hasResult is true; otherwise no result is set.
		if(hasResult)
			setResult(RESULT_OK);
		finish();
	}

}
