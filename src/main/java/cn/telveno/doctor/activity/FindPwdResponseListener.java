package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the parsed reset-password reply. Code "1" shows the server's info and code "0" a success
 * toast, and the screen closes for these and for any other code.
 */
class FindPwdResponseListener implements IHttpResponseListener {

    final FindPwdActivity activity;

    FindPwdResponseListener(FindPwdActivity act) {
        activity = act;
    }

    @Override
    public void SucceedParseBean(Object bean) {
        handleResult((BaseBean) bean);
    }

    public void handleResult(BaseBean baseBean) {
        if ("1".equals(baseBean.code)) {
            AppUtils.showToast(activity, baseBean.info);
        } else if ("0".equals(baseBean.code)) {
            AppUtils.showToast(activity, "重置密码成功");
        }
        activity.finish();
    }

    /**
     * A parse failure does nothing, leaving the screen open.
     */
    @Override
    public void FailedParseBean(String msg) {
    }

}
