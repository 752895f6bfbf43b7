/*
 * Handles the server reply to a create request from OnlineCreateTpActivity. Code "0" shows a
 * created toast, returns result code 200 with an intent and finishes the activity. Code "1" shows
 * the server's info, and other codes do nothing. A failed request shows a network-error toast.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class CreateTpResultListener implements HttpManager.IHttpResponseListener {
    final OnlineCreateTpActivity activity;

    CreateTpResultListener(OnlineCreateTpActivity onlineCreateTpActivity) {
        this.activity = onlineCreateTpActivity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleCreateResult((BaseBean) obj);
    }

    public void handleCreateResult(BaseBean baseBean) {
        if (TextUtils.equals("0", baseBean.code)) {
            AppUtils.showToast(this.activity, "创建成功");
            Intent intent;
            if (this.activity.isCreate) {
                intent = new Intent(this.activity, OnlineCreateTpActivity.class);
            } else {
                intent = new Intent(this.activity, OnlineCreateTpActivity.class);
            }
            // The result must be set before finish so it reaches the activity that started this
            // one; the intent carries no extras.
            this.activity.setResult(200, intent);
            this.activity.finish();
        } else if (TextUtils.equals("1", baseBean.code)) {
            AppUtils.showToast(this.activity, baseBean.info);
        }
    }

    @Override
    public void FailedParseBean(String s) {
        AppUtils.showToast(this.activity, "网络错误");
    }
}
