/*
 * Shows one patient waiting for admission, from a HospitalManagementInfo passed as the "info"
 * extra. onCreate reads the record, looks up the views, then fills them and attaches click
 * handlers. Taps can open the admission form (which closes this screen), the case detail, or a
 * chat with the patient. They can also post a callback request naming either the in-charge doctor
 * or the patient.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.HospitalManagementInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 待入院信息
 *
 */
public class WaitAdmissionActivity extends Activity implements OnClickListener{
	private TextView patientNameText;
	private TextView genderText;
	private TextView birthdayText;
	private TextView mobileText;
	private TextView mobile1Text;
	private TextView diagnosisText;
	private TextView departmentText;
	private TextView doctorNameText;
	private TextView visitTimeText;
	private TextView remarkText;
	private Button admitButton;
	private Button cancelButton;
	private ImageView backButton;
	private ImageView doctorActionImage;
	private ImageView patientActionImage;
	private ImageView chatImage;
	private LinearLayout caseLayout;
	/**
	 * The record is read once in onCreate, and bindData and every handler dereference it, so the
	 * extra must be present.
	 */
	private HospitalManagementInfo info;
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_admission);
		info = (HospitalManagementInfo)getIntent().getSerializableExtra("info");
		initViews();
		bindData();
	}
	
	private void initViews(){
		// The dialog is built together with the views so that sendRequest can show it later.
		loadingDialog = new LoadingDialog(this);
		patientNameText = (TextView) findViewById(R.id.patient_name_text);
		genderText = (TextView) findViewById(R.id.gender_text);
		birthdayText =(TextView)findViewById(R.id.birthday_text);
		mobileText = (TextView) findViewById(R.id.mobile_text);
		mobile1Text = (TextView) findViewById(R.id.mobile1_text);
		diagnosisText = (TextView) findViewById(R.id.diagnosis_text);
		departmentText = (TextView) findViewById(R.id.department_text);
		doctorNameText = (TextView) findViewById(R.id.doctor_name_text);
		visitTimeText = (TextView) findViewById(R.id.visit_time_text);
		remarkText = (TextView) findViewById(R.id.remark_text);
		admitButton = (Button) findViewById(R.id.admit_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		backButton = (ImageView) findViewById(R.id.admission_back_button);
		doctorActionImage = (ImageView)findViewById(R.id.doctor_action_image);
		patientActionImage =(ImageView)findViewById(R.id.patient_action_image);
		chatImage = (ImageView)findViewById(R.id.chat_image);
		caseLayout = (LinearLayout)findViewById(R.id.case_layout);
	}
	
	private void bindData() {
		// bindData must run after initViews, because it uses the fields that initViews looked up.
		admitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		caseLayout.setOnClickListener(this);
		patientActionImage.setOnClickListener(this);
		chatImage.setOnClickListener(this);
		doctorActionImage.setOnClickListener(this);
		patientNameText.setText(info.getPatientName());
		// Only "1" shows male; any other value, null included, shows female.
		if("1".equals(info.getSex()))
		{
			genderText.setText("男");
		}else {
			genderText.setText("女");
		}
		// Birthday and visit time arrive as millisecond timestamps held in strings. For example,
		// "86400000" formats as 1970-01-02 with a UTC default time zone. A null or non-numeric
		// string throws NumberFormatException here, which ends onCreate.
		Date date = new Date(Long.parseLong(info.getBirthday()));
		String birthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
		birthdayText.setText(birthday);
		mobileText.setText(info.getMobile());
		mobile1Text.setText(info.getMobile1());
		diagnosisText.setText(info.getDiagnosticInformation());
		departmentText.setText(info.getReservationDepartment());
		doctorNameText.setText(info.getInChargeDoctorName());
		// The birthday variable is reused to hold the formatted visit time.
		date = new Date(Long.parseLong(info.getVisitTime()));
		birthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
		visitTimeText.setText(birthday);
	}
	/**
	 * 以指定用户id发送请求
	 * @param toId
	 */
	private void sendRequest(String toId) {
		// The dialog is shown before sending; nothing in this method hides it.
		loadingDialog.show();
		HttpUtils consultRequestHttpUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		// Both credentials come from preferences and go as headers, while the target user id goes
		// in the body.
		params.addHeader("accesstoken", AppUtils.getPrefString("accessToken"));
		params.addHeader("openId", AppUtils.getPrefString("openId"));
		params.addBodyParameter("toId", toId);
		// Each request uses a new HttpUtils, and the reply goes to ConsultRequestCallback built
		// with this activity.
		consultRequestHttpUtil.send(HttpMethod.POST, ApiUrls.callbackUrl, params, new ConsultRequestCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.admission_back_button:
			finish();
			break;
		case R.id.admit_button :
			// The record is passed on under "HospitalManagementInfo", and finish removes this
			// screen, so going back from the form does not return here.
			Intent intent = new Intent(getApplicationContext(),InformHospitalizedActivity.class);
			intent.putExtra("HospitalManagementInfo", info);
			startActivity(intent);
			finish();
			break;
		case R.id.case_layout:
			// The case detail is opened with the record's medical record id and the patient id
			// string.
			AppUtils.startActivity(new Intent(this,PatientCaseDetailActivity.class).putExtra("caseId", info.getMedicalRecordId()).putExtra("patientId", info.getPatientIdStr()));
			break;
		case R.id.doctor_action_image:
			// The doctor and patient icons call the same request and differ only in the target id.
			sendRequest(info.getInChargeDoctorIdStr());
			break;
		case R.id.patient_action_image:
			sendRequest(info.getPatientIdStr());
			break;
		case R.id.chat_image:
			Intent chatIntent = new Intent(getApplicationContext(), ChatActivity.class);
			chatIntent.putExtra("userId", info.getEasemobUserName());
			chatIntent.putExtra("userName", info.getPatientName());
			// The chat gets the patient's Easemob user name as userId, the patient name for
			// display, and friendType "1".
			chatIntent.putExtra("friendType", "1");
			startActivity(chatIntent);
			break;
		default:
			break;
		}
		
	}
}
