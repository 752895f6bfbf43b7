/*
 * Stores the loaded detail on OnlineTPDetailActivity, appends its vote subjects when the code is
 * "0", and shows the server's info when the code is "1". It then calls bindDetailViews whatever
 * the code was. The second loading dialog is dismissed first, and a network failure only shows the
 * error as a toast, with nothing bound.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.TPDetailSelectInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Load detail info
 */
class TPDetailInfoListener implements IHttpResponseListener
{
    final OnlineTPDetailActivity activity;

    TPDetailInfoListener(OnlineTPDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onDetailLoaded((TPDetailSelectInfo) bean);
    }

    public void onDetailLoaded(TPDetailSelectInfo detailInfo)
    {
        activity.loadingDialog2.dismiss();

        // Set before the code check, so bindDetailViews sees this reply even when it reports
        // failure.
        activity.detailInfo = detailInfo;

        if (TextUtils.equals("0", detailInfo.getCode()))
        {
            // addAll appends, so a second successful load adds its subjects after the first
            // load's.
            activity.subjects.addAll(detailInfo.getData().getVoteSubject());
        } else if (TextUtils.equals("1", detailInfo.getCode()))
        {
            AppUtils.showToast(activity, detailInfo.getInfo());
        }

        activity.bindDetailViews();
    }

    @Override public void FailedParseBean(String error)
    {
        activity.loadingDialog2.dismiss();
        AppUtils.showToast(activity, error);
    }
}
