/*
 * Shows a launch screen that fades in over three seconds, with an AnimationEndListener given this
 * activity for when the fade ends. It also holds the later steps of the launch: a version check
 * that posts the installed version name, an update dialog whose buttons download a package or
 * continue, and navigation that sends a first launch to WelcomeActivity, a stored token with
 * status "0" to auto-login, and anything else to LoginActivity. Network calls go through
 * HttpManager, each with a callback object built with this activity. The package-private fields
 * hold the state that those steps and onClick share. Open dialogs are closed in onDestroy and
 * onBackPressed.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.DeviceUtil;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class SplashActivity extends Activity implements View.OnClickListener {
	/**
	 * 开屏动画布局
	 */
	private RelativeLayout splashLayout;
	/**
	 * Fields without an access modifier can be read and written by other classes in this package,
	 * not only by this activity.
	 */
	AlertDialog inactiveDialog;
	AlertDialog updateDialog;
	String versionName;
	String apkUrl;
	/**
	 * Read by onClick: when true, the skip button closes the activity instead of continuing the
	 * launch.
	 */
	boolean exitOnCancel;
	/**
	 * The preference key that onClick stores as true when the user skips an optional update.
	 */
	String pendingKey;
	private int versionCode;
	String dialogMessage;
	LoadingDialog loadingDialog;
	/**
	 * Loaded in initSplash with a default of "", and navigate treats an empty value as having no
	 * saved login.
	 */
	String tokenSecret;
	private ProgressDialog checkDialog;
	ProgressDialog progressDialog;
	boolean proceedFlag;
	/**
	 * 极光推送所需要的标记
	 */
	String jpushFlag;
	String pushDeviceToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		if(intent != null){
			// The "isJpush" extra is stored as given and may be null when the extra is absent.
			jpushFlag = intent.getStringExtra("isJpush");
		}
		
		
			initSplash();
		
	}

	/**
	 * 初始化欢迎信息界面
	 */
	private void initSplash() {
		// The token is read before any navigation, so autoLogin and navigate later use this stored
		// value.
		tokenSecret = PreferenceUtils.getString(this, "tokenSecret", "");
		setContentView(R.layout.activity_splash);
		splashLayout = (RelativeLayout) findViewById(R.id.splash_root);
		playSplashAnimation(splashLayout);
		
	}
	
	/**
	 * 开屏动画组建
	 * @param splash
	 */
	private void playSplashAnimation(View splash) {
		// The view goes from fully transparent to opaque over 3000 ms, and a repeat count of 0
		// means it plays once.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(3000);// 毫秒为单位
		animation.setRepeatCount(0);// 重复循环次数
		// The listener gets this activity, so whatever runs after the fade is started from there.
		animation.setAnimationListener(new AnimationEndListener(this));
		splash.startAnimation(animation);// 开始动画
	}
	
	/**
	 * 检查版本
	 */
	final void checkVersion(){
		checkDialog = new ProgressDialog(this);
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			// If the lookup fails, the exception is only printed and versionName keeps its earlier
			// value, which may be null when sent below.
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
			LogUtils.log(versionName + "" + "--------------" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("systype", "1");
		params.addBodyParameter("v", versionName);

		// A new LoadingDialog replaces the field, and onDestroy and onBackPressed close whichever
		// one is current.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在检测版本");
		loadingDialog.show();
		
		// The response goes to UpdateCheckCallback, built with this activity.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.versionUrl, params, BaseBean.class, new UpdateCheckCallback(this));
	}

	/**
	 * 显示更新对话框
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so only its two buttons can close it.
		builder.setCancelable(false);
		View v = View.inflate(this, R.layout.dialog_update, null);
		TextView txtUpdateMessage = (TextView) v.findViewById(R.id.txt_exit_message);
		Button btnDownloadApk = (Button) v.findViewById(R.id.btn_dialog_sure);
		Button btnJumpOver = (Button) v.findViewById(R.id.btn_dialog_cancel);
		// A null or empty message hides the text view rather than showing a blank line.
		if (TextUtils.isEmpty(dialogMessage)) {
			txtUpdateMessage.setVisibility(View.GONE);
		} else {
			txtUpdateMessage.setVisibility(View.VISIBLE);
			txtUpdateMessage.setText(dialogMessage);
		}
		// Both buttons go through onClick, which picks the action by view id.
		btnDownloadApk.setOnClickListener(this);
		btnJumpOver.setOnClickListener(this);
		updateDialog = builder.create();
		updateDialog.setView(v, 0, 0, 0, 0);
		updateDialog.show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_dialog_sure:
			updateDialog.dismiss();
			downloadApk(apkUrl);
			break;
		case R.id.btn_dialog_cancel:
			updateDialog.dismiss();
			// Skipping either closes the activity or saves pendingKey as true and then continues
			// through proceed.
			if (exitOnCancel) {
				finish();
			} else {
				PreferenceUtils.putBoolean(SplashActivity.this, pendingKey, true);
				proceed();
			}
			break;
			// 点击后跳转登录界面
		case R.id.btn_inactive_dialog_sure:
			inactiveDialog.dismiss();
			AppUtils.startActivity(SplashActivity.this, LoginActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载apk
	 * 
	 * @param url
	 */
	private void downloadApk(final String url) {
		// The bar has a maximum of 100, so progress is expected as a percentage, and it cannot be
		// cancelled while downloading.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("下载进度");
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		// The package is saved as doctor.apk in the app's private files directory, and progress
		// and the result go to ApkDownloadCallback.
		httpUtils.download(url, getFilesDir() + "/doctor.apk", new ApkDownloadCallback(this));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result continues navigation, whatever its request or result code.
		proceed();
	}

	/**
	 * 跳转
	 */
	final void proceed() {
			navigate(proceedFlag);
	}

	/**
	 * 启动登陆或者自动登陆
	 * 
	 * @param proceedFlag
	 */
	private void navigate(boolean proceedFlag) {
		// The default is false, so on the first launch the key is absent. It is set to true before
		// WelcomeActivity starts, so later launches skip the welcome screen.
		boolean isFirst = PreferenceUtils.getBoolean(SplashActivity.this, "isFirst", false); // 判断是否是第一次安装
		if (!isFirst) {
			PreferenceUtils.putBoolean(SplashActivity.this, "isFirst", true);
			startActivity(new Intent(SplashActivity.this,
					WelcomeActivity.class));
			finish();
		} else {
			// Auto-login needs both a non-empty token and a stored status of exactly "0". For
			// example, status "1" or no stored status leads to LoginActivity.
			if (!TextUtils.isEmpty(tokenSecret) && TextUtils.equals("0",PreferenceUtils.getString(SplashActivity.this, "status", ""))) {
				autoLogin();
			} else {
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}
		}
	}
	
	/**
	 * 自动登陆
	 */
	private void autoLogin() {
		RequestParams params = new RequestParams();
		// The token goes in a header, and the device id, app version and Android release go in the
		// body.
		params.addHeader("tokenSecret", tokenSecret);
		params.addBodyParameter("deviceID", DeviceUtil.getDeviceId(this));
		params.addBodyParameter("version", versionName);
		String release = Build.VERSION.RELEASE;
		params.addBodyParameter("systemVersion", release.toString());
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在自动登录");
		loadingDialog.show();

		HttpManager.requestData(HttpMethod.POST, ApiUrls.autoLoginUrl, params, BaseBean.class,
				new LoginResponseListener(this));
	}
	
	/**
	 * 获取该加密的openID和accessToken
	 */
	protected void fetchUserInfo(String accessToken ,String openId){
		RequestParams params = new RequestParams();
		// The access token goes in a header, and the reply goes to UserStatusListener.
		params.addHeader("accessToken", accessToken);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.openIdUrl, params,
				BaseBean.class, new UserStatusListener(SplashActivity.this));
	}
	
	/**
	 * 显示状态不活跃的Dialog
	 */
	final void showInactiveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so its one button, handled in onClick, is the only way
		// out.
		builder.setCancelable(false);
		View v = View.inflate(this, R.layout.dialog_autologin, null);
		TextView txtInactive = (TextView) v.findViewById(R.id.txt_dialog_autologin_cancel);
		Button btnInactive = (Button) v.findViewById(R.id.btn_inactive_dialog_sure);
		btnInactive.setOnClickListener(this);
		txtInactive.setText("你的账号还未激活，请耐心等待审核");
		inactiveDialog = builder.create();
		inactiveDialog.setView(v, 0, 0, 0, 0);
		inactiveDialog.show();
	}
	
	/**
	 * 登录环信聊天工具
	 */
	protected void loginEaseMob(String userId, String imPassword) {
		// The chat login runs asynchronously, and its outcome arrives in SplashChatLoginCallback.
		EMChatManager.getInstance().login(userId, imPassword,
				new SplashChatLoginCallback(this));
	}
	
	/**
	 * 注册推送设备
	 */
	final void registerPushDevice() {
		// 获取极光推送设备标识
		pushDeviceToken = JPushInterface
				.getRegistrationID(this);
		RequestParams params = new RequestParams();
		// The credentials come from AppUtils.getValue, and the JPush registration id is sent with
		// the fixed device type "1".
		params.addHeader("accessToken", AppUtils.getValue("accessToken"));
		params.addHeader("openId", AppUtils.getValue("openId"));
		params.addBodyParameter("deviceType", "1");
		params.addBodyParameter("deviceToken", pushDeviceToken);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.pushAddUrl, params, BaseBean.class, new RegisterResponseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog left showing when its activity is destroyed leaks its window, so any showing
		// dialog is closed here.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause, so each resume has a matching pause.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SplashActivity.this);
	}
	
	@Override
	public void onBackPressed() {
		// The superclass call finishes the activity first, and then any dialog still showing is
		// closed.
		super.onBackPressed();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (checkDialog != null && checkDialog.isShowing()) {
			checkDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}
}
