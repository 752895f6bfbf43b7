/*
 * Collects a reason and posts it, together with the patient id, as "note". onCreate reads the mode
 * extras once. The title asks for a cancel reason when isCancel is "1" and a refusal reason
 * otherwise. Submit trims the text and rejects empty input before anything is sent. submitReason
 * chooses the endpoint by priority, and each path has its own reply listener.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Takes the doctor's reason for refusing an add-number request (posted to the given submitUrl
 * plus the request id) or an online consultation, or for cancelling an agreed add-number request
 * ("isCancel" "1").
 */
public class MessageRefusedActivity extends Activity implements View.OnClickListener {

	String where;
	private String patientId;
	private String submitUrl;
	private String requestId;
	private String isCancel;
	private EditText reasonEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_refused);
		where = getIntent().getStringExtra("isWhere");
		patientId = getIntent().getStringExtra("patientId");
		submitUrl = getIntent().getStringExtra("submitUrl");
		requestId = getIntent().getStringExtra("id");
		isCancel = getIntent().getStringExtra("isCancel");
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.msg_refused_back);
		TextView titleText = (TextView) findViewById(R.id.msg_refused_title);
		reasonEdit = (EditText) findViewById(R.id.msg_refused_reason);
		Button submitButton = (Button) findViewById(R.id.msg_refused_submit);
		titleText.setText("1".equals(isCancel) ? "取消理由" : "拒绝理由");
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_refused_back:
			finish();
			break;
		case R.id.msg_refused_submit:
			// Trimmed, so a reason made only of spaces counts as empty and shows the prompt
			// instead.
			String reason = reasonEdit.getText().toString().trim();
			if (TextUtils.isEmpty(reason)) {
				AppUtils.showToast(this, "请输入理由");
				break;
			}
			submitReason(reason);
			break;
		}
	}

	private void submitReason(String reason) {
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("patientId", patientId);
		params.addBodyParameter("note", reason);
		// isCancel is checked before where, so a cancel with isWhere "2" still goes to the cancel
		// URL. Next, where "2" selects the consultation refusal; everything else uses submitUrl.
		if ("1".equals(isCancel)) {
			// The request id is appended directly to the URL; for example, a base ending in "/"
			// plus id 12 yields ".../12".
			HttpManager.requestData(HttpMethod.POST, ApiUrls.addrCancelUrl + requestId, params,
					FriendInfo.class, new CancelFriendRequestListener(this));
		} else if ("2".equals(where)) {
			HttpManager.requestData(HttpMethod.POST, ApiUrls.consultationRejectUrl, params,
					FriendInfo.class, new RefuseFriendListener(this));
		} else {
			// The refusal URL also comes straight from the intent, with requestId appended as
			// text.
			HttpManager.requestData(HttpMethod.POST, submitUrl + requestId, params,
					FriendInfo.class, new RefuseFriendNavListener(this));
		}
	}
}
