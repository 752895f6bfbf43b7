/*
 * Binds one list entry to a row: a doctor record, plus the vote entry that the hosting
 * OnlineTPActivity holds at the same position. initView inflates the row, caches its views, and
 * makes this holder the click listener for the detail, approve and comment areas. refreshView then
 * fills those views, choosing the vote, approve and comment icons from the "0"/"1" flags on the
 * vote entry. A tap either opens another screen or posts an approve request with token headers,
 * and its reply goes to an ApproveResponseListener built with this holder.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.OnlineTPActivity;
import cn.telveno.doctor.activity.OnlineTPCommentActivity;
import cn.telveno.doctor.activity.OnlineTPDetailActivity;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.TextViewPlus;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class OnlineTPHolder extends BaseHolder<TPDetailInfo.DataEntity.DoctorEntity> implements View.OnClickListener {
    private CircularImage avatar;
    private TextView userName;
    private TextView jobTitle;
    private TextView department;
    private ImageView thumbnail;
    private TextViewPlus title;
    private TextViewPlus description;
    private LinearLayout container;
    private RelativeLayout detailLayout;
    private TextView voteCount;
    private ImageView voteButton;

    private RelativeLayout approveLayout;
    /**
     * These fields have package access, not private access, so classes in this package that are
     * handed this holder can reach them.
     */
    TextView approveCount;
    ImageView approveButton;
    private RelativeLayout commentLayout;
    private ImageView commentButton;
    /**
     * The doctor and vote fields are reassigned on every bind, and onClick reads them. A click
     * therefore acts on whichever entry this row last showed.
     */
    private TPDetailInfo.DataEntity.DoctorEntity doctor;
    TPDetailInfo.DataEntity.VoteEntity vote;

    public OnlineTPHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        doctor = getData();
        // The activity's vote list is read at the holder's own position, so that list must line up
        // index for index with the doctor list. The cast requires the context to be an
        // OnlineTPActivity.
        vote = ((OnlineTPActivity)context).getVoteEntities().get(position);
        // Each indicator is tagged with the row position. The icon branches below draw only when
        // the tag equals the current position.
        voteCount.setTag(getPosition());
        voteButton.setTag(getPosition());
        approveCount.setTag(getPosition());
        approveButton.setTag(getPosition());
        commentButton.setTag(getPosition());

        // An empty title leaves the view's earlier text in place.
        if (!TextUtils.isEmpty(vote.getTitle())) {
            title.setText(vote.getTitle());
        }

        // A missing photo URL shows the bundled doctor image. Otherwise the shared BitmapUtils
        // from BitmapManager loads the URL.
        if (!TextUtils.isEmpty(doctor.getPhoto())) {
            BitmapManager.getBitmapUtils(context).display(avatar, doctor.getPhoto());
        } else {
            avatar.setImageResource(R.drawable.doctor_default);
        }

        userName.setText(doctor.getUserName());
        jobTitle.setText(doctor.getJobTitleName());
        department.setText(doctor.getDepartmentName());

        // GONE, unlike INVISIBLE, also frees the thumbnail's space in the layout when the entry
        // has no image.
        if (!TextUtils.isEmpty(vote.getThumbnail())) {
            thumbnail.setVisibility(View.VISIBLE);
            BitmapManager.getBitmapUtils(context).display(thumbnail, vote.getThumbnail());
        } else {
            thumbnail.setVisibility(View.GONE);
        }


        // The description is cleared explicitly so a reused row does not show the previous entry's
        // text.
        if (!TextUtils.isEmpty(vote.getMedicalDescription())) {
            description.setText(vote.getMedicalDescription());
        } else {
            description.setText("");
        }

        if (!TextUtils.isEmpty("" + vote.getVoteCount())) {
            voteCount.setText("" + vote.getVoteCount());
        }

        if (!TextUtils.isEmpty("" + vote.getApproveCount())) {
            approveCount.setText("" + vote.getApproveCount());
        }

        // For checkVote, "0" shows the unselected gift icon with a deep orange count, and "1"
        // shows the selected icon with an orange count. Any other value leaves the icon and colour
        // as they were.
        if ((position == (Integer) voteButton.getTag()) && position == (Integer) voteCount.getTag()) {
            if (TextUtils.equals("0", vote.getCheckVote())) {
                voteButton.setBackgroundResource(R.drawable.online_tp_gift_false);
                voteCount.setText("" + vote.getVoteCount());
                voteCount.setTextColor(context.getResources().getColor(R.color.orange_deep));
            } else if (TextUtils.equals("1", vote.getCheckVote())) {
                voteButton.setBackgroundResource(R.drawable.online_tp_gift_true);
                voteCount.setTextColor(context.getResources().getColor(R.color.orange));
                voteCount.setText("" + vote.getVoteCount());
            }
        }

        // The approve indicator follows the same scheme, driven by checkApprove and the praise
        // icons.
        if ((position == (Integer) approveButton.getTag()) && position == (Integer) approveCount.getTag()) {
            if (TextUtils.equals("0", vote.getCheckApprove())) {
                approveCount.setText("" + vote.getApproveCount());
                approveCount.setTextColor(context.getResources().getColor(R.color.orange_deep));
                approveButton.setBackgroundResource(R.drawable.online_tp_praise_false);
            } else if (TextUtils.equals("1", vote.getCheckApprove())) {
                approveCount.setText("" + vote.getApproveCount());
                approveCount.setTextColor(context.getResources().getColor(R.color.orange));
                approveButton.setBackgroundResource(R.drawable.online_tp_praise_true);
            }
        }
        // The comment icon reflects isComment in the same way, and there is no count for comments.
        if (position == (Integer) commentButton.getTag()) {
            if (TextUtils.equals("0", vote.getIsComment())) {
                commentButton.setBackgroundResource(R.drawable.online_tp_comment_false);
            } else if (TextUtils.equals("1", vote.getIsComment())) {
                commentButton.setBackgroundResource(R.drawable.online_tp_comment_true);
            }
        }
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.activity_online_tp_item);

        title = (TextViewPlus) view.findViewById(R.id.online_tp_item_title);
        avatar = (CircularImage) view.findViewById(R.id.online_tp_item_doctor_avatar);
        userName = (TextView) view.findViewById(R.id.online_tp_item_doctor_name);
        jobTitle = (TextView) view.findViewById(R.id.online_tp_item_doctor_job_title);
        department = (TextView) view.findViewById(R.id.online_tp_item_doctor_department);
        thumbnail = (ImageView) view.findViewById(R.id.online_tp_item_disease_thumbnail);
        description = (TextViewPlus) view.findViewById(R.id.online_tp_item_disease_description);

        container = (LinearLayout) view.findViewById(R.id.online_tp_item_container);
        detailLayout = (RelativeLayout) view.findViewById(R.id.online_tp_list_item_detail);
        voteCount = (TextView) view.findViewById(R.id.online_tp_list_item_vote_count);
        voteButton = (ImageView) view.findViewById(R.id.online_tp_list_item_vote_button);

        approveLayout = (RelativeLayout) view.findViewById(R.id.online_tp_item_approve_layout);
        approveCount = (TextView) view.findViewById(R.id.online_tp_item_approve_count);
        approveButton = (ImageView) view.findViewById(R.id.online_tp_item_approve_button);

        commentLayout = (RelativeLayout) view.findViewById(R.id.online_tp_item_comment_layout);
        commentButton = (ImageView) view.findViewById(R.id.online_tp_item_comment_button);

        // All three areas share this holder as listener, and onClick tells them apart by view id.
        // Taps on the vote button or count are not handled here.
        detailLayout.setOnClickListener(this);
        approveLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        // The touch listener receives this holder, so it can reach the row's fields.
        container.setOnTouchListener(new OnlineTpTouchListener(this));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_tp_list_item_detail:
                Intent detailIntent = new Intent(context, OnlineTPDetailActivity.class);
                // Doctor and vote travel as Gson JSON strings under "docData" and "votData". The
                // detail screen must parse them back into matching types.
                detailIntent.putExtra("docData", new Gson().toJson(doctor));
                detailIntent.putExtra("votData", new Gson().toJson(vote));
                context.startActivity(detailIntent);
                break;
            case R.id.online_tp_item_approve_layout:
                // The approve URL is voteCheckUrl with the vote id appended; for example, id 42
                // gives voteCheckUrl + "42".
                postWithToken(ApiUrls.voteCheckUrl + vote.getId());
                break;
            case R.id.online_tp_item_comment_layout:
                Intent commentIntent = new Intent(context, OnlineTPCommentActivity.class);
                // The vote id is passed as a string extra named "votId", not as a number.
                commentIntent.putExtra("votId", vote.getId() + "");
                context.startActivity(commentIntent);
                break;
        }
    }

    /**
     * The stored accessToken and openId are sent as request headers, not as body parameters. The
     * reply is parsed as a BaseBean and passed to the approve listener.
     */
    private void postWithToken(String url) {
        String accessToken = AppUtils.getPreference("accessToken");
        String openId = AppUtils.getPreference("openId");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("accessToken", accessToken);
        requestParams.addHeader("openId", openId);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, url, requestParams, BaseBean.class, new ApproveResponseListener(this));
    }
}
