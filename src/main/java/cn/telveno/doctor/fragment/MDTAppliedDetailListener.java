/*
 * Receives the detail reply for MDTAppliedDetailFragement. It first dismisses the loading dialog
 * if the host activity is still alive. It then either shows the server's message or passes the
 * parsed CaseUpdateBean, with the fragment's entity, to bindDetail. A transport failure shows the
 * failure text it is given.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;

import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class MDTAppliedDetailListener implements IHttpResponseListener {
    final MDTAppliedDetailFragement fragment;

    MDTAppliedDetailListener(MDTAppliedDetailFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void SucceedParseBean(Object Bean) {
        handleResult((CaseUpdateBean) Bean);
    }

    public void handleResult(CaseUpdateBean result) {
        // The activity check keeps the dialog from being dismissed once the activity is gone or
        // finishing; the message below is shown either way.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) { fragment.loadingDialog.dismiss(); }
        // If result is null, an empty message is shown; a code other than FAILED counts as
        // success.
        if (result == null || TextUtils.equals(result.code,"" + TypeEnum.FAILED.getValue())) {
            AppUtils.showMessage(fragment.activity,result == null ? "" : result.info);
        } else {
            fragment.bindDetail(result, fragment.entity);
        }
    }

    @Override
    public void FailedParseBean(String msg) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) { fragment.loadingDialog.dismiss(); }
        AppUtils.showMessage(fragment.activity, msg);
    }
}
