/*
 * Resets a forgotten password by phone. The user asks for a verification code, then submits the
 * code with a new password typed twice. sendVerifyCode posts the number and device id to the
 * send-code URL, guarded by the canSendCode flag, and FindPwdCallback handles that reply.
 * resetPassword posts the number, the code and the encrypted password to the reset URL, and
 * FindPwdResponseListener handles the result.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.DeviceUtil;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.PhoneUtil;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	private EditText phoneInput;
	TextView getCodeButton;
	private EditText codeInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	private String phone;
	private String deviceId;
	private RelativeLayout backLayout;
	/**
	 * Gates the code request: it starts true and is set false just before a code is sent, so later
	 * taps do nothing while it stays false.
	 */
	boolean canSendCode = true;

	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		rootView = AppUtils.inflate(R.layout.activity_find_pwd);
		findViews();
		setClickListeners();
		return rootView;
	}

	private void findViews() {
		phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
		getCodeButton = (TextView) rootView.findViewById(R.id.get_code_button);
		codeInput = (EditText) rootView.findViewById(R.id.code_input);
		passwordInput = (EditText) rootView.findViewById(R.id.password_input);
		confirmPasswordInput = (EditText) rootView
				.findViewById(R.id.confirm_password_input);
		submitButton = (Button) rootView.findViewById(R.id.submit_button);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.find_pwd_back_layout);
		// The device id is cached here for the code request, while resetPassword asks DeviceUtil
		// again.
		deviceId = DeviceUtil.getDeviceId(this);
	}

	private void setClickListeners() {
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.find_pwd_back_layout:
			finish();
			break;
		case R.id.get_code_button:// 获取验证码
			// When the flag is false the tap is ignored, with no toast.
			if (canSendCode) {
				phone = phoneInput.getText().toString().trim();
				// phone is never null after trim, so PhoneUtil.isMobileNumber alone decides. An
				// invalid number leaves the flag true, so the user can try again.
				if (phone != null && PhoneUtil.isMobileNumber(phone)) {
					canSendCode = false;
					sendVerifyCode(phone);
				} else {
					Toast.makeText(this, R.string.not_telephone_numble,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.submit_button:
			// The phone is read again on submit, so the number reset is whatever is typed now, not
			// necessarily the one the code was sent to.
			phone = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString()
					.trim();
			// Fields are checked in screen order and only the first problem is reported; the two
			// passwords must match exactly after trim.
			if (TextUtils.isEmpty(phone) || !PhoneUtil.isMobileNumber(phone)) {
				AppUtils.showToast(this, "请输入正确的手机号");
			} else if (TextUtils.isEmpty(code)) {
				AppUtils.showToast(this, "请输入验证码");
			} else if (TextUtils.isEmpty(password)) {
				AppUtils.showToast(this,
						"请输入需要设置的密码");
			} else if (TextUtils.isEmpty(confirmPassword)) {
				AppUtils.showToast(this, "请再次确认密码");
			} else if (password.equals(confirmPassword)) {
				// 将密码加密后进行设置
				String passwordEnce = EncryptUtils.encrypt(password);
				// Only the encrypted form is passed on, and the confirmation copy is never sent.
				resetPassword(phone, code, passwordEnce);
			} else {
				AppUtils.showToast(this, "两次密码输入不一致");
			}
			break;
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPassword(String phone, String code, String password) {
		RequestParams params = new RequestParams();
		// The body carries mobile, code, pwd (already encrypted by the caller), deviceID and a
		// fixed type of "0".
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("pwd", password);
		params.addBodyParameter("deviceID", DeviceUtil.getDeviceId(this));
		params.addBodyParameter("type", "0");
		HttpManager.requestData(HttpMethod.POST, ApiUrls.resetPwdUrl, params,
				BaseBean.class, new FindPwdResponseListener(this));
	}

	/**
	 * 发验证码请求
	 */
	private void sendVerifyCode(String phone) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("deviceID", deviceId);
		// Sent through HttpUtils directly rather than HttpManager, with FindPwdCallback holding
		// this activity.
		httpUtils.send(HttpMethod.POST, ApiUrls.sendCodeUrl, params,
				new FindPwdCallback(this));
	}
}
