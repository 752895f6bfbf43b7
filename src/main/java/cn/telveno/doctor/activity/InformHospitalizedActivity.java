/*
 * Collects an admission date, attending physician name and free-text note for the record passed in
 * the intent, then POSTs them as an admission notice. onCreate binds the views, routes back, date
 * row and submit taps to one shared listener, and reads the HospitalManagementInfo extra. The date
 * row opens a picker whose choice is written into dateText, so that text is the only place the
 * chosen date lives. Submit checks the date and physician, then submitInform sends the request
 * with the stored access token and openId, and hands the reply to InformSubmitCallback.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.HospitalManagementInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Calendar;
import java.util.Locale;

/** 通知入院 */
public class InformHospitalizedActivity extends Activity {
	private LinearLayout dateLayout;
	TextView dateText;
	EditText physicianEdit;
	EditText noteEdit;
	private Button submitButton;
	private ImageView backButton;

	/**
	 * Record from the intent extra: its id becomes the URL suffix and getPatientIdStr supplies the
	 * pid body field, so it must be set before submit is tapped.
	 */
	HospitalManagementInfo hospitalInfo;

	/**
	 * Shown when a submission starts; nothing in this class dismisses it.
	 */
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_hospitalized);
		dateLayout = (LinearLayout) findViewById(R.id.date_ll);
		physicianEdit = (EditText) findViewById(R.id.physician_et);
		noteEdit = (EditText) findViewById(R.id.note_et);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = (ImageView) findViewById(R.id.back);
		dateText = (TextView) findViewById(R.id.date_tv);
		
		submitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		dateLayout.setOnClickListener(clickListener);

		progressDialog = new LoadingDialog(this);
		// The key must match the one the starting screen used; with no such extra, hospitalInfo
		// stays null.
		hospitalInfo = (HospitalManagementInfo)getIntent().getSerializableExtra("HospitalManagementInfo");
	}

	/**
	 * Only read, never advanced, so the picker always opens on the day this activity was created,
	 * not on the last date picked.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);

	private OnClickListener clickListener = new OnClickListener() {
		private DatePickerDialog datePicker;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.date_ll:
				// A fresh dialog is built on each tap, seeded from calendar rather than from the
				// current dateText.
				datePicker = new DatePickerDialog(InformHospitalizedActivity.this,
						dateSetListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				if (datePicker.isShowing()) {
					datePicker.dismiss();
				} else {
					datePicker.show();
				}
				break;
			case R.id.btn_submit:
				// Values are trimmed, so a field holding only spaces counts as empty and fails the
				// checks below.
				String date = dateText.getText().toString().trim();
				String physician = physicianEdit.getText().toString().trim();
				String note = noteEdit.getText().toString().trim();
				if(date == null || "".equals(date)) {
					Toast.makeText(getApplicationContext(), "请选择时间", Toast.LENGTH_SHORT).show();
					return;
				}
				if(physician == null || "".equals(physician)) {
					Toast.makeText(getApplicationContext(), "请选择主治医生", Toast.LENGTH_SHORT).show();
					return;
				}
				// The note may be empty; it is sent as it stands.
				submitInform(date, physician, note, hospitalInfo.getPatientIdStr());
				break;
			default:
				break;
			}
		}
	};

	OnDateSetListener dateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1, and nothing is zero-padded: a month index
			// of 2 and day 5 give "-3-5".
			dateText.setText((year) + "-" + (monthOfYear + 1) + "-"
					+ (dayOfMonth));
		}
	};

	final void submitInform(String datetime, String physician, String note, String pid) {
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Both headers come from the AppUtils store that LoginActivity fills after a successful
		// login.
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		
		params.addBodyParameter("datetime", datetime);
		params.addBodyParameter("attendingPhysicianName", physician);
		params.addBodyParameter("note", note);
		params.addBodyParameter("pid", pid);
		

		// The endpoint is admissionNotifyUrl with the record id appended; the callback receives
		// this activity.
		httpUtils.send(HttpMethod.POST, ApiUrls.admissionNotifyUrl + hospitalInfo.getId(), params, new InformSubmitCallback(this));
	}
}
