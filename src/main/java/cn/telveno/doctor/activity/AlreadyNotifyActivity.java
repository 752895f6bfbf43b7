/*
 * Shows the details of one hospital admission record, passed in the launching Intent as a
 * serialized HospitalManagementInfo, and offers actions on that record. onCreate reads the record
 * before initViews, and initViews fills every text view from it. One shared click listener sends
 * each tap to an action: going back, opening the medical record, asking for a call to the patient
 * or the in-charge doctor, chatting, or notifying the patient. Both network methods show the same
 * loading dialog and then post asynchronously with the stored access token and openId headers.
 * Each hands its response to a callback class that is built with this activity.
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlreadyNotifyActivity extends Activity {

    private TextView nameText;
    private TextView sexText;
    private TextView birthText;
    private TextView mobileText;
    private TextView mobile1Text;
    private TextView admissionTimeText;
    private TextView attendingPhysicianText;
    private TextView diagnosisText;
    private TextView departmentText;
    private TextView inChargeDoctorText;
    private TextView visitTimeText;
    private TextView extraInfoText;
    private TextView readStatusText;
    private TextView admissionNoteText;

    private Button closeButton;
    private ImageView backView;
    private ImageView doctorContactView;
    private ImageView patientContactView;
    private ImageView chatView;
    private LinearLayout patientCaseLayout;
    private Button notifyButton;

    HospitalManagementInfo hospitalInfo;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_already_notify);
        // This must run before initViews, because initViews reads hospitalInfo with no null check;
        // a missing extra fails at the first getter call there.
        hospitalInfo = (HospitalManagementInfo) getIntent().getSerializableExtra("HospitalManagementInfo");
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Created before any listener is attached, so notifyPatient and sendChatRequest can always
        // call show() on it.
        loadingDialog = new LoadingDialog(this);
        readStatusText = (TextView) findViewById(R.id.tv_read_status);
        admissionNoteText = (TextView) findViewById(R.id.tv_admission_note);
        attendingPhysicianText = (TextView) findViewById(R.id.tv_attending_physician);
        admissionTimeText = (TextView) findViewById(R.id.tv_admission_time);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthText = (TextView) findViewById(R.id.tv_birth);
        mobileText = (TextView) findViewById(R.id.tv_phone1);
        mobile1Text = (TextView) findViewById(R.id.tv_phone2);
        diagnosisText = (TextView) findViewById(R.id.tv_condition);
        departmentText = (TextView) findViewById(R.id.tv_office);
        inChargeDoctorText = (TextView) findViewById(R.id.tv_shouzhi_doctor);
        visitTimeText = (TextView) findViewById(R.id.tv_time);
        extraInfoText = (TextView) findViewById(R.id.tv_info);
        closeButton = (Button) findViewById(R.id.btn_cancel);

        backView = (ImageView) findViewById(R.id.ic_back);
        doctorContactView = (ImageView) findViewById(R.id.ic_doctor_phone_icon);
        patientContactView = (ImageView) findViewById(R.id.ic_patient_contact_vo_icon);
        chatView = (ImageView) findViewById(R.id.ic_patient_chat_icon);
        patientCaseLayout = (LinearLayout) findViewById(R.id.ll_patient_master_case);
        notifyButton = (Button) findViewById(R.id.bt_notify_patient);

        backView.setOnClickListener(clickListener);
        patientCaseLayout.setOnClickListener(clickListener);
        patientContactView.setOnClickListener(clickListener);
        chatView.setOnClickListener(clickListener);
        doctorContactView.setOnClickListener(clickListener);
        notifyButton.setOnClickListener(clickListener);

        nameText.setText(hospitalInfo.getPatientName());

        // Only the code "1" shows 男; every other value, null included, shows 女. Calling equals on
        // the literal keeps a null sex from throwing.
        if ("1".equals(hospitalInfo.getSex())) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }
        // Precondition: birthday holds epoch milliseconds as decimal text, and there is no empty
        // check here. For example, "86400000" is one day after the epoch. The date is formatted in
        // the device's default time zone, so the same value can give a different day on devices in
        // other zones.
        Date date = new Date(Long.parseLong(hospitalInfo.getBirthday()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String birthDay = sdf.format(date);
        birthText.setText(birthDay);
        mobileText.setText(hospitalInfo.getMobile());
        mobile1Text.setText(hospitalInfo.getMobile1());

        diagnosisText.setText(hospitalInfo.getDiagnosticInformation());
        departmentText.setText(hospitalInfo.getReservationDepartment());
        inChargeDoctorText.setText(hospitalInfo.getInChargeDoctorName());

        // Visit time is optional: a null or empty value leaves the view showing its layout text,
        // and any other value is parsed as milliseconds in the same way as the birthday.
        if (hospitalInfo.getVisitTime() != null && !"".equals(hospitalInfo.getVisitTime())) {
            Date date2 = new Date(Long.parseLong(hospitalInfo.getVisitTime()));
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String visitTime = sdf2.format(date2);
            visitTimeText.setText(visitTime);
        }

        // Status "2" shows as unread in opaque grey (ARGB 0xff8e8e8e); every other status, null
        // included, shows as read in opaque green.
        if ("2".equals(hospitalInfo.getStatus())) {
            readStatusText.setText("(患者未阅读)");
            readStatusText.setTextColor(0xff8e8e8e);
        } else {
            readStatusText.setText("(患者已阅读)");
            readStatusText.setTextColor(0xff5cd180);
        }

        // Admission time has no null or empty check, so this record field must always carry
        // millisecond text.
        Date date2 = new Date(Long.parseLong(hospitalInfo.getAdmissionTime()));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String admissionTime = sdf2.format(date2);
        admissionTimeText.setText(admissionTime);
        attendingPhysicianText.setText(hospitalInfo.getAttendingPhysicianName());
        admissionNoteText.setText(hospitalInfo.getAdmissionManagementDoctorNote());
    }


    /**
     * Serves the six views registered in initViews and dispatches on the view id; a click from any
     * id not listed in the switch does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Reused across clicks; only the chat case assigns it before use.
        private Intent intent;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ic_back:
                    finish();
                    break;
                // Opens the case screen through AppUtils.startIntent, passing the record's medical
                // record id and the patient id string as extras.
                case R.id.ll_patient_master_case:
                    //病历主页
                    AppUtils.startIntent(new Intent(AlreadyNotifyActivity.this, PatientCaseDetailActivity.class)
                            .putExtra("caseId", hospitalInfo.getMedicalRecordId())
                            .putExtra("patientId", hospitalInfo.getPatientIdStr()));
                    break;
                // Nothing is dialled on the device. Both phone icons post the target's id string
                // as toId through sendChatRequest, and CallRequestCallback handles the reply.
                case R.id.ic_patient_contact_vo_icon:
                    //给患者打电话
                    sendChatRequest(hospitalInfo.getPatientIdStr());
                    break;
                case R.id.ic_patient_chat_icon:
                    //与患者聊天
                    intent = new Intent(getApplicationContext(), ChatActivity.class);
                    // The chat target is the value from getEasemobUserName, not the patient id.
                    // The patient name goes along as the display name, and friendType is the fixed
                    // string "1".
                    intent.putExtra("userId", hospitalInfo.getEasemobUserName());
                    intent.putExtra("userName", hospitalInfo.getPatientName());
                    intent.putExtra("friendType", "1");
                    startActivity(intent);
                    break;
                case R.id.ic_doctor_phone_icon:
                    //给接诊事务主管医生打电话
                    sendChatRequest(hospitalInfo.getInChargeDoctorIdStr());
                    break;
                case R.id.bt_notify_patient:
                    //通知患者入院
                    notifyPatient();
                    break;
            }
        }
    };

    /**
     * 通知接口
     */
    final void notifyPatient() {
        // The dialog is shown before the request is built. send() returns at once, so this method
        // ends while the request is still in flight.
        loadingDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // The access token and openId go through addHeader, and the record fields go through addBodyParameter, as in
        // every request in these screens.
        requestParams.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        requestParams.addHeader("openId", AppUtils.getValue("openId"));
        requestParams.addBodyParameter("patientId", hospitalInfo.getPatientIdStr());
        // The record id is appended straight to the path; for example, id 42 posts to
        // admissionDelUrl + "42", with the patient id in the body.
        httpUtils.send(HttpMethod.POST, ApiUrls.admissionDelUrl + hospitalInfo.getId(),
                requestParams, new AlreadyNotifyCallback(this));
    }

    /**
     * Posts one body field, toId, to callbackUrl with the same two auth headers. Which icon was
     * tapped decides whether username is the patient's id or the in-charge doctor's id.
     */
    final void sendChatRequest(String username) {
        loadingDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        requestParams.addHeader("openId", AppUtils.getValue("openId"));
        requestParams.addBodyParameter("toId", username);
        httpUtils.send(HttpMethod.POST, ApiUrls.callbackUrl,
                requestParams, new CallRequestCallback(this));
    }

}
