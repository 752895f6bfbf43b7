/*
 * Runs a sign-up screen. onCreate inflates the layout, wires the clickable views to one shared
 * ScreenClickListener, reads the device id and starts network-provider location updates, which
 * onDestroy removes. Every click first copies the four trimmed text fields into the activity's
 * string fields and then branches on the view id. Valid input leads either to requestVerifyCode or
 * to register; each posts form fields through HttpUtils and hands the reply to a callback built
 * with this activity. The canGetCode and canRegister flags are cleared just before a request goes
 * out, so later taps send nothing while they stay false.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.DeviceUtil;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PhoneUtil;
import cn.telveno.doctor.view.LoadingDialog;

import java.util.List;

public class RegisterActivity extends Activity {

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    EditText confirmEdit;
    /**
     * Snapshot of the trimmed form input, rewritten by ScreenClickListener at the start of every
     * click.
     */
    String phone;
    String code;
    String deviceId;
    String password;
    String confirmPassword;
    /**
     * Sent with the registration exactly as they stand; they stay null until some code assigns
     * them.
     */
    String longitude;
    String latitude;
    TextView getCodeText;
    LoadingDialog loadingDialog;
    /**
     * Cleared by the click handler right before the matching request is sent, so repeated taps are
     * ignored while false.
     */
    boolean canGetCode = true;
    boolean canRegister = true;

    private TextView loginText;
    private Button registerButton;
    private RelativeLayout backLayout;


    private LocationManager locationManager;
    private LocationUpdateListener locationListener;

    /**
     * One listener instance serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new ScreenClickListener(this);

    // 获得验证码
    final void requestVerifyCode(String phone, String deviceID) {
        // Sends the phone and device id as POST body fields; CodeSendCallback receives the reply
        // along with this activity.
        loadingDialog = new LoadingDialog(this);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("deviceID", deviceID);
        httpUtils.send(HttpMethod.POST, ApiUrls.checkAndSendCodeUrl, params,
                new CodeSendCallback(this));
    }

    // 进行注册操作
    final void register(String phone, String code, String password, String deviceID,
                  String longitude, String latitude) {
        loadingDialog = new LoadingDialog(this);
        // The dialog is shown before the request is sent.
        loadingDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("deviceID", deviceID);
        params.addBodyParameter("code", code);
        // Receives the output of EncryptUtils.encrypt from the click handler, not the typed text.
        params.addBodyParameter("password", password);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        httpUtils.a(60000L);
        // RegisterCallback is given the phone number as well as the activity.
        httpUtils.send(HttpMethod.POST, ApiUrls.registerUrl, params,
                new RegisterCallback(this, phone));

    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_confirm_password);
        getCodeText = (TextView) findViewById(R.id.btn_get_code);
        loginText = (TextView) findViewById(R.id.register_login_text);
        registerButton = (Button) findViewById(R.id.btn_register);
        backLayout = (RelativeLayout) findViewById(R.id.register_back_layout);

        registerButton.setOnClickListener(clickListener);
        getCodeText.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        // Read once here and reused for both the code request and the registration.
        deviceId = DeviceUtil.getDeviceId(this);

        phoneEdit.requestFocus();
        phoneEdit.requestFocusFromTouch();

        System.out.println(deviceId + "           设备号");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        initViews();

        // 1. 获取位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 2. 获取位置提供者
        List<String> providers = locationManager.getAllProviders();
        System.out.println("位置提供者:" + providers);

        // The same listener instance must reach removeUpdates in onDestroy, so it is kept in a
        // field.
        locationListener = new LocationUpdateListener(this);

        // 3. 请求定位
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips removal when the manager was never assigned.
        if (locationManager != null) {
            // 当Activity销毁时，关闭定位。
            locationManager.removeUpdates(locationListener);
        }
    }

    static class ScreenClickListener implements View.OnClickListener {

        final RegisterActivity activity;

        ScreenClickListener(RegisterActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View view) {
            // Runs for every click, including back and login, before the id switch.
            activity.phone = activity.phoneEdit.getText().toString().trim();
            activity.code = activity.codeEdit.getText().toString().trim();
            activity.password = activity.passwordEdit.getText().toString().trim();
            activity.confirmPassword = activity.confirmEdit.getText().toString().trim();
            switch (view.getId()) {
                case R.id.register_back_layout:
                    activity.finish();
                    break;

                case R.id.btn_get_code:
                    // Once a code request has been sent, later taps return here without doing
                    // anything.
                    if(!activity.canGetCode) {
                        return;
                    }
                    if(TextUtils.isEmpty(activity.phone)) {
                        Toast.makeText(activity.getApplicationContext(), R.string.shuru_phone, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!PhoneUtil.isMobileNumber(activity.phone)) {
                        Toast.makeText(activity, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.canGetCode = false;
                        //发送短信验证码？
                        activity.requestVerifyCode(activity.phone, activity.deviceId);
                    }
                    break;

                case R.id.btn_register:
                    if(TextUtils.isEmpty(activity.phone)) {
                        Toast.makeText(activity.getApplicationContext(), R.string.shuru_phone, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(PhoneUtil.isMobileNumber(activity.phone)) {
                        // The code must be non-empty and at most five characters: 1234 passes,
                        // while 123456 falls to the code toast below.
                        if(!TextUtils.isEmpty(activity.code) && activity.code.length() <= 5) {
                            // Rejects a password shorter than six characters, so 12345 shows the
                            // password toast.
                            if(activity.password == null || "".equals(activity.password) || activity.password.length() < 6) {
                                Toast.makeText(activity.getApplicationContext(), R.string.shuru_pwd1, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Both values were trimmed, so "abc123 " typed in one field and
                            // "abc123" in the other count as equal.
                            if(activity.phone == null || "".equals(activity.phone) || !activity.password.equals(activity.confirmPassword)) {
                                Toast.makeText(activity.getApplicationContext(), "\u4E24\u6B21\u8F93\u5165\u5BC6\u7801\u4E0D\u4E00\u81F4", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A missing location is only logged; registration still proceeds with
                            // whatever longitude and latitude hold.
                            if(TextUtils.isEmpty(activity.longitude) && TextUtils.isEmpty(activity.latitude)) {
                                LogUtils.log("\u83B7\u53D6\u5730\u7406\u4F4D\u7F6E\u5931\u8D25");
                            }
                            String encryptedPassword = EncryptUtils.encrypt(activity.password);
                            // The flag is checked after every validation step, so only input that
                            // passes all of them consumes it.
                            if(activity.canRegister) {
                                activity.canRegister = false;
                                activity.register(activity.phone, activity.code, encryptedPassword, activity.deviceId, activity.longitude, activity.latitude);
                            }

                        } else {
                            Toast.makeText(activity.getApplicationContext(), R.string.shuru_code, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;

                // The login link closes this screen, just as the back layout does.
                case R.id.register_login_text:
                    activity.finish();
                    break;

                default:
                    break;
            }
        }
    }
}
