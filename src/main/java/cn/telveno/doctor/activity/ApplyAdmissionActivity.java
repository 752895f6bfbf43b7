/*
 * Collects an admission request for a patient whose details arrive as string extras, then posts
 * it. The user picks an expected admission date in CandlerActivity, which returns it to
 * onActivityResult, where it is stored in estimatedTime and shown. The radio group's change
 * listener is a separate class built with this activity. On submit, the code checks that
 * patientType and estimatedTime are non-empty, then calls submitAdmission with the info extra, the
 * date and patientType, which is sent as isNewPatient.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ApplyAdmissionActivity extends Activity {

    private TextView nameText;
    private TextView sexText;
    private TextView birthText;
    private TextView phone1Text;
    private TextView phone2Text;
    private TextView conditionText;
    private TextView officeText;
    private TextView shouzhiDoctorText;
    private TextView timeText;
    private TextView infoText;
    private TextView dateView;
    private Button submitButton;
    private Button cancelButton;
    private ImageView closeView;
    private RadioGroup patientTypeGroup;
    RadioButton newPatientRadio ;
    RadioButton oldPatientRadio ;

    /**
     * Null until a date comes back from the calendar, so the first submit is blocked until the
     * user picks one.
     */
    String estimatedTime;
    /**
     * Taken from the "info" extra and sent unchanged; the infoText view is filled separately.
     */
    String info;
    /**
     * Starts as "0", so the empty check on submit passes even if the user never touches the radio
     * group.
     */
    String patientType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_apply_admission);
        initViews();
    }

    private void initViews() {
        patientTypeGroup = (RadioGroup) findViewById(R.id.rg_apply_admission_group);
        newPatientRadio = (RadioButton) findViewById(R.id.rb_apply_admission_new);
        oldPatientRadio = (RadioButton) findViewById(R.id.rb_apply_admission_old);
        dateView = (TextView) findViewById(R.id.tv_date);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthText = (TextView) findViewById(R.id.tv_birth);
        phone1Text = (TextView) findViewById(R.id.tv_phone1);
        phone2Text = (TextView) findViewById(R.id.tv_phone2);
        conditionText = (TextView) findViewById(R.id.tv_condition);
        officeText = (TextView) findViewById(R.id.tv_office);
        shouzhiDoctorText = (TextView) findViewById(R.id.tv_shouzhi_doctor);
        timeText = (TextView) findViewById(R.id.tv_time);
        infoText = (TextView) findViewById(R.id.tv_info);
        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        closeView = (ImageView) findViewById(R.id.ic_back);
        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        nameText.setText(getIntent().getStringExtra("name"));
        sexText.setText(getIntent().getStringExtra("sex"));
        birthText.setText(getIntent().getStringExtra("birth"));
        phone1Text.setText(getIntent().getStringExtra("phone1"));
        phone2Text.setText(getIntent().getStringExtra("phone2"));
        conditionText.setText(getIntent().getStringExtra("condition"));
        officeText.setText(getIntent().getStringExtra("office"));
        shouzhiDoctorText.setText(getIntent().getStringExtra("shouzhiDoctor"));
        timeText.setText(getIntent().getStringExtra("time"));
        infoText.setText(getIntent().getStringExtra(""));
        info = getIntent().getStringExtra("info");
        // The change listener is a separate class that holds this activity.
        patientTypeGroup.setOnCheckedChangeListener(new ApplyAdmissionRadioListener(this));
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_submit:
                    // Checks run in a fixed order: patient type, then date. Each failure shows a
                    // toast and breaks out of the switch without sending anything.
                    if (TextUtils.isEmpty(patientType)){
                        AppUtils.showToast(ApplyAdmissionActivity.this, "请选择患者类型");
                        break;
                    }
                    if (TextUtils.isEmpty(estimatedTime)){
                        AppUtils.showToast(ApplyAdmissionActivity.this, "请选择预计入院时间");
                        break;
                    }
                    submitAdmission(info,estimatedTime,patientType);
                    break;
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.tv_date:
                // Opened for a result with request code 100; the calendar's "date" extra comes
                // back through onActivityResult.
                Intent intent = new Intent(ApplyAdmissionActivity.this,CandlerActivity.class);
                intent.putExtra("isWhere","1000");
                startActivityForResult(intent,100);
                    break;

            }
        }
    };

    /**
     * 住院申请
     */
    final void submitAdmission(String info,String estimatedTime,String isNewPatient) {
        // No loading dialog is shown here. HTTP header names are case-insensitive, so
        // "accessToken" here and "accesstoken" on the notify screen name the same header.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("accessToken", AppUtils.getValue("accessToken"));
        requestParams.addHeader("openId", AppUtils.getValue("openId"));
        requestParams.addBodyParameter("info", info);
        requestParams.addBodyParameter("estimatedTime", estimatedTime);
        requestParams.addBodyParameter("isNewPatient", isNewPatient);

        // The response goes to ApplyAdmissionSubmitCallback, which is built with this activity.
        // Nothing in this method closes the screen.
        httpUtils.send(HttpMethod.POST, ApiUrls.admissionAddUrl,
                requestParams, new ApplyAdmissionSubmitCallback(this));

    }

    /**
     * Any result that carries data is handled as a date pick; leaving the calendar without a
     * pick brings no data and keeps the date.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // If the result has no "date" extra, estimatedTime becomes null again, and submit is
        // blocked until a date is picked.
        estimatedTime = data.getStringExtra("date");
        dateView.setText(estimatedTime);
    }
}
