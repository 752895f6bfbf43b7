/*
 * Screen for changing the signed-in user's password. createView builds the form and routes the
 * back and submit clicks to one shared listener. On submit the listener validates the three
 * trimmed inputs and then calls changePassword with the encrypted old and new values.
 * changePassword posts them to the password-update endpoint with the stored access token and
 * openId as headers. loadData only creates the ContactDao and always reports success.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class ChangePasswordActivity extends BaseActivity {
    private RelativeLayout backLayout;
    EditText confirmPasswordInput;
    ContactDao dataManager;
    EditText newPasswordInput;
    EditText oldPasswordInput;
    private Button submitButton;
    /**
     * One listener serves both the back layout and the submit button and branches on the clicked
     * view's id. Any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        final ChangePasswordActivity activity;

        {
            this.activity = ChangePasswordActivity.this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_layout:
                    this.activity.finish();
                    return;
                case R.id.submit_button:
                    // Inputs are trimmed, so input made only of spaces counts as empty and fails
                    // the checks below.
                    String oldPassword = this.activity.oldPasswordInput.getText().toString().trim();
                    String newPassword = this.activity.newPasswordInput.getText().toString().trim();
                    String confirmPassword = this.activity.confirmPasswordInput.getText().toString().trim();
                    // Both values are encrypted on every click, but they reach the server only
                    // when all checks pass.
                    String encriptOldPassword = EncryptUtils.encrypt(oldPassword);
                    String encriptNewPassword = EncryptUtils.encrypt(newPassword);
                    if (oldPassword == null || "".equals(oldPassword)) {
                        AppUtils.showToast("请输入原密码");
                        return;
                    }
                    // A new password must be at least 6 characters after trimming. For example,
                    // "12345" is rejected with a toast and no request is sent.
                    if (newPassword == null || "".equals(newPassword) || newPassword.length() < 6) {
                        AppUtils.showToast("请输入新密码");
                        return;
                    }
                    // The confirmation gets the same length check before it is compared with the
                    // new password.
                    if (confirmPassword == null || "".equals(confirmPassword) || confirmPassword.length() < 6) {
                        AppUtils.showToast("请输入新密码");
                        return;
                    } else if (newPassword.equals(confirmPassword)) {
                        this.activity.changePassword(encriptOldPassword, encriptNewPassword);
                        return;
                    } else {
                        AppUtils.showToast("两次输入密码不一致");
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Creates the DAO before the view is used and reports SUCCESS unconditionally, so the loading
     * pager never shows an error state here.
     */
    @Override // cn.telveno.doctor.base.BaseActivity
    protected LoadingViewPager.LoadData loadData() {
        this.dataManager = new ContactDao(this);
        return LoadingViewPager.LoadData.SUCCESS;
    }

    @Override // cn.telveno.doctor.base.BaseActivity
    protected View createView() {
        View view = AppUtils.inflateView(this.context, R.layout.activity_change_password);
        this.oldPasswordInput = (EditText) view.findViewById(R.id.old_password_input);
        this.newPasswordInput = (EditText) view.findViewById(R.id.new_password_input);
        this.confirmPasswordInput = (EditText) view.findViewById(R.id.confirm_password_input);
        this.submitButton = (Button) view.findViewById(R.id.submit_button);
        this.backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
        this.backLayout.setOnClickListener(this.clickListener);
        this.submitButton.setOnClickListener(this.clickListener);
        return view;
    }

    /**
     * Token and openId go through params.addHeader while the passwords go through params.addBodyParameter; the response
     * is parsed as CodeInfo and handled by ChangePasswordResponseListener.
     */
    final void changePassword(String oldPassword, String newPassword) {
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
        params.addHeader("openId", AppUtils.getPreference("openId"));
        params.addBodyParameter("pwd", oldPassword);
        params.addBodyParameter("newPwd", newPassword);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.updatePwdUrl, params, CodeInfo.class, new ChangePasswordResponseListener(this));
    }

    @Override // cn.telveno.doctor.base.BaseActivity
    protected boolean hasTitleBar() {
        return true;
    }
}
