/*
 * Handles one page of MDT evaluations for MDTAllDescribtionActivity. Any parsed reply closes
 * loadingDialog and sets isRefreshing, which MdtDescRefreshListener requires before it starts
 * another refresh. A successful reply sets the average rating and appends the page's comments to
 * the activity's list, creating the list on first use. A failed reply or a parse failure steps
 * curPage back and shows the message.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.MDTAllDescribtionEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MDTAllDescribtionActivity——>获取MDT所有评价的结果
 */
class MdtDescListListener implements HttpManager.IHttpResponseListener {
    final MDTAllDescribtionActivity activity;

    MdtDescListListener(MDTAllDescribtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object data) {
        handleDescListResult((MDTAllDescribtionEntity) data);
    }

    public void handleDescListResult(MDTAllDescribtionEntity descriptionCodeInfo) {
        activity.loadingDialog.dismiss();
        activity.isRefreshing = true;
        // 评价列表
        if (TextUtils.equals(descriptionCodeInfo.getCode(), TypeEnum.SUCCESS.getValue()+"")) {
            // 获取总分
            int totalScore = descriptionCodeInfo.getData().getTotalScore();
            // 获取评价人数
            int sumCommendCount = descriptionCodeInfo.getData().getSumCommendCount();
            // The float cast avoids integer division, so a totalScore of 45 from 10 reviewers
            // gives 4.5, not 4.
            activity.rating = (float) totalScore / sumCommendCount;
            // 评论详情列表
            List<MDTAllDescribtionEntity.DataEntity.ListEntity> commentList = descriptionCodeInfo.getData().getList();
            if (commentList != null) {
                if (activity.comments == null) {
                    activity.comments = new ArrayList<MDTAllDescribtionEntity.DataEntity.ListEntity>();
                }
                // Pages are appended, so a refresh must empty comments first, as
                // MdtDescRefreshRunnable does.
                activity.comments.addAll(commentList);
                MDTAllDescribtionActivity.access$2500(activity, activity.comments);
            }
        } else {
            // A failed load-more gives its page back; the first page and refreshes ask for page 1.
            if (activity.curPage > 1) activity.curPage--;
            AppUtils.showMessage(activity.context, descriptionCodeInfo.info);
        }
    }

    @Override
    public void FailedParseBean(String callBackInfo) {
        activity.loadingDialog.dismiss();
        // For example, a failed request for page 3 sets curPage back to 2, so the next load-more
        // asks for page 3 again.
        if (activity.curPage > 1) activity.curPage--;
        AppUtils.showMessage(activity.context, callBackInfo);
    }
}
