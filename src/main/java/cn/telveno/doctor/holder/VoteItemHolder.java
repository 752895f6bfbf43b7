/*
 * Binds one vote entry to a row. The row shows the title, the saved user's avatar and profile
 * text, an optional thumbnail, a description, and the vote, approve and comment states. initView
 * finds the child views and sets a touch listener on the touch area that consumes every touch.
 * refreshView tags the count and icon views with the row position, fills the text, then styles the
 * three icons from the entry's "0"/"1" flags. A flag value other than "0" or "1" leaves that icon
 * and its count colour as they were.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.TPDetailInfo.DataEntity.VoteEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

public class VoteItemHolder extends BaseHolder<VoteEntity> {
    
    private TextView titleText;
    
    private ImageView thumbnail;
    
    private TextView descriptionText;
    
    private LinearLayout touchArea;
    
    private RelativeLayout voteLayout;
    
    private ImageView voteIcon;
    
    private TextView voteCountText;
    
    private RelativeLayout approveLayout;
    
    private ImageView approveIcon;
    
    private TextView approveCountText;
    
    private RelativeLayout commentLayout;
    
    private ImageView commentIcon;
    
    private CircularImage avatar;
    
    private TextView userNameText;
    
    private TextView jobTitleText;
    
    private TextView departmentText;
    
    /**
     * The entry being shown; it is reloaded from getData at the start of each refreshView.
     */
    private VoteEntity currentVote;
    
    public VoteItemHolder(Context context) {
        super(context);
    }
    
    @Override
    protected void refreshView() {
        currentVote = getData();
        // The same getPosition() value goes into all five tags, and the checks below compare it
        // with the position field. The icon styling runs only when the two agree.
        voteCountText.setTag(getPosition());
        voteIcon.setTag(getPosition());
        approveCountText.setTag(getPosition());
        approveIcon.setTag(getPosition());
        commentIcon.setTag(getPosition());
        // An empty title is skipped, so the title text keeps its previous value.
        if (!TextUtils.isEmpty(currentVote.getTitle())) {
            titleText.setText(currentVote.getTitle());
        }
        // The avatar, name, job title and department come from saved settings under fixed keys,
        // not from the entry. Every row therefore shows the same stored values.
        if (!TextUtils.isEmpty(AppUtils.getSavedString("photo"))) {
            BitmapManager.getBitmapUtils(context).display(avatar, AppUtils.getSavedString("photo"));
        }
        else {
            avatar.setImageResource(R.drawable.default_avatar);
        }
        userNameText.setText(AppUtils.getSavedString("userName"));
        jobTitleText.setText(AppUtils.getSavedString("jobTitleName"));
        departmentText.setText(AppUtils.getSavedString("departmentName"));
        if (!TextUtils.isEmpty(currentVote.getThumbnail())) {
            thumbnail.setVisibility(View.VISIBLE);
            BitmapManager.getBitmapUtils(context).display(thumbnail, currentVote.getThumbnail());
        }
        else {
            // Hidden for an entry without a thumbnail. It is shown again above when a later entry
            // has a thumbnail.
            thumbnail.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentVote.getMedicalDescription())) {
            descriptionText.setText(currentVote.getMedicalDescription());
        }
        else {
            // The description is cleared, not skipped, so no text from an earlier binding stays in
            // this row.
            descriptionText.setText("");
        }
        // Concatenating with "" gives "null" or digits, never an empty string, so this check
        // always passes.
        if (!TextUtils.isEmpty(currentVote.getVoteCount() + "")) {
            voteCountText.setText(currentVote.getVoteCount() + "");
        }
        if (!TextUtils.isEmpty(currentVote.getApproveCount() + "")) {
            approveCountText.setText(currentVote.getApproveCount() + "");
        }
        // The Integer casts rely on the tags set at the top of this method; a tag of another type
        // would throw ClassCastException.
        if (position == ((Integer)voteIcon.getTag()).intValue()
                && position == ((Integer)voteCountText.getTag()).intValue()) {
            // A "0" flag gives the vote_end icon and a black count. A "1" flag gives the voted_end
            // icon and the theme colour.
            if (TextUtils.equals("0", currentVote.getCheckVote())) {
                voteIcon.setBackgroundResource(R.drawable.vote_end);
                voteCountText.setText(currentVote.getVoteCount() + "");
                voteCountText.setTextColor(context.getResources().getColor(R.color.color_black));
            }
            else if (TextUtils.equals("1", currentVote.getCheckVote())) {
                voteIcon.setBackgroundResource(R.drawable.voted_end);
                voteCountText.setTextColor(context.getResources().getColor(R.color.theme_color));
                voteCountText.setText(currentVote.getVoteCount() + "");
            }
        }
        if (position == ((Integer)approveIcon.getTag()).intValue()
                && position == ((Integer)approveCountText.getTag()).intValue()) {
            // Same rule as the vote flag: "0" shows the approve_end icon in black, and "1" shows
            // approved_end in the theme colour.
            if (TextUtils.equals("0", currentVote.getCheckApprove())) {
                approveCountText.setText(currentVote.getApproveCount() + "");
                approveCountText.setTextColor(context.getResources().getColor(R.color.color_black));
                approveIcon.setBackgroundResource(R.drawable.approve_end);
            }
            else if (TextUtils.equals("1", currentVote.getCheckApprove())) {
                approveCountText.setText(currentVote.getApproveCount() + "");
                approveCountText.setTextColor(context.getResources().getColor(R.color.theme_color));
                approveIcon.setBackgroundResource(R.drawable.approved_end);
            }
        }
        // Only the comment icon changes here, as there is no comment count to recolour.
        if (position == ((Integer)commentIcon.getTag()).intValue()) {
            if (TextUtils.equals("0", currentVote.getIsComment())) {
                commentIcon.setBackgroundResource(R.drawable.comment_end_2x);
            }
            else if (TextUtils.equals("1", currentVote.getIsComment())) {
                commentIcon.setBackgroundResource(R.drawable.commented_end_2x);
            }
        }
    }
    
    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.vote_item);
        titleText = (TextView)view.findViewById(R.id.item_title);
        avatar = (CircularImage)view.findViewById(R.id.vote_avatar);
        userNameText = (TextView)view.findViewById(R.id.vote_user_name);
        jobTitleText = (TextView)view.findViewById(R.id.vote_job_title);
        departmentText = (TextView)view.findViewById(R.id.vote_department);
        thumbnail = (ImageView)view.findViewById(R.id.vote_thumbnail);
        descriptionText = (TextView)view.findViewById(R.id.vote_description);
        touchArea = (LinearLayout)view.findViewById(R.id.touch_area);
        voteLayout = (RelativeLayout)view.findViewById(R.id.vote_layout);
        voteCountText = (TextView)view.findViewById(R.id.vote_count_text);
        voteIcon = (ImageView)view.findViewById(R.id.vote_icon);
        approveLayout = (RelativeLayout)view.findViewById(R.id.approve_layout);
        approveCountText = (TextView)view.findViewById(R.id.approve_count_text);
        approveIcon = (ImageView)view.findViewById(R.id.approve_icon);
        commentLayout = (RelativeLayout)view.findViewById(R.id.comment_layout);
        commentIcon = (ImageView)view.findViewById(R.id.comment_icon);
        // The listener returns true for every event, so touches on this area are consumed by it.
        touchArea.setOnTouchListener(new VoteItemTouchListener(this));
        return view;
    }
    
}
