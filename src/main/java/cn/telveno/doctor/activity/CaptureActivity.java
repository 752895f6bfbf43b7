/*
 * Runs a camera barcode scanner in one of two modes, chosen by the "isHMActivity" extra. With
 * "1000", decoded text is split into fields and passed to ApplyAdmissionActivity. Otherwise an id
 * is cut from a recognized link and sent to the server to fetch a user profile. The camera opens
 * in onResume once the preview surface exists, either at once or from surfaceCreated, and is
 * released in onPause. handleDecode is the entry point for a decoded Result. After the camera
 * opens, calculateFramingRect converts the on-screen scan box into camera coordinates. Rejected
 * scans lead to a retry dialog that either restarts the preview or closes the screen.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.AddFriendDetail;
import cn.telveno.doctor.manager.BeepManager;
import cn.telveno.doctor.manager.CameraManager;
import cn.telveno.doctor.manager.CaptureActivityHandler;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.manager.InactivityTimer;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.google.zxing.Result;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.lang.reflect.Field;

/**The barcode reader activity itself.*/ 
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	/**
	 * Set to the newest instance in onCreate; nothing in this class clears it.
	 */
	public static  Activity instance;
	private static final String TAG = CaptureActivity.class.getSimpleName();

	CameraManager cameraManager;
	private CaptureActivityHandler	handler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private RelativeLayout frameLayout;
	private RelativeLayout scanAreaLayout;
	private ImageView scanLine;

	private SurfaceView surfaceView = null;
	private Rect framingRect = null;
	/**
	 * Tracks whether the preview surface currently exists. onResume uses it to decide whether the
	 * camera opens at once or waits for surfaceCreated, and onPause uses it to decide whether to
	 * remove the callback.
	 */
	private boolean hasSurface = false;

	/**A handler that can be used to post message to the current activity.*/
	public Handler getHandler() {
		return handler;
	}

	/**Get the @link CameraManager class.*/
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	LoadingDialog dialog;

	private String fromHMActivity; //收治审批界面调用二维码
	private ImageView backView;
	private RelativeLayout zxingCancleLayout;
	TextView flashLabel;
	ImageView lightView;
	private ImageView rightView;
	private TextView tv_scan_hint_2;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		instance=this;
		fromHMActivity = getIntent().getStringExtra("isHMActivity");

		Window window = getWindow();
		// Keeps the screen on while scanning.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_capture);
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		frameLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanAreaLayout = (RelativeLayout) findViewById(R.id.capture_scan_area);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		backView = (ImageView) findViewById(R.id.iv_back);
		zxingCancleLayout = (RelativeLayout) findViewById(R.id.rl_zxing_cancel);
		lightView = (ImageView) findViewById(R.id.capture_light);
		flashLabel = (TextView) findViewById(R.id.flash_label);
		tv_scan_hint_2 = (TextView) findViewById(R.id.tv_scan_hint_2);
		rightView = (ImageView) findViewById(R.id.iv_title_right);
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openActivity(CaptureActivity.this,HosptalManagerHintActivity.class);
			}
		});

		// Only the "1000" mode keeps the right title button, which opens
		// HosptalManagerHintActivity, and replaces the hint text. The final HTML setText is the
		// text that remains visible.
		if(!TextUtils.equals(fromHMActivity,"1000")){
			rightView.setVisibility(View.GONE);
		}else{
			SpannableString sp = new SpannableString("今天天气好吗？挺好的");
			sp.setSpan(new ForegroundColorSpan(Color.RED), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.GREEN), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_scan_hint_2.setText(sp.toString());
			tv_scan_hint_2.setText(Html.fromHtml("<font color=\"#ffffff\">扫描患者住院登记卡上的二维码后,系统会自动通知住院总安排住院!</font>" +
					"<font color=\"#01ff01\">&nbsp(点击右上角按钮成为住院总)</font><br>"));
		}

		/**关闭*/
		zxingCancleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**闪光灯*/
		lightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label alternates between its two texts and the icon follows it. flashHandler
				// is called on every tap, whichever text was showing.
				if(TextUtils.equals("开灯",flashLabel.getText())){
					flashLabel.setText("关灯");
					lightView.setBackgroundResource(R.drawable.capture_flashlight_off);
				}else if(TextUtils.equals("关灯",flashLabel.getText())){
					flashLabel.setText("开灯");
					lightView.setBackgroundResource(R.drawable.capture_flashlight_on);
				}
				cameraManager.flashHandler();
			}
		});

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// The scan line moves from the top of its parent down to 90% of the parent's height over
		// 4.5 seconds, then restarts. The repeat count of -1 makes it repeat without end.
		TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,TranslateAnimation.RELATIVE_TO_PARENT,
				 0f, TranslateAnimation.RELATIVE_TO_PARENT,
				 0.9f);
		mAnimation.setDuration(4500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(mAnimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is built on every resume and handler is reset to null. This way
		// initCamera creates a fresh CaptureActivityHandler for the new manager.
		cameraManager = new CameraManager(getApplication());
		handler = null;

		// If the surface survived the pause, the camera opens now. Otherwise the activity
		// registers as the surface callback and surfaceCreated opens the camera later.
		if (hasSurface) {
			initCamera(surfaceView.getHolder());
		} else {
			surfaceView.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		// The handler is stopped and dropped before the camera driver is closed, the reverse of
		// the order in which initCamera set them up.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// The callback is removed only when no surface arrived. While a surface exists the
		// callback stays registered, so surfaceDestroyed can still reset hasSurface.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag check keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Makes the next onResume wait for a new surface instead of opening the camera on a
		// destroyed one.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	/**A valid barcode has been found, so give an indication of success and show the results.*/
	public void handleDecode(Result rawResult, Bundle bundle) {

		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate(); // 蜂鸣

		/**住院登记卡扫描*/
		if(TextUtils.equals(fromHMActivity, "1000")){
			String info = rawResult.getText();
			if(info!=null&!"".equals(info)){
				String[] inStrings = info.split("\\$");
				if(inStrings.length<12){
					showRetryDialog("二维码不合法");
				}else{
					Intent intent = new Intent(getApplicationContext(),ApplyAdmissionActivity.class);
					intent.putExtra("name", inStrings[1]);
					intent.putExtra("sex", inStrings[2]);
					intent.putExtra("birth", inStrings[3]);
					intent.putExtra("phone2", inStrings[6]);
					intent.putExtra("phone1", inStrings[7]);
					intent.putExtra("condition", inStrings[8]);
					intent.putExtra("office", inStrings[9]);
					intent.putExtra("shouzhiDoctor", inStrings[10]);
					intent.putExtra("time", inStrings[11]);
					intent.putExtra("info", info);
					startActivity(intent);
				}
			}else{
				showRetryDialog("二维码无法识别");
			}
		}else if(!TextUtils.equals(fromHMActivity,"1000")){/**二维码添加朋友调用*/
			String info = rawResult.getText();
			if(info!=null&!"".equals(info)){
				String code = rawResult.getText();
				if(code.contains("http://qr.clinicapp.example/app/mdt/download.html?mdtid=")){ //验证二维码
					String str = code.substring(code.indexOf("=")+1);
					requestFriendDetail(str);
				}else {
					showRetryDialog("二维码不合法，请重新输入");
				}
			}else{
				showRetryDialog("二维码无法识别");
			}
		}
	}
	
	

	private void requestFriendDetail(String str) {
		dialog = new LoadingDialog(this);
		dialog.show();
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		// The loading dialog is already showing; on a missing token it is dismissed, a toast and
		// a retry dialog appear, and no request is sent.
		if(TextUtils.isEmpty(openId)){
			AppUtils.showToast(this,"openid为空");
			dialog.dismiss();
			showRetryDialog("openid为空");
		}else if(TextUtils.isEmpty(accessToken)){
			AppUtils.showToast(this,"accessToken为空");
			dialog.dismiss();
			showRetryDialog("accessToken为空");
		}else{
			params.addHeader("accessToken",accessToken);
			params.addHeader("openId",openId);
			params.addBodyParameter("mdtid",str);
			// The reply is parsed as AddFriendDetail and handed, together with the scanned id, to
			// AddFriendResponseListener.
			HttpManager.requestData(HttpMethod.POST,ApiUrls.getUserUrl, params, AddFriendDetail.class, new AddFriendResponseListener(this, str));
		}
	}

	/**
	 * Dialog to retry scanning if there was a problem.
	 */
	final void showRetryDialog(String msg) {
		// "Retry" resumes preview and decoding through restartPreview; "Cancel" closes the
		// scanner.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				restartPreview();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Initialize the camera.
	 * @param surfaceHolder The surface object which the camera will draw preview frames into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// A null holder is thrown as an error here, whereas surfaceCreated only logs it.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Skips reopening when a surface callback arrives after the camera has already been
		// opened, for example from onResume.
		if (cameraManager.isOpen()) {
			Log.w(TAG,	"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// handler is null after each onResume, so each opened camera gets exactly one decode
			// handler. The value 768 is passed on as given.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager, 768);
			}
			// The framing rectangle needs the camera resolution, so it is computed only after
			// openDriver succeeds. Any I/O or runtime failure while opening shows the camera error
			// dialog instead.
			calculateFramingRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	/**Show error when camera cannot be opened*/
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Cancelling the dialog is handed to CaptureCancelListener, while its positive button
		// finishes the activity directly.
		builder.setOnCancelListener(new CaptureCancelListener(this));
		builder.show();
	}

	/**Get the calculated framing rectangle*/
	public Rect getFramingRect() {
		return framingRect;
	}

	/**Calculate rectangle size according to framing layout from xml-layout*/
	private void calculateFramingRect() {
		// Camera resolution as reported by the manager. Its x and y are applied to the screen's y
		// and x axes below.
		int cameraHeight = cameraManager.getCameraResolution().y;
		int cameraWidth = cameraManager.getCameraResolution().x;
		int[] location = new int[2];
		/**获取scan_area的坐标X、Y*/
		scanAreaLayout.getLocationInWindow(location);
		/**获取状态栏的高度*/
		int left = location[0];
		// The status bar height is subtracted from the window y coordinate. When the height lookup
		// fails it returns 0 and nothing is subtracted.
		int top = location[1] - getStatusBarHeight();
		int width = scanAreaLayout.getWidth();
		int height = scanAreaLayout.getHeight();
		int frameWidth = frameLayout.getWidth();
		int frameHeight = frameLayout.getHeight();
		/**将扫描框在控件大小上的坐标，转换成扫描框在实际屏幕类的大小*/
		left = left * cameraHeight / frameWidth;
		top = top * cameraWidth / frameHeight;
		width = width * cameraHeight / frameWidth;
		height = height * cameraWidth / frameHeight;
		/**生成最终的扫描框*/
		framingRect = new Rect(left, top, left + width, top + height);
	}

	/**获取状态栏高度*/
	private int getStatusBarHeight() {
		int x = 0, statusBarHeight = 0;
		try {
			// Looks up the status bar height resource id by reflection on the platform's internal
			// dimension class. Any failure is printed and leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**重新打开应该刷新界面*/
	public void restartPreview() {
		// Does nothing when no handler exists, for example after onPause has dropped it.
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}
}
