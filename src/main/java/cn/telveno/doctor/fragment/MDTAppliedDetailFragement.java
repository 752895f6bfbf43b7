/*
 * Shows the details of one applied MDT case. The list entry handed over by the host activity
 * supplies the team name, the patient note and the member avatars. A POST request for the medical
 * record supplies the disease name, the description and the case images. initData reads the entry
 * from MDTAppliedDetailActivity and calls loadCaseDetail, which puts the record id in the URL,
 * sends the patient id in the body and adds accessToken and openId headers from saved preferences.
 * The reply goes to an MDTAppliedDetailListener built over this fragment. bindDetail is
 * package-private, takes a parsed reply plus the entry and fills the views, so createView must
 * have bound them first.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.activity.MDTAppliedDetailActivity;
import cn.telveno.doctor.adapter.MyGridViewAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyGridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MDTAppliedDetailFragement extends BaseFragment
{
  LoadingDialog loadingDialog;
  private ImageView avatarView1;
  private ImageView avatarView2;
  private ImageView avatarView3;
  private ImageView avatarView4;
  private TextView diseaseDescView;
  /**
   * Image ids, full-size URLs and thumbnail URLs are parallel arrays, so index i of each describes
   * the same case image. bindImages replaces all three arrays on each call, so a reference taken
   * earlier keeps the old contents.
   */
  public String[] imageIds;
  private int imageIndex;
  private MyGridViewAdapter imageAdapter;
  private MyGridView imageGrid;
  private String stringSlot1 = "";
  private String stringSlot2 = "";
  private String stringSlot3 = "";
  private String stringSlot4 = "";
  private String stringSlot5 = "";
  private TextView patientNoteView;
  private TextView diseaseNameView;
  private TextView teamNameView;
  MDTManagerListEntity.DataEntity entity;
  public String[] imageUrls;
  public String[] thumbnailUrls;

  @Override
  protected View createView(LayoutInflater paramLayoutInflater)
  {
    View localView = AppUtils.inflate(this.context, R.layout.fragement_mdt_applied_detail);
    // Views are looked up once and kept in fields that every later method writes to, so those
    // fields stay null until this has run.
    bindViews(localView);
    return localView;
  }

  private void bindViews(View paramView)
  {
    this.teamNameView = ((TextView)paramView.findViewById(R.id.team_name_view));
    this.avatarView4 = ((ImageView)paramView.findViewById(R.id.avatar_view4));
    this.avatarView3 = ((ImageView)paramView.findViewById(R.id.avatar_view3));
    this.avatarView2 = ((ImageView)paramView.findViewById(R.id.avatar_view2));
    this.avatarView1 = ((ImageView)paramView.findViewById(R.id.avatar_view1));
    this.diseaseNameView = ((TextView)paramView.findViewById(R.id.disease_name_view));
    this.diseaseDescView = ((TextView)paramView.findViewById(R.id.disease_desc_view));
    this.imageGrid = ((MyGridView)paramView.findViewById(R.id.image_grid));
    this.patientNoteView = ((TextView)paramView.findViewById(R.id.patient_note_view));
  }

  @Override
  protected void initData(Bundle paramBundle)
  {
    // The cast requires the host activity to be MDTAppliedDetailActivity; any other host throws
    // ClassCastException here.
    this.entity = ((MDTAppliedDetailActivity)getActivity()).getDataEntity();
    // Both ids become strings by concatenation. The record id goes into the URL, and the entry's
    // openId field is sent as the patient id.
    if ((this.entity != null) && 
      (!TextUtils.isEmpty(this.entity.getId() + "")))
      loadCaseDetail(this.entity.getMedicalRecordId() + "", this.entity.openId);
  }

  private void loadCaseDetail(String caseId, String patientId)
  {
    // The patient id is added to the body before the empty check below. When that check fails, the
    // request object is dropped and no dialog is shown.
    RequestParams params = new RequestParams();
    String accessToken = AppUtils.getPrefString("accessToken");
    String openId = AppUtils.getPrefString("openId");
    params.addHeader("accessToken", accessToken);
    params.addHeader("openId", openId);
    params.addBodyParameter("patientId", patientId);
    // An empty id in either position ends the call with a toast, before any dialog or request
    // exists.
    if ((TextUtils.isEmpty(caseId)) || (TextUtils.isEmpty(patientId)))
    {
      AppUtils.showToast(getActivity(), "patientId或caseId为空");
      return;
    }
    // Each call replaces any earlier dialog with a new one. The cast needs the fragment's context
    // to be an Activity, and the dialog is shown only while that activity is not finishing.
    this.loadingDialog = new LoadingDialog((Activity)this.context);
    if ((getActivity() != null) && (!getActivity().isFinishing()))
      this.loadingDialog.show();
    // The record id is appended as a path segment, so with caseId "42" the request goes to
    // medicalUrl + "/42". The reply is parsed as CaseUpdateBean and handed to the listener, which
    // holds this fragment.
    HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.medicalUrl + "/" + caseId, params, CaseUpdateBean.class, new MDTAppliedDetailListener(this));
  }

  final void bindDetail(CaseUpdateBean caseUpdateBean, MDTManagerListEntity.DataEntity entity)
  {
    List<MDTManagerListEntity.DataEntity.MdtUsersEntity> list;
    // Either argument may be null, and its part of the screen is then skipped. An empty team name
    // leaves the view's existing text, while an empty patient note hides the note view instead.
    if (entity != null)
    {
      if (!TextUtils.isEmpty(entity.getMedicalTeamName()))
        this.teamNameView.setText(entity.getMedicalTeamName());
      if (!TextUtils.isEmpty(entity.getPatientNote()))
      {
        this.patientNoteView.setVisibility(View.VISIBLE);
        this.patientNoteView.setText(entity.getPatientNote());
      }
      else
      {
        this.patientNoteView.setVisibility(View.GONE);
      }
      // Avatar slots depend on member count. One member fills slot one. Two or three members fill
      // slots in order, with a 5-pixel left and 15-pixel right margin on slot one. Four or more
      // use the default branch. Unused slots are set GONE for two or three members; for zero or
      // one member their visibility is left as it was.
      list = entity.getMdtUsers();
      if (list != null)
      {
        switch (list.size())
        {
        case 0:
          break;
        case 1:
          // A member with no photo gets the default head image, so slot one does not keep an
          // earlier picture.
          if (!TextUtils.isEmpty(list.get(0).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView1, list.get(0).getPhoto());
          else
            this.avatarView1.setImageResource(R.mipmap.ic_mdt_head);
          this.avatarView1.setVisibility(View.VISIBLE);
          break;
        case 2:
          if (!TextUtils.isEmpty(list.get(0).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView1, list.get(0).getPhoto());
          else
            this.avatarView1.setImageResource(R.mipmap.ic_mdt_head);
          if (!TextUtils.isEmpty(list.get(1).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView2, list.get(1).getPhoto());
          else
            this.avatarView2.setImageResource(R.mipmap.ic_mdt_head);
          this.avatarView1.setVisibility(View.VISIBLE);
          // The cast needs avatarView1's parent to be a RelativeLayout. setMargins takes raw
          // pixels here (left 5, top 0, right 15, bottom 0), not density-scaled values.
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.avatarView1.getLayoutParams();
          params.setMargins(5, 0, 15, 0);
          this.avatarView1.setLayoutParams(params);
          this.avatarView2.setVisibility(View.VISIBLE);
          this.avatarView3.setVisibility(View.GONE);
          this.avatarView4.setVisibility(View.GONE);
          break;
        case 3:
          if (!TextUtils.isEmpty(list.get(0).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView1, list.get(0).getPhoto());
          else
            this.avatarView1.setImageResource(R.mipmap.ic_mdt_head);
          if (!TextUtils.isEmpty(list.get(1).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView2, list.get(1).getPhoto());
          else
            this.avatarView2.setImageResource(R.mipmap.ic_mdt_head);
          // The third photo is loaded only when non-empty; otherwise the third slot keeps whatever
          // image it already had.
          if (!TextUtils.isEmpty(list.get(2).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView3, list.get(2).getPhoto());
          RelativeLayout.LayoutParams more1 = (RelativeLayout.LayoutParams)this.avatarView1.getLayoutParams();
          more1.setMargins(5, 0, 15, 0);
          this.avatarView1.setLayoutParams(more1);
          this.avatarView1.setVisibility(View.VISIBLE);
          this.avatarView2.setVisibility(View.VISIBLE);
          this.avatarView3.setVisibility(View.VISIBLE);
          this.avatarView4.setVisibility(View.GONE);
          break;
        default:
          // Four or more members: the first three photos move to the other slots, the first slot gets a fixed image
          this.avatarView1.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(list.get(0).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView2, list.get(0).getPhoto());
          if (!TextUtils.isEmpty(list.get(1).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView3, list.get(1).getPhoto());
          if (!TextUtils.isEmpty(list.get(2).getPhoto()))
            BitmapManager.getBitmapUtils(this.context).display(this.avatarView4, list.get(2).getPhoto());
          // Members after the third get no slot. With six members, for example, list positions 3
          // to 5 are not shown, and no margin change is made on this branch.
          this.avatarView1.setImageResource(R.mipmap.ic_mdt_more);
          this.avatarView2.setVisibility(View.VISIBLE);
          this.avatarView3.setVisibility(View.VISIBLE);
          this.avatarView4.setVisibility(View.VISIBLE);
        }
      }
    }
    // bindImages runs first and reads data.images, so the reply must carry a non-null data object
    // and image list. An empty disease name or description leaves the previous text in place.
    if (caseUpdateBean != null)
    {
      bindImages(caseUpdateBean);
      if (!TextUtils.isEmpty(caseUpdateBean.data.diseaseName))
        this.diseaseNameView.setText(caseUpdateBean.data.diseaseName);
      if (!TextUtils.isEmpty(caseUpdateBean.data.diseaseDescription))
        this.diseaseDescView.setText(caseUpdateBean.data.diseaseDescription);
    }
  }

  private void bindImages(CaseUpdateBean caseDetail)
  {
    // Each image's URL, thumbnail URL and id are copied into the three arrays at the same index,
    // and a MyGridViewAdapter is then built over them and the grid; imageIndex is reset to 0 on
    // every call.
    this.imageIndex = 0;
    int size = caseDetail.data.images.size();
    this.imageUrls = new String[size];
    this.thumbnailUrls = new String[size];
    this.imageIds = new String[size];
    // With three images, for example, each array gets length 3, and the new adapter is attached to
    // the grid.
    if (size > 0)
    {
      for (int i = 0; i < size; i++)
      {
        this.imageUrls[i] = caseDetail.data.images.get(i).getUrl();
        this.thumbnailUrls[i] = caseDetail.data.images.get(i).getThumbnailUrl();
        this.imageIds[i] = caseDetail.data.images.get(i).getId();
      }
      this.imageAdapter = new MyGridViewAdapter(this.context, this.imageIds, this.imageUrls, this.thumbnailUrls, this.imageGrid, 0, 0);
      this.imageGrid.setAdapter(this.imageAdapter);
    }
    else
    {
      // With no images the arrays are set to length zero and an adapter is built but not attached,
      // so the grid keeps whatever adapter it had before.
      this.imageUrls = new String[0];
      this.thumbnailUrls = new String[0];
      this.imageIds = new String[0];
      this.imageAdapter = new MyGridViewAdapter(this.context, this.imageIds, this.imageUrls, this.thumbnailUrls, this.imageGrid, 0, 0);
    }
  }
}
