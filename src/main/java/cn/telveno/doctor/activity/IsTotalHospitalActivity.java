/*
 * Confirms a phone number with an SMS code and then POSTs phone, device id and code to
 * updateZyzUrl with the stored token headers. A phone saved by the login screen under "phone" is
 * prefilled and locked. The send-code tap is guarded by canSendCode, which is cleared before the
 * request goes out. Verifying is two-step: btn_verify validates and stores the code, then shows a
 * dialog carrying the intent's "msg", and only its OK button sends the request.
 */
package cn.telveno.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.DeviceUtil;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * One onClick serves both the screen's views and the confirm dialog's buttons, so every clickable
 * id must be handled in its switch.
 */
public class IsTotalHospitalActivity extends Activity implements OnClickListener {
	private RelativeLayout backLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	TextView sendCodeText;
	private Button verifyButton;

	private String phone;
	private String code;
	private String deviceId;
	/**
	 * Text from the "msg" extra, shown in the confirm dialog; when empty or absent, the dialog's
	 * text view is hidden.
	 */
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			msg = intent.getStringExtra("msg");
		}
		initViews();
		initData();
	}

	/** 初始化控件 */
	private void initViews() {
		setContentView(R.layout.activity_istotalhospital);
		phoneEdit = (EditText) findViewById(R.id.mobile_et);
		codeEdit = (EditText) findViewById(R.id.code_et);
		sendCodeText = (TextView) findViewById(R.id.btn_send_code);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		backLayout = (RelativeLayout) findViewById(R.id.back);
	}

	private void initData() {
		sendCodeText.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Both calls put the cursor in the phone field at start, in touch mode too.
		phoneEdit.requestFocus();
		phoneEdit.requestFocusFromTouch();
		String savePhone = PreferenceUtils.getString(getApplicationContext(), "phone", "");
		// A saved phone is filled in and made unfocusable so it cannot be edited; with none saved,
		// the user types it.
		if(!TextUtils.isEmpty(savePhone)) {
			phoneEdit.setText(savePhone);
			phoneEdit.setFocusable(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Phone and device id are re-read on every click, including the dialog's OK, so verifyCode
		// uses the field's value at confirm time.
		phone = phoneEdit.getText().toString().trim();
		deviceId = DeviceUtil.getDeviceId(this);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_send_code:
			// Taps while the flag is false are ignored; it is cleared before sending, and this
			// class never sets it back to true.
			if (canSendCode) {
				if (TextUtils.isEmpty(phone)) {
					AppUtils.showToast(this, "请输入手机号");
				} else {
					canSendCode = false;
					sendVerifyCode(phone, deviceId);
				}
			}
			break;
		// code was captured at the btn_verify tap that opened this dialog, not re-read here.
		case R.id.btn_ok:
			confirmDialog.dismiss();
			verifyCode(phone, deviceId, code);
			break;
		case R.id.btn_cancel:
			confirmDialog.dismiss();
			break;
		case R.id.btn_verify:
			code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				AppUtils.showToast(this, "请输入手机号");
			} else if (TextUtils.isEmpty(code)) {
				AppUtils.showToast(this, "请输入验证码");
			} else {
				showConfirmDialog(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts true so the first send is allowed; package-visible.
	 */
	boolean canSendCode = true;
	private AlertDialog confirmDialog;

	private void showConfirmDialog(String msg) {
		Builder builder = new Builder(this);
		// Not cancelable, so only OK or Cancel closes it, both through onClick.
		builder.setCancelable(false);
		@SuppressLint("InflateParams")
		View confirmView = View.inflate(this, R.layout.view_confirm, null);

		TextView text = (TextView) confirmView.findViewById(R.id.tv_msg);
		Button okButton = (Button) confirmView.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) confirmView.findViewById(R.id.btn_cancel);
		okButton.setText("确定");
		cancelButton.setText("取消");
		if (TextUtils.isEmpty(msg)) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(msg);
		}

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmDialog = builder.create();
		// Zero spacing lets the inflated layout fill the dialog.
		confirmDialog.setView(confirmView, 0, 0, 0, 0);
		confirmDialog.show();
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode(String phone, String deviceId) {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("deviceID", deviceId);

		// Unlike verifyCode, this request carries no token headers, only mobile and deviceID;
		// VerifyCodeCallback gets this activity.
		httpUtils.send(HttpMethod.POST, ApiUrls.sendCodeUrl, params, new VerifyCodeCallback(this));
	}

	/**
	 * 验证
	 */
	private void verifyCode(String phone, String deviceId, String code) {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("deviceID", deviceId);
		params.addBodyParameter("code", code);

		// The reply goes to ApplyAdmissionCallback with this activity.
		httpUtils.send(HttpMethod.POST, ApiUrls.updateZyzUrl, params, new ApplyAdmissionCallback(this));
	}
}
