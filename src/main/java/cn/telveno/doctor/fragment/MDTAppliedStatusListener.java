/*
 * Receives the status reply for MDTAppliedStatusFragement. While the activity is alive it
 * dismisses the loading dialog. A success code stores the data in statusData and draws it with
 * showStatus alongside mdtEntity. Any other code shows the server message, and a transport failure
 * shows the text it is given.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;

import cn.telveno.doctor.entity.MDTAppliedStatusEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class MDTAppliedStatusListener implements IHttpResponseListener {
    final MDTAppliedStatusFragement fragment;

    MDTAppliedStatusListener(MDTAppliedStatusFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void SucceedParseBean(Object Bean) {
        handleResult((MDTAppliedStatusEntity) Bean);
    }

    public void handleResult(MDTAppliedStatusEntity result) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) { fragment.loadingDialog.dismiss(); }
        // A null result stops here with nothing shown; the dialog has already been handled above.
        if (result == null) return;
        if (TextUtils.equals(result.getCode(), "" + TypeEnum.SUCCESS.getValue())) {
            fragment.statusData = result.getData();
            fragment.showStatus(fragment.statusData,fragment.mdtEntity);
        } else {
            AppUtils.showMessage(fragment.activity,result.info);
        }
    }

    @Override
    public void FailedParseBean(String msg) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) { fragment.loadingDialog.dismiss(); }
        AppUtils.showMessage(fragment.activity, msg);
    }
}
