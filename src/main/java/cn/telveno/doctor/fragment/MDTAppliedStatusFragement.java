/*
 * Shows the progress of one MDT order as up to four steps with dates, and lets the user open the
 * order notice or the team's comments. initData takes the list entry from
 * MDTAppliedDetailActivity, and loadStatus posts to the notice URL with the entry id as a path
 * segment; the reply goes to an MDTAppliedStatusListener built over this fragment. showStatus maps
 * the returned status to the visible steps, icons and dates, and only then attaches the click
 * listeners. After the comment screen returns RESULT_OK the status is fetched again. Because
 * showStatus only ever makes views visible, a reload can add steps but never hide them.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.activity.MDTAllDescribtionActivity;
import cn.telveno.doctor.activity.MDTAppliedDetailActivity;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.MDTAppliedStatusEntity;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.TimestampUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MDTNoticeDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class MDTAppliedStatusFragement extends BaseFragment
  implements View.OnClickListener
{
  LoadingDialog loadingDialog;
  private Button noticeButton;
  private TextView createTimeView;
  private TextView confirmTimeView;
  private TextView finishTimeView;
  private TextView commentedText;
  private TextView textOne;
  private TextView textTwo;
  private TextView textThree;
  private TextView textFour;
  private TextView textFive;
  private RelativeLayout layoutStepOne;
  private RelativeLayout layoutStepTwo;
  private RelativeLayout layoutStepThree;
  private RelativeLayout layoutStepFour;
  private RelativeLayout commentLayout;
  private ImageView avatarIconFive;
  private ImageView iconOne;
  private ImageView iconTwo;
  private ImageView iconThree;
  private ImageView iconFour;
  private ImageView iconSix;
  private ImageView iconSeven;
  private View lineOne;
  private View lineTwo;
  MDTAppliedStatusEntity.DataEntity statusData;
  /**
   * The entry from the host activity. Its id keys the status request, and its medical team id is
   * passed to the comment screen.
   */
  MDTManagerListEntity.DataEntity mdtEntity;
  private Button viewCommentButton;
  /**
   * Set by showStatus only when the reply carries a notice; otherwise it keeps its earlier value,
   * which is null at first.
   */
  private String noticeRemarks;

  @Override
  protected View createView(LayoutInflater paramLayoutInflater)
  {
    View localView = AppUtils.inflate(this.context, R.layout.fragement_mdt_applied_status);
    bindViews(localView);
    return localView;
  }

  @Override
  protected void initData(Bundle paramBundle)
  {
    // The cast requires MDTAppliedDetailActivity as host. With no entry nothing is loaded, and the
    // steps stay as the layout defines them.
    this.mdtEntity = ((MDTAppliedDetailActivity)getActivity()).getDataEntity();
    if (this.mdtEntity != null)
    loadStatus(this.mdtEntity.getId());
  }

  /**
   * Step layouts, icons and connecting lines are looked up here and later only switched on by
   * showStatus, so their starting visibility comes from the layout.
   */
  private void bindViews(View paramView)
  {
    this.layoutStepOne = ((RelativeLayout)paramView.findViewById(R.id.layout_step_one));
    this.textOne = ((TextView)paramView.findViewById(R.id.text_one));
    this.textTwo = ((TextView)paramView.findViewById(R.id.text_two));
    this.createTimeView = ((TextView)paramView.findViewById(R.id.create_time_view));
    this.layoutStepTwo = ((RelativeLayout)paramView.findViewById(R.id.layout_step_two));
    this.textThree = ((TextView)paramView.findViewById(R.id.text_three));
    this.textFour = ((TextView)paramView.findViewById(R.id.text_four));
    this.confirmTimeView = ((TextView)paramView.findViewById(R.id.confirm_time_view));
    this.iconOne = ((ImageView)paramView.findViewById(R.id.icon_one));
    this.lineOne = paramView.findViewById(R.id.line_one);
    this.iconTwo = ((ImageView)paramView.findViewById(R.id.icon_two));
    this.layoutStepThree = ((RelativeLayout)paramView.findViewById(R.id.layout_step_three));
    this.noticeButton = ((Button)paramView.findViewById(R.id.notice_button));
    this.layoutStepFour = ((RelativeLayout)paramView.findViewById(R.id.layout_step_four));
    this.textFive = ((TextView)paramView.findViewById(R.id.text_five));
    this.commentedText = ((TextView)paramView.findViewById(R.id.commented_text));
    this.finishTimeView = ((TextView)paramView.findViewById(R.id.finish_time_view));
    this.iconFour = ((ImageView)paramView.findViewById(R.id.icon_four));
    this.lineTwo = paramView.findViewById(R.id.line_two);
    this.avatarIconFive = ((ImageView)paramView.findViewById(R.id.avatar_icon_five));
    this.commentLayout = ((RelativeLayout)paramView.findViewById(R.id.comment_layout));
    this.viewCommentButton = ((Button)paramView.findViewById(R.id.view_comment_button));
    this.iconSix = ((ImageView)paramView.findViewById(R.id.icon_six));
    this.iconSeven = ((ImageView)paramView.findViewById(R.id.icon_seven));
    this.iconThree = ((ImageView)paramView.findViewById(R.id.icon_four));
  }

  private void loadStatus(int id)
  {
    // The dialog is created before the checks but shown only after both stored credentials are
    // present. A missing openId is reported before a missing accessToken.
    this.loadingDialog = new LoadingDialog(getActivity());
    RequestParams params = new RequestParams();
    String accessToken = AppUtils.getPrefString("accessToken");
    String openId = AppUtils.getPrefString("openId");
    if (TextUtils.isEmpty(openId))
    {
      AppUtils.showMessage("openid为空");
      return;
    }
    if (TextUtils.isEmpty(accessToken))
    {
      AppUtils.showMessage("accessToken为空");
      return;
    }
    // Shown only while the activity is not finishing. onActivityResult calls this method again,
    // and each call creates a new dialog.
    if ((getActivity() != null) && (!getActivity().isFinishing()))
      this.loadingDialog.show();
    params.addHeader("accessToken", accessToken);
    params.addHeader("openId", openId);
    // With entry id 7 the request goes to mdtOrderNoticeUrl + "/7". The reply is parsed as
    // MDTAppliedStatusEntity and handed to the listener holding this fragment.
    HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.mdtOrderNoticeUrl + "/" + id, params, MDTAppliedStatusEntity.class, new MDTAppliedStatusListener(this));
  }

  /**
   * The status is compared one value at a time with TypeEnum values. Each later stage shows what
   * the earlier ones do plus its own step. A status that matches none changes no views; only the
   * notice remarks and click listeners are set.
   */
  final void showStatus(MDTAppliedStatusEntity.DataEntity data, MDTManagerListEntity.DataEntity mdtEntity)
  {
    int status = data.getStatus();
    // First stage: only step one, its icon and its creation date.
    if (status == TypeEnum.MDT_CHECK_OUT.getValue())
    {
      this.iconTwo.setVisibility(View.VISIBLE);
      this.layoutStepOne.setVisibility(View.VISIBLE);
      this.createTimeView.setText(TimestampUtils.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
    }
    else if (status == TypeEnum.MDT_DATA_PREPARED.getValue())
    {
      // Data prepared: steps one and two, the line between them and the file confirmation date.
      this.iconOne.setVisibility(View.VISIBLE);
      this.iconSix.setVisibility(View.VISIBLE);
      this.layoutStepOne.setVisibility(View.VISIBLE);
      this.layoutStepTwo.setVisibility(View.VISIBLE);
      this.lineOne.setVisibility(View.VISIBLE);
      this.createTimeView.setText(TimestampUtils.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
      this.confirmTimeView.setText(TimestampUtils.formatDate(data.getConfirmFilesTime(), "yyyy-MM-dd"));
    }
    else if (status == TypeEnum.MDT_CONFIRM.getValue())
    {
      // Confirmed: adds step three to the data-prepared views; no new date is shown.
      this.iconOne.setVisibility(View.VISIBLE);
      this.iconSix.setVisibility(View.VISIBLE);
      this.lineOne.setVisibility(View.VISIBLE);
      this.layoutStepOne.setVisibility(View.VISIBLE);
      this.layoutStepThree.setVisibility(View.VISIBLE);
      this.layoutStepTwo.setVisibility(View.VISIBLE);
      this.createTimeView.setText(TimestampUtils.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
      this.confirmTimeView.setText(TimestampUtils.formatDate(data.getConfirmFilesTime(), "yyyy-MM-dd"));
    }
    else if (status == TypeEnum.MDT_OVER.getValue())
    {
      // Consultation over: all four steps, both lines and the comment area, with the finish date
      // as a third date; the comment button gets its label here.
      this.iconOne.setVisibility(View.VISIBLE);
      this.iconThree.setVisibility(View.VISIBLE);
      this.lineOne.setVisibility(View.VISIBLE);
      this.lineTwo.setVisibility(View.VISIBLE);
      this.iconSeven.setVisibility(View.VISIBLE);
      this.layoutStepOne.setVisibility(View.VISIBLE);
      this.layoutStepThree.setVisibility(View.VISIBLE);
      this.layoutStepTwo.setVisibility(View.VISIBLE);
      this.layoutStepFour.setVisibility(View.VISIBLE);
      this.commentLayout.setVisibility(View.VISIBLE);
      this.createTimeView.setText(TimestampUtils.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
      this.confirmTimeView.setText(TimestampUtils.formatDate(data.getConfirmFilesTime(), "yyyy-MM-dd"));
      this.finishTimeView.setText(TimestampUtils.formatDate(data.getConsultationFinishTime(), "yyyy-MM-dd"));
      this.viewCommentButton.setText("查看评论");
    }
    else if (status == TypeEnum.MDT_ALREADY_COMMENT.getValue())
    {
      // Already commented: the same views as the over stage, plus the commented label text.
      this.iconOne.setVisibility(View.VISIBLE);
      this.iconThree.setVisibility(View.VISIBLE);
      this.lineOne.setVisibility(View.VISIBLE);
      this.lineTwo.setVisibility(View.VISIBLE);
      this.iconSeven.setVisibility(View.VISIBLE);
      this.layoutStepOne.setVisibility(View.VISIBLE);
      this.layoutStepThree.setVisibility(View.VISIBLE);
      this.layoutStepTwo.setVisibility(View.VISIBLE);
      this.layoutStepFour.setVisibility(View.VISIBLE);
      this.commentLayout.setVisibility(View.VISIBLE);
      this.createTimeView.setText(TimestampUtils.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
      this.confirmTimeView.setText(TimestampUtils.formatDate(data.getConfirmFilesTime(), "yyyy-MM-dd"));
      this.finishTimeView.setText(TimestampUtils.formatDate(data.getConsultationFinishTime(), "yyyy-MM-dd"));
      this.viewCommentButton.setText("查看评论");
      this.commentedText.setText("已评论");
    }
    // The notice is optional in the reply; without it noticeRemarks keeps its previous value.
    if (data.getMdtOrderHasNotice() != null)
    noticeRemarks = data.getMdtOrderHasNotice().getRemarks();
    // Listeners are attached only after a reply is shown, so the buttons do nothing before the
    // first load. Attaching again on a reload replaces the same listener.
    this.noticeButton.setOnClickListener(this);
    this.viewCommentButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.notice_button:
      // The notice screen is started as an activity and receives statusData under the key "data".
      Intent intent = new Intent(this.context, MDTNoticeDialog.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", statusData);
      intent.putExtras(bundle);
      startActivity(intent);
      break;
    case R.id.view_comment_button:
      Intent intentComment = new Intent(this.context, MDTAllDescribtionActivity.class);
      Bundle bundleComment = new Bundle();
      // The team id is sent under the key "id". Request code 100 must match the check in
      // onActivityResult, which reloads the status when this screen returns RESULT_OK.
      bundleComment.putSerializable("id",mdtEntity.getMedicalTeamId());
      intentComment.putExtras(bundleComment);
      startActivityForResult(intentComment,100);
      break;
    }
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reload the status after returning from the comment screen
    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
      // The request with code 100 starts only after mdtEntity.getMedicalTeamId() has been read, so
      // mdtEntity is non-null here.
      loadStatus(mdtEntity.getId());
    }
  }
}
