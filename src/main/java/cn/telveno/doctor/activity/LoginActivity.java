/*
 * Login screen: checks the phone and password, encrypts the password and POSTs it with the device
 * id, time, app version and OS version to loginUrl, passing the reply to LoginTokenListener. The
 * loginInProgress flag blocks a second login while one is pending; in this class it is cleared
 * only by the audit dialog's OK button. The package-visible methods requestLoginStatus,
 * saveUserInfo, showAuditDialog, loginEasemob and uploadDeviceToken are not called here; the
 * listener and callback objects, which are given this activity, are their entry points.
 * saveUserInfo writes the profile both to AppUtils and to PreferenceUtils, and later requests read
 * openId from the AppUtils copy.
 */
package cn.telveno.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.DeviceUtil;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.PhoneUtil;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/** 登录界面 */
public class LoginActivity extends Activity implements OnClickListener{
	private EditText passwordEdit;
	private EditText phoneEdit;
	private Button loginButton;
	private TextView forgotPasswordText;
	private TextView registerText;
	
	/**
	 * Filled from the trimmed fields on each login tap.
	 */
	private String phone, password;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
	
	/** 初始化视图 */
	private void initViews() {
		setContentView(R.layout.activity_login);
		// Kept for hideSoftInput.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		phoneEdit = (EditText) findViewById(R.id.phone_et);
		loginButton = (Button) findViewById(R.id.btn_login);
		forgotPasswordText = (TextView) findViewById(R.id.btn_forgot_password);
		registerText = (TextView) findViewById(R.id.register_tv);

		loginButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initData() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv:// 注册
			AppUtils.startActivity(LoginActivity.this, RegisterActivity.class);
			break;
		case R.id.btn_forgot_password:// 找回密码
			AppUtils.startActivity(LoginActivity.this, FindPwdActivity.class);
			break;
		// The audit dialog's OK clears loginInProgress so the user can try to log in again.
		case R.id.btn_audit_ok:
			loginInProgress = false;
			auditDialog.dismiss();
			break;
		case R.id.btn_login:// 登录
			password = passwordEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			
			// The check runs after trimming, so spaces alone count as empty.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) ) {
				AppUtils.showToast(LoginActivity.this, "用户名或密码不能为空");
			} else if (!PhoneUtil.isMobileNumber(phone)) {
				AppUtils.showToast(LoginActivity.this, "请输入正确的手机号码！");
			} else {
				hideSoftInput();
				if(!loginInProgress) {
					loginInProgress = true;
					// The phone is saved before the server answers; IsTotalHospitalActivity reads
					// this "phone" key to prefill and lock its field.
					PreferenceUtils.putString(LoginActivity.this, "phone", phone);
					// Only the output of EncryptUtils.encrypt is sent, never the raw password.
					String pwd = EncryptUtils.encrypt(password);
					login(phone, pwd);
				}
			}
			break;
		}
	}
	
	/**
	 * Set by uploadDeviceToken to the push registration id.
	 */
	String pushToken;
	private String versionName;

	private void login(String phone, String pwd) {
		PackageManager manager = getPackageManager();
		// If the lookup fails, versionName keeps its prior value, null on the first attempt, and
		// that is sent as "version".
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", phone);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("deviceID", DeviceUtil.getDeviceId(this));
		// Milliseconds since the epoch, as a decimal string.
		params.addBodyParameter("time", "" + System.currentTimeMillis());
		params.addBodyParameter("version", versionName);
		params.addBodyParameter("systemVersion", Build.VERSION.RELEASE.toString());
		// The reply is parsed into BaseBean and passed to LoginTokenListener with this activity.
		HttpManager.requestData(HttpMethod.POST,ApiUrls.loginUrl, params, BaseBean.class,new LoginTokenListener(this));
	}
	
	/**
	 * Sends the token as an "accessToken" header with no body; LoginStatusListener handles the
	 * reply.
	 */
	protected void requestLoginStatus(String token,String id)  {
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", token);
		HttpManager.requestData(HttpMethod.POST,ApiUrls.autoLoginUrl, params, BaseBean.class, new LoginStatusListener(this));
	}

	/**登录成功后，将用户信息保存起来*/
	final void saveUserInfo(BaseBean userinfo) {
		AppUtils.putString("barcode", userinfo.data.barcode);
		AppUtils.putString("canIm", userinfo.data.canIm);
		AppUtils.putString("canAdd", userinfo.data.canAdd);
		AppUtils.putString("canTransfer", userinfo.data.canTransfer);
		AppUtils.putString("departmentId", userinfo.data.departmentId);
		AppUtils.putString("departmentName", userinfo.data.departmentName);
		AppUtils.putString("easemobPassword", userinfo.data.easemobPassword);
		AppUtils.putString("easemobUserName", userinfo.data.easemobUserName);
		AppUtils.putString("hospitalId", userinfo.data.hospitalId);
		AppUtils.putString("hospitalName", userinfo.data.hospitalName);
		AppUtils.putString("jobTitleId", userinfo.data.jobTitleId);
		AppUtils.putString("jobTitleName", userinfo.data.jobTitleName);
		AppUtils.putString("openId", userinfo.data.openId);
		AppUtils.putString("positionId", userinfo.data.positionId);
		AppUtils.putString("positionName", userinfo.data.positionName);
		AppUtils.putString("sex", userinfo.data.sex);
		AppUtils.putString("userName", userinfo.data.userName);
		AppUtils.putString("qualificationCertificate", userinfo.data.qualificationCertificate);
		AppUtils.putString("occupationCertificate", userinfo.data.occupationCertificate);
		AppUtils.putString("jobCertificate", userinfo.data.jobCertificate);
		AppUtils.putString("expertise", userinfo.data.expertise);
		AppUtils.putString("photo", userinfo.data.photo);

		// Second copy under the same keys, with this activity as the context.
		PreferenceUtils.putString(LoginActivity.this, "barcode",userinfo.data.barcode);
		PreferenceUtils.putString(LoginActivity.this, "canIm",userinfo.data.canIm);
		PreferenceUtils.putString(LoginActivity.this, "canAdd",userinfo.data.canAdd);
		PreferenceUtils.putString(LoginActivity.this, "canTransfer",userinfo.data.canTransfer);
		PreferenceUtils.putString(LoginActivity.this, "departmentId",userinfo.data.departmentId);
		PreferenceUtils.putString(LoginActivity.this, "departmentName",userinfo.data.departmentName);
		PreferenceUtils.putString(LoginActivity.this, "hospitalId",userinfo.data.hospitalId);
		PreferenceUtils.putString(LoginActivity.this, "hospitalName",userinfo.data.hospitalName);
		PreferenceUtils.putString(LoginActivity.this, "jobTitleId",userinfo.data.jobTitleId);
		PreferenceUtils.putString(LoginActivity.this, "jobTitleName",userinfo.data.jobTitleName);
		PreferenceUtils.putString(LoginActivity.this, "positionId",userinfo.data.positionId);
		PreferenceUtils.putString(LoginActivity.this, "positionName",userinfo.data.positionName);
		PreferenceUtils.putString(LoginActivity.this, "easemobPassword",userinfo.data.easemobPassword);
		PreferenceUtils.putString(LoginActivity.this, "easemobUserName",userinfo.data.easemobUserName);
		PreferenceUtils.putString(LoginActivity.this, "openId",userinfo.data.openId);
		PreferenceUtils.putString(LoginActivity.this, "sex",userinfo.data.sex);
		PreferenceUtils.putString(LoginActivity.this, "userName",userinfo.data.userName);
		PreferenceUtils.putString(LoginActivity.this, "qualificationCertificate",userinfo.data.qualificationCertificate);
		PreferenceUtils.putString(LoginActivity.this, "occupationCertificate",userinfo.data.occupationCertificate);
		PreferenceUtils.putString(LoginActivity.this, "jobCertificate",userinfo.data.jobCertificate);
		PreferenceUtils.putString(LoginActivity.this, "expertise",userinfo.data.expertise);
		PreferenceUtils.putString(LoginActivity.this, "photo",userinfo.data.photo);
	}

	final void showAuditDialog() {
		AlertDialog.Builder builder = new Builder(this);
		// Not cancelable, so the dialog closes only through btn_audit_ok, whose onClick case also
		// resets loginInProgress.
		builder.setCancelable(false);
		@SuppressLint("InflateParams")
		View confirmView = View.inflate(this, R.layout.view_audit, null);
		TextView tv = (TextView) confirmView.findViewById(R.id.tv_audit_msg);
		Button ok = (Button) confirmView.findViewById(R.id.btn_audit_ok);
		ok.setOnClickListener(this);
		tv.setText("您提交的注册资料正在审核中，审核通过后会短信通知您！");

		auditDialog = builder.create();
		auditDialog.setView(confirmView, 0, 0, 0, 0);
		auditDialog.show();
	}

	private AlertDialog auditDialog;
	/**
	 * Defaults to false; set only just before login is sent.
	 */
	boolean loginInProgress;

	protected void loginEasemob(final String username, final String password) {
		// Signs in to the Easemob chat server; the outcome goes to ChatLoginCallback with this
		// activity.
		EMChatManager.getInstance().login(username, password, new ChatLoginCallback(this));
	}

	final void uploadDeviceToken() {
		// Registers the JPush id as the device token with deviceType "1", using the token headers
		// stored at login.
		pushToken = JPushInterface.getRegistrationID(this);
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("deviceType","1");
		params.addBodyParameter("deviceToken", pushToken);

		HttpManager.requestData(HttpMethod.POST, ApiUrls.pushAddUrl, params, BaseBean.class, new RegisterIdListener(this));
	}

	private void hideSoftInput() {
		// Hides the keyboard only when the window's soft input state isn't already hidden and a
		// view has focus, since that view's window token is needed.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
