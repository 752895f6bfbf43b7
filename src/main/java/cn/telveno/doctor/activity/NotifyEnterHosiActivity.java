/*
 * Lets a doctor notify a patient of hospital admission by picking a date, entering the attending
 * physician and a note, and posting them. The admission record comes from the "info" extra and the
 * patient id from "patientId". The date picker dialog writes the chosen date into dateText.
 * Submitting reads dateText and both fields, validates them, then sends the request with the
 * record id in the URL.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.TimestampUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Calendar;

/**
 * 通知入院
 * 
 * 
 */
public class NotifyEnterHosiActivity extends Activity implements
		OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleText;
	private LinearLayout dateLayout;
	private TextView dateText;
	private EditText physicianEdit;
	private EditText noteEdit;
	private Button submitButton;

	/**
	 * Its id forms the end of the notify URL, so submitNotify needs this extra to be present.
	 */
	private HosiAdmisBean.DataEntity hospitalData;
	private String patientId;
	private String admissionTime;
	private String physicianName;
	private String note;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			hospitalData = (HosiAdmisBean.DataEntity) intent
					.getSerializableExtra("info");
			patientId = intent.getStringExtra("patientId");
		}
		initViews();
		initListeners();
	}

	private void initViews() {
		setContentView(R.layout.notify_enter_hospi);
		backLayout = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		titleText = (TextView) findViewById(R.id.textView_title);
		titleText.setText("通知入院");
		dateLayout = (LinearLayout) findViewById(R.id.linear_layout_date);
		dateText = (TextView) findViewById(R.id.text_view_date);
		physicianEdit = (EditText) findViewById(R.id.edit_text_physician);
		noteEdit = (EditText) findViewById(R.id.edit_text_note);
		submitButton = (Button) findViewById(R.id.button_submit);
	}

	private void initListeners() {
		loadingDialog = new LoadingDialog(this);
		backLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.linear_layout_date:
			showDatePicker(dateText);
			break;
		case R.id.button_submit:
			// Checks run in the order date, physician, note; the first empty one shows a toast and
			// stops the submit.
			admissionTime = dateText.getText().toString().trim();
			physicianName = physicianEdit.getText().toString().trim();
			note = noteEdit.getText().toString().trim();
			if (TextUtils.isEmpty(admissionTime)) {
				AppUtils.showToast(this, "请选择入院时间");
				return;
			} else if (TextUtils.isEmpty(physicianName)) {
				AppUtils.showToast(this, "请输入主治医生");
				return;
			} else if (TextUtils.isEmpty(note)) {
				AppUtils.showToast(this, "请输入备注消息");
				return;
			} else {
				// 提交
				submitNotify();
			}
			break;
		}
	}

	private void submitNotify() {
		loadingDialog.setTitle("正在通知患者入院");
		loadingDialog.show();

		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
		params.addHeader("openId", AppUtils.getPreference("openId"));
		// The date text built by the picker is parsed with "yyyy-MM-dd", and the parsed value is
		// sent as its string form.
		params.addBodyParameter("admissionTime",
				"" + TimestampUtils.parseDate(admissionTime, "yyyy-MM-dd"));
		params.addBodyParameter("attendingPhysicianName", physicianName);
		params.addBodyParameter("note", note);
		params.addBodyParameter("patientId", patientId);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.admitApplicationNotifyUrl
				+ hospitalData.getId(), params, BaseBean.class,
				new NotifyResultListener(this));
	}

	TextView pickerDateText;

	/**
	 * Date picked in the dialog, as year-month-day without zero padding: month index 2 and day 5
	 * give "Y-3-5". It is copied into dateView only on confirm.
	 */
	String admissionDate;

	private void showDatePicker(final TextView dateView) {
		Builder builder = new Builder(this);
		// Not cancelable, so only the confirm and cancel buttons close the dialog.
		builder.setCancelable(false);
		View view = AppUtils.inflateView(this, R.layout.date_picker);
		final DatePicker picker = (DatePicker) view.findViewById(R.id.date_picker);
		Button dateConfirmButton = (Button) view
				.findViewById(R.id.button_date_confirm);
		Button dateCancelButton = (Button) view
				.findViewById(R.id.button_date_cancel);
		pickerDateText = (TextView) view
				.findViewById(R.id.text_view_date_picked);
		// 设置默认选中当前日期
		pickerDateText.setText(TimestampUtils.formatDate(
				System.currentTimeMillis(), "yyyy-MM-dd E"));
		final AlertDialog dialog = builder.create();
		// Zero spacing makes the custom layout fill the dialog without the default padding.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		dateConfirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus commits a value typed into a picker field, which fires
				// onDateChanged, before admissionDate is copied.
				picker.clearFocus();
				dateView.setText(admissionDate);
				dialog.dismiss();
			}
		});
		dateCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1. Setting today here means that confirming
		// without touching the picker yields today.
		admissionDate = year + "-" + (month + 1) + "-" + day;
		
		picker.init(year, month, day, new OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int dayOfMonth) {
				// Each change rebuilds admissionDate and reformats it with the weekday for the
				// dialog's label.
				admissionDate = year + "-" + (month + 1) + "-" + dayOfMonth;
				pickerDateText.setText(TimestampUtils.formatDate(
						TimestampUtils.parseDate(admissionDate, "yyyy-MM-dd"),
						"yyyy-MM-dd E"));
			}
		});
	}
}
