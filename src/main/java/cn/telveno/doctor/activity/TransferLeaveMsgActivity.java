/*
 * Collects a note from the doctor and sends it as the reply to a referral by posting it to the
 * referral reject endpoint. initViews reads the referring doctor id ("fromId") and the referral id
 * ("Id") from the launching intent, which TransferDetailActivity supplies.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class TransferLeaveMsgActivity extends Activity {

	private ImageView backButton;
	EditText noteInput;
	private Button submitButton;
	private String transferId;
	private String fromDoctorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_leave_message);
		initViews();
	}

	private void initViews() {
		fromDoctorId = getIntent().getStringExtra("fromId");
		transferId = getIntent().getStringExtra("Id");
		backButton = (ImageView) findViewById(R.id.transfer_leave_message_back_button);
		noteInput = (EditText) findViewById(R.id.transer_leave_message_note_input);
		submitButton = (Button) findViewById(R.id.transer_leave_message_submit_button);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.transer_leave_message_submit_button:
				// The note is trimmed, so input made only of spaces is sent as an empty string.
				String message = noteInput.getText().toString().trim();
				submitLeaveMessage(message);
				break;

			case R.id.transfer_leave_message_back_button:
				finish();
				break;
			}
		}
	};

	/**
	 * POST to referralDRejectUrl/<transferId> with the note as doctorToNote and the referring
	 * doctor as fromId. An empty note is sent as is, no loading dialog is shown, and the CodeInfo
	 * result goes to TransferRejectListener.
	 */
	final void submitLeaveMessage(String message) {
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", AppUtils.getPreference("accessToken"));
		params.addHeader("openId", AppUtils.getPreference("openId"));
		params.addBodyParameter("doctorToNote", message);
		params.addBodyParameter("fromId", fromDoctorId);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.referralDRejectUrl
				+ "/" + transferId, params, CodeInfo.class,
				new TransferRejectListener(this));
	}

}
