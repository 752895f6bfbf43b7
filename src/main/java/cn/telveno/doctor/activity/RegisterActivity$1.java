package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PhoneUtil;

/**
 * Single click handler for all four clickable views, dispatched by view id.
 */
class RegisterActivity$1 implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterActivity$1(RegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // All fields are re-read and trimmed on every click, so the activity's strings always
        // match the screen at the moment of the click.
        activity.phone = activity.phoneEdit.getText().toString().trim();
        activity.code = activity.codeEdit.getText().toString().trim();
        activity.password = activity.passwordEdit.getText().toString().trim();
        activity.confirmPassword = activity.confirmEdit.getText().toString().trim();
        switch (view.getId()) {
            // The back view and the login text both simply finish this screen.
            case 2131493335:
                activity.finish();
                break;

            case 2131493339:
                // Ignores repeat taps while a code request is outstanding.
                if(!activity.canGetCode) {
                    return;
                }
                if(TextUtils.isEmpty(activity.phone)) {
                    Toast.makeText(activity.getApplicationContext(), 2131231124, 0).show();
                    return;
                }
                if(!PhoneUtil.isMobileNumber(activity.phone)) {
                    Toast.makeText(activity, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7", 0).show();
                } else {
                    // Cleared before sending so a second tap cannot fire another request.
                    activity.canGetCode = false;
                    //发送短信验证码？
                    activity.requestVerifyCode(activity.phone, activity.deviceId);
                }
                break;

            case 2131493342:
                if(TextUtils.isEmpty(activity.phone)) {
                    Toast.makeText(activity.getApplicationContext(), 2131231124, 0).show();
                    return;
                }

                if(PhoneUtil.isMobileNumber(activity.phone)) {
                    // A code must be present and at most 5 characters; longer input gets the code
                    // error toast.
                    if(!TextUtils.isEmpty(activity.code) && activity.code.length() <= 5) {
                        // Passwords shorter than 6 characters are rejected before comparison.
                        if(activity.password == null || "".equals(activity.password) || activity.password.length() < 6) {
                            Toast.makeText(activity.getApplicationContext(), 2131231125, 0).show();
                            return;
                        }

                        // The trimmed password must equal the trimmed confirmation exactly.
                        if(activity.phone == null || "".equals(activity.phone) || !activity.password.equals(activity.confirmPassword)) {
                            Toast.makeText(activity.getApplicationContext(), "\u4E24\u6B21\u8F93\u5165\u5BC6\u7801\u4E0D\u4E00\u81F4", 0).show();
                            return;
                        }
                        // A missing location only gets logged; registration continues with null
                        // coordinates.
                        if(TextUtils.isEmpty(activity.longitude) && TextUtils.isEmpty(activity.latitude)) {
                            LogUtils.log("\u83B7\u53D6\u5730\u7406\u4F4D\u7F6E\u5931\u8D25");
                        }
                        // Only the encrypted form of the password is sent.
                        String encryptedPassword = EncryptUtils.encrypt(activity.password);
                        // Blocks duplicate submissions; the encryption above still runs on every
                        // valid click.
                        if(activity.canRegister) {
                            activity.canRegister = false;
                            activity.register(activity.phone, activity.code, encryptedPassword, activity.deviceId, activity.longitude, activity.latitude);
                        }

                    } else {
                        Toast.makeText(activity.getApplicationContext(), 2131231123, 0).show();
                        return;
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7", 0).show();
                    return;
                }
                break;

            case 2131493343:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
