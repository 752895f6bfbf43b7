package cn.telveno.doctor.activity;

import android.view.View;
import android.text.TextUtils;

import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class TpDetailListener implements HttpManager.IHttpResponseListener {
    final OnlineTPActivity activity;
    final boolean refresh;

    TpDetailListener(final OnlineTPActivity onlineTPActivity, boolean refresh) {
        this.activity = onlineTPActivity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleTpDetail((TPDetailInfo) obj);
    }

    /**
     * The dialog is dismissed first. On code "0" a refresh clears both doctors and votes before
     * appending, so the two lists stay in step; pageData keeps only the latest page of doctors,
     * and the empty layout follows the doctors list alone. Code "1" shows the info text. Whatever
     * the code, both list indicators stop and loading is cleared so another request can start.
     */
    public void handleTpDetail(TPDetailInfo tPDetailInfo) {
        ((OnlineTPActivity) this.activity).loadingDialog.dismiss();
        if (TextUtils.equals("0", tPDetailInfo.getCode())) {
            if (this.refresh) {
                ((OnlineTPActivity) this.activity).doctors.clear();
                ((OnlineTPActivity) this.activity).votes.clear();
            }
            ((OnlineTPActivity) this.activity).pageData = tPDetailInfo.getData().getDoctor();
            ((OnlineTPActivity) this.activity).doctors.addAll(((OnlineTPActivity) this.activity).pageData);
            ((OnlineTPActivity) this.activity).votes.addAll(tPDetailInfo.getData().getVote());
            if (((OnlineTPActivity) this.activity).doctors.size() > 0) {
                ((OnlineTPActivity) this.activity).emptyLayout.setVisibility(View.GONE);
            } else {
                ((OnlineTPActivity) this.activity).emptyLayout.setVisibility(View.VISIBLE);
            }
            ((OnlineTPActivity) this.activity).adapter.notifyDataSetChanged();
        } else if (TextUtils.equals("1", tPDetailInfo.getCode())) {
            AppUtils.showToast(this.activity, tPDetailInfo.getInfo());
        }
        ((OnlineTPActivity) this.activity).listView.onRefreshComplete();
        ((OnlineTPActivity) this.activity).listView.onLoadComplete();
        ((OnlineTPActivity) this.activity).loading = false;
    }

    @Override
    public void FailedParseBean(String s) {
        ((OnlineTPActivity) this.activity).loadingDialog.dismiss();
        ((OnlineTPActivity) this.activity).loading = false;
        ((OnlineTPActivity) this.activity).listView.onRefreshComplete();
        ((OnlineTPActivity) this.activity).listView.onLoadComplete();
        AppUtils.showToast(this.activity, "请检查您的网络连接！");
    }
}
