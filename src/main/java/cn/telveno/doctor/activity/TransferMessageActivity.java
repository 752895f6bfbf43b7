/*
 * Builds a new referral by choosing a patient, one of that patient's cases and a receiving doctor,
 * then posting them with an optional note. When the screen is opened from a chat, readIntentExtras
 * prefills the doctor or the patient from the contact behind the chat user, depending on the
 * "usercard" extra. Pickers are launched with startActivityForResult, and onActivityResult tells
 * their answers apart by result code rather than request code. Submit checks all three selections
 * before sendTransferMessage posts to referralAddUrl.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class TransferMessageActivity extends Activity implements
		OnClickListener {

	private ImageView backButton;
	private Button submitButton;
	private RelativeLayout patientInfoRow;
	private RelativeLayout caseInfoRow;
	private RelativeLayout doctorInfoRow;
	private RelativeLayout patientCaseRow;

	private RelativeLayout patientPickRow;
	private RelativeLayout doctorPickRow;
	private TextView patientNameText;
	private TextView caseNameText;
	private TextView doctorNameText;
	private Intent pickerIntent;
	private String patientId;
	private String caseId;
	private String doctorId;
	private String patientName;
	private String doctorName;
	private String caseName;
	LoadingDialog loadingDialog;
	/**
	 * From the "fromtransfer" extra. When true, both pickers always open; when false, only the
	 * picker for the party not prefilled opens.
	 */
	private boolean fromTransfer;
	/**
	 * "doctor" or "patient" when launched from a chat; decides which side readIntentExtras fills
	 * and which picker stays usable.
	 */
	String userCard;
	private ContactDao contactResolver;
	private EditText noteInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because readIntentExtras writes into the text views it binds.
		initViews();
		readIntentExtras();

	}

	private void initViews() {
		setContentView(R.layout.activity_transfer_message);
		loadingDialog = new LoadingDialog(this);
		contactResolver = new ContactDao(this);
		backButton = (ImageView) findViewById(R.id.transfer_message_back_button);
		patientInfoRow = (RelativeLayout) findViewById(R.id.transfer_message_patient_row);
		caseInfoRow = (RelativeLayout) findViewById(R.id.transfer_message_case_row);
		doctorInfoRow = (RelativeLayout) findViewById(R.id.transfer_message_doctor_layout);
		patientPickRow = (RelativeLayout) findViewById(R.id.transfer_message_patient_layout);
		doctorPickRow = (RelativeLayout) findViewById(R.id.transfer_message_doctor_row);
		patientCaseRow = (RelativeLayout) findViewById(R.id.transfer_message_case_layout);

		patientNameText = (TextView) findViewById(R.id.transfer_message_patient_text);
		doctorNameText = (TextView) findViewById(R.id.transfer_message_doctor_text);
		noteInput = (EditText) findViewById(R.id.transfer_message_note);
		caseNameText = (TextView) findViewById(R.id.transfer_message_case_text);
		submitButton = (Button) findViewById(R.id.transfer_message_submit_button);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		patientNameText.setOnClickListener(this);
		doctorNameText.setOnClickListener(this);
		patientInfoRow.setOnClickListener(this);
		caseInfoRow.setOnClickListener(this);
		caseNameText.setOnClickListener(this);
		doctorInfoRow.setOnClickListener(this);
		doctorPickRow.setOnClickListener(this);
		patientPickRow.setOnClickListener(this);
		patientCaseRow.setOnClickListener(this);

	}

	private void readIntentExtras() {
		String chatUserId = getIntent().getStringExtra("toChatUsername");
		userCard = getIntent().getStringExtra("usercard");
		fromTransfer = getIntent().getBooleanExtra("fromtransfer", false);
		String name = getIntent().getStringExtra("friendName");
		// Nothing is prefilled unless both the chat user and the card type are present; the open
		// id is looked up through ContactDao by chat user name.
		if (!TextUtils.isEmpty(chatUserId) && !TextUtils.isEmpty(userCard)) {
			if (TextUtils.equals(userCard, "doctor")) {
				doctorNameText.setText(name);
				doctorName = name;
				doctorId = contactResolver.getDoctorOpenId(chatUserId);

			}
			if (TextUtils.equals(userCard, "patient")) {
				patientNameText.setText(name);
				patientName = name;
				patientId = contactResolver.getPatientOpenId(chatUserId);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer_message_back_button:
			finish();
			break;
		case R.id.transfer_message_patient_text:
		case R.id.transfer_message_patient_layout:
			// Without fromtransfer, the patient picker opens only when a doctor was prefilled, so
			// a prefilled patient cannot be replaced.
			if(!fromTransfer){
				if (TextUtils.equals(userCard, "doctor")) {
					pickerIntent = new Intent(getApplicationContext(),
							PatientListActivty.class);
					startActivityForResult(pickerIntent, 200);
				}
			}else{
				pickerIntent = new Intent(getApplicationContext(),
						PatientListActivty.class);
				startActivityForResult(pickerIntent, 200);
			}
		
			break;
		case R.id.transfer_message_case_layout:
		case R.id.transfer_message_case_text:
			// A selection counts as missing only when id and name are both null or both empty; a
			// mix such as id "" with name null passes this check.
			if ((patientId == null && patientName == null)
					|| ("".equals(patientId) && "".equals(patientName))) {
				AppUtils.showToast(this, "请先选择患者");
				break;
			}
			// The case list needs a patient id, so when only a name is set the click does nothing.
			if (!TextUtils.isEmpty(patientId)) {
				Intent intent = new Intent(this, PatientCaseListActivity.class)
						.putExtra("patientId", patientId);
				startActivityForResult(intent, 3);
			}

			break;
		case R.id.transfer_message_doctor_row:
		case R.id.transfer_message_doctor_text:
			// Mirrors the patient rule: without fromtransfer, the doctor picker opens only when a
			// patient was prefilled.
			if(!fromTransfer){
				if (TextUtils.equals(userCard, "patient")) {
					pickerIntent = new Intent(getApplicationContext(),
							DoctorListActivity.class);
					startActivityForResult(pickerIntent, 100);
				}
			}else{
				pickerIntent = new Intent(getApplicationContext(),
						DoctorListActivity.class);
				startActivityForResult(pickerIntent, 100);
			}
			

 			break;
		case R.id.transfer_message_submit_button:
			// Patient, case and doctor are checked in that order, and only the first missing one
			// is reported before returning.
			if ((patientId == null && patientName == null)
					|| ("".equals(patientId) && "".equals(patientName))) {
				AppUtils.showToast(this, "请先选择患者");
				break;
			}
			if ((caseId == null && caseName == null)
					|| ("".equals(caseId) && "".equals(caseName))) {
				AppUtils.showToast(this, "请先选择病例");
				break;
			}
			if ((doctorId == null && doctorName == null)
					|| ("".equals(doctorId) && "".equals(doctorName))) {
				AppUtils.showToast(this, "请先选择医生");
				break;
			}
			String fromNote = noteInput.getText().toString().trim();
			sendTransferMessage(doctorId, patientId, caseId, fromNote);
			break;
		}
	}

	/**
	 * Posts the referral to referralAddUrl with the stored credentials, sending the patient id
	 * under the body field "patienId". The shared loading dialog is shown here, and
	 * TransferMessageCallback receives the response.
	 */
	private void sendTransferMessage(String doctorId, String patientid,
			String caseId, String fromNote) {
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
		params.addHeader("openId", AppUtils.getPreference("openId"));
		params.addBodyParameter("doctorId", doctorId);
		params.addBodyParameter("patienId", patientid);
		params.addBodyParameter("medicalRecordId", caseId);
		params.addBodyParameter("doctorFromNote",fromNote);

		httpUtils.send(HttpMethod.POST, ApiUrls.referralAddUrl, params,
				new TransferMessageCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 300://患者列表回传的数据
			patientName = data.getStringExtra("patientName");
			patientId = data.getStringExtra("patientId");
			patientNameText.setText(patientName);

			break;
		case 400://医生列表回传的数据
			doctorName = data.getStringExtra("doctorName");
			doctorId = data.getStringExtra("doctorId");
			doctorNameText.setText(doctorName);

			break;
		case 500://病例列表回传的数据
			caseName = data.getStringExtra("caseName");
			caseId = data.getStringExtra("caseId");
            LogUtils.debug(caseId+"------------------------------------");

			caseNameText.setText(caseName);
			break;

		default:
			break;
		}
	}

}
