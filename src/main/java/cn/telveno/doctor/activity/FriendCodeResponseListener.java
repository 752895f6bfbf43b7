/*
 * Reacts to the server's answer to a request sent from PatientMessageActivity, branching on the
 * activity's whereFrom. When whereFrom is "1" a success returns to the caller; when it is "2" a
 * success notifies the patient and opens the online contact list. In both cases code "0" is
 * success and code "1" shows the server's info, while other codes do nothing visible. Both
 * callbacks reset requested so the activity can send the request again.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.FriendCodeData;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * From phone or online.
 */
class FriendCodeResponseListener implements IHttpResponseListener
{
    final PatientMessageActivity activity;

    FriendCodeResponseListener(PatientMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onFriendCodeLoaded((FriendCodeData) bean);
    }

    public void onFriendCodeLoaded(FriendCodeData codeData)
    {
        // Case "1": on success the caller receives result code 400 and this screen closes.
        if (TextUtils.equals("1", activity.whereFrom))
        {
            if ("1".equals(codeData.getCode()))
            {
                AppUtils.showToast(activity, codeData.getInfo());
            } else if ("0".equals(codeData.getCode()))
            {
                AppUtils.showToast(activity, "同意患者加号成功");

                activity.setResult(400);
                activity.finish();
            }
        } else if (TextUtils.equals("2", activity.whereFrom))
        {
            if ("0".equals(codeData.getCode()))
            {
                AppUtils.showToast(activity, "在线咨询成功");

                // Passes the chat user name from the response, with the user id, name and status
                // held in msgInfo, to sendAcceptMessage before leaving the screen.
                activity.sendAcceptMessage(codeData.getData().getEasemobUserName(), activity.msgInfo.userId, activity.msgInfo.userName,
                                                          activity.msgInfo.status);

                Intent intent = new Intent(activity, OnlineConstactActivity.class);
                // CLEAR_TOP closes the screens above the existing OnlineConstactActivity, and
                // SINGLE_TOP keeps that instance (and its list extras) instead of recreating it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);

                activity.finish();
            } else if ("1".equals(codeData.getCode()))
            {
                AppUtils.showToast(activity, codeData.getInfo());
            }
        }

        // Cleared on every parsed reply, whatever whereFrom or the code was.
        activity.requested = false;
    }

    @Override public void FailedParseBean(String error)
    {
        AppUtils.showToast(activity, "获取数据失败！");

        activity.requested = false;
    }
}
