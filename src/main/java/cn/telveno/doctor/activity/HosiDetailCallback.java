/*
 * Handles the reply to a request made from HosiDetailActivity. A network failure and a server
 * answer both close the loading dialog and show a toast.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HosiDetailCallback extends RequestCallBack<String> {
    final HosiDetailActivity activity;

    HosiDetailCallback(HosiDetailActivity hosidetailactivity) {
        activity = hosidetailactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "\u7F51\u7EDC\u9519\u8BEF!");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        CodeInfo obj = gson.fromJson(responseInfo.result, CodeInfo.class);
        // Putting the literal first lets a missing code fall through to the else branch instead of
        // throwing.
        if ("0".equals(obj.getCode())) {
            AppUtils.showToast(activity, "\u7535\u8BDD\u5DF2\u62E8\u51FA\uFF0C\u8BF7\u7A0D\u540E\u3002\u3002\u3002\u3002\u3002");
            // Result code 400 marks success for whoever started the activity; the activity is not
            // finished here.
            activity.setResult(400);
            return;
        } else {
            AppUtils.showToast(activity, obj.getInfo());
            return;
        }
    }
}
