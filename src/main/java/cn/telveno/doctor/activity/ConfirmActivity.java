/*
 * Read-only detail screen for one hospital booking, passed as a serialized HospitalManagementInfo
 * under the extra "HospitalManagementInfo". initViews fills the text fields from that object and
 * wires five clickable views to one listener. The listener opens the case detail, starts a chat
 * with the patient, or calls sendContactRequest with the patient's or the attending doctor's id.
 * sendContactRequest posts that id to the callback endpoint and shows the loading dialog while the
 * request runs.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmActivity extends Activity {
    private Button actionButton;
    private ImageView backButton;
    private TextView birthdayText;
    private ImageView chatIcon;
    private LinearLayout caseLayout;
    private ImageView doctorRequestIcon;
    private TextView departmentText;
    private TextView diagnosisText;
    HospitalManagementInfo info;
    private TextView doctorText;
    private TextView genderText;
    LoadingDialog loadingDialog;
    private ImageView patientRequestIcon;
    private TextView mobileText;
    private TextView nameText;
    private TextView remarkText;
    private TextView secondaryMobileText;
    private TextView visitTimeText;
    /**
     * Every branch reads the info loaded in onCreate, so the listener assumes that extra was
     * present.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        final ConfirmActivity activity;
        // Rebuilt on each chat click. The friendType extra is fixed at "1" for this screen.
        private Intent chatIntent;

        {
            this.activity = ConfirmActivity.this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.case_layout:
                    Intent intent = new Intent(this.activity, PatientCaseDetailActivity.class);
                    // Passes both the medical record id and the patient id so the case screen can
                    // identify the record.
                    AppUtils.jumpTo(intent.putExtra("caseId", this.activity.info.getMedicalRecordId()).putExtra("patientId", this.activity.info.getPatientIdStr()));
                    return;
                case R.id.chat_icon:
                    this.chatIntent = new Intent(this.activity.getApplicationContext(), ChatActivity.class);
                    this.chatIntent.putExtra("userId", this.activity.info.getEasemobUserName());
                    this.chatIntent.putExtra("userName", this.activity.info.getPatientName());
                    this.chatIntent.putExtra("friendType", "1");
                    this.activity.startActivity(this.chatIntent);
                    return;
                // Patient and doctor icons share sendContactRequest and differ only in which id
                // becomes "toId".
                case R.id.patient_request_icon:
                    this.activity.sendContactRequest(this.activity.info.getPatientIdStr());
                    return;
                case R.id.doctor_request_icon:
                    this.activity.sendContactRequest(this.activity.info.getInChargeDoctorIdStr());
                    return;
                case R.id.back_layout:
                    this.activity.finish();
                    return;
                default:
                    return;
            }
        }
    };

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_confirm);
        this.info = (HospitalManagementInfo) getIntent().getSerializableExtra("HospitalManagementInfo");
        initViews();
    }

    private void initViews() {
        // The dialog is created up front because sendContactRequest shows it without a null check.
        this.loadingDialog = new LoadingDialog(this);
        this.nameText = (TextView) findViewById(R.id.name_text);
        this.genderText = (TextView) findViewById(R.id.gender_text);
        this.birthdayText = (TextView) findViewById(R.id.birthday_text);
        this.mobileText = (TextView) findViewById(R.id.mobile_text);
        this.secondaryMobileText = (TextView) findViewById(R.id.secondary_mobile_text);
        this.diagnosisText = (TextView) findViewById(R.id.diagnosis_text);
        this.departmentText = (TextView) findViewById(R.id.department_text);
        this.doctorText = (TextView) findViewById(R.id.doctor_text);
        this.visitTimeText = (TextView) findViewById(R.id.visit_time_text);
        this.remarkText = (TextView) findViewById(R.id.remark_text);
        this.actionButton = (Button) findViewById(R.id.action_button);
        this.backButton = (ImageView) findViewById(R.id.back_layout);
        this.doctorRequestIcon = (ImageView) findViewById(R.id.doctor_request_icon);
        this.patientRequestIcon = (ImageView) findViewById(R.id.patient_request_icon);
        this.chatIcon = (ImageView) findViewById(R.id.chat_icon);
        this.caseLayout = (LinearLayout) findViewById(R.id.case_layout);
        this.backButton.setOnClickListener(this.clickListener);
        this.caseLayout.setOnClickListener(this.clickListener);
        this.patientRequestIcon.setOnClickListener(this.clickListener);
        this.chatIcon.setOnClickListener(this.clickListener);
        this.doctorRequestIcon.setOnClickListener(this.clickListener);
        this.nameText.setText(this.info.getPatientName());
        // Only the exact string "1" selects the first gender label. Any other value, including
        // null, gets the other label.
        if ("1".equals(this.info.getSex())) {
            this.genderText.setText("男");
        } else {
            this.genderText.setText("女");
        }
        String birthday = this.info.getBirthday();
        // Birthday and visit time are epoch milliseconds stored as strings. For example,
        // "86400000" formats as 1970-01-02 in a UTC zone. Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        Date date = new Date(Long.parseLong(birthday));
        // Formatting uses the device's default time zone, so the same timestamp can show a
        // different day on devices in other zones.
        SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd");
        this.birthdayText.setText(formator.format(date));
        this.mobileText.setText(this.info.getMobile());
        this.secondaryMobileText.setText(this.info.getMobile1());
        this.diagnosisText.setText(this.info.getDiagnosticInformation());
        this.departmentText.setText(this.info.getReservationDepartment());
        this.doctorText.setText(this.info.getInChargeDoctorName());
        String visitTime = this.info.getVisitTime();
        Date visitDate = new Date(Long.parseLong(visitTime));
        SimpleDateFormat formator2 = new SimpleDateFormat("yyyy-MM-dd");
        this.visitTimeText.setText(formator2.format(visitDate));
    }

    /**
     * Headers carry the stored access token and openId. The response goes to PhoneDialCallback
     * with this activity.
     */
    final void sendContactRequest(String toUserId) {
        this.loadingDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
        params.addHeader("openId", AppUtils.getPreference("openId"));
        params.addBodyParameter("toId", toUserId);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.callbackUrl, params, new PhoneDialCallback(this));
    }
}
