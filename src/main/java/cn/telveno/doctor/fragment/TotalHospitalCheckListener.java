/*
 * Acts on the server's answer when SelfFragment checks the 住院总 role. On the success code, null
 * data means the user already holds the role and a toast says so. Non-null data opens
 * IsTotalHospitalActivity to confirm replacing the named holder. Code "-1" opens it to confirm
 * taking the vacant role, and the failure code shows the server's info. Every path, including a
 * failed request, clears the fragment's loading flag.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.activity.IsTotalHospitalActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class TotalHospitalCheckListener implements HttpManager.IHttpResponseListener {

    final SelfFragment fragment;

    TotalHospitalCheckListener(final SelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void SucceedParseBean(Object base) {
        handleTotalHospitalResult((BaseBean) base);
    }

    public void handleTotalHospitalResult(BaseBean base) {
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", base.code)) {
            if (base.data == null) {
// 显示已经是住院总
                AppUtils.showToast(fragment.getActivity(), "您已经\u662F住院总了!");
            } else {
// 弹出窗口,确认是否顶替对方成为住院总
                Intent intent = new Intent(fragment.context, IsTotalHospitalActivity.class);
                // The message includes the current holder's user name taken from base.data.
                intent.putExtra("msg", "您所在\u79D1室已经存在住院总,当前住院总\u662F"+ base.data.userName + "医生, 您确定要顶替对方成为住院总吗？");
                fragment.startActivity(intent);
            }
        } else if (TextUtils.equals("-1", base.code)) {
// 弹出窗口,确认是否成为住院总
            Intent intent = new Intent(fragment.context, IsTotalHospitalActivity.class);
            intent.putExtra("msg", "您所在\u79D1室还没有住院总,是否确定成为住院总");
            fragment.startActivity(intent);
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", base.code)) {
            AppUtils.showToast(fragment.context, base.info);
        }
        fragment.loading = false;
    }

    @Override
    public void FailedParseBean(String errorMsg) {
        // A failed request shows a fixed toast and, like the parsed path, clears loading.
        AppUtils.showToast(fragment.context, "\u7F51\u7edc\u9519\u8BEF!");
        fragment.loading = false;
    }
}
