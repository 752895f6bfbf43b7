/*
 * Fills one MDT list row from a SelfAllMDTListEntity.DataEntity: initView inflates the row layout
 * and bindViews keeps its views, then refreshView writes the name, expertise, service and
 * good-comment counts, an average star rating and the member avatars. Name and expertise are
 * written only when they are non-empty, so an empty value leaves whatever the view already shows.
 * The avatar area depends on the member count. One to three members get their own photos. Four or
 * more turn the first slot into a 'more' icon and put three photos in the other slots.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.SelfAllMDTListEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import java.util.List;

public class MdtDoctorHolder extends BaseHolder<SelfAllMDTListEntity.DataEntity> {

    private TextView info_name;
    /**
     * These are the four avatar slots. The first is a plain ImageView and the others are
     * CircularImage views. When there are four or more members, the first slot shows the 'more'
     * icon and no member photo.
     */
    private CircularImage head_icon_civ_four;
    private CircularImage head_icon_civ_three;
    private CircularImage head_icon_civ_two;
    private ImageView head_icon_civ_one;
    private TextView info_title;
    private TextView info_fields;
    private TextView info_attribute;
    private TextView service_record;
    private TextView appraise_record;
    private TextView appraise_num;
    private TextView overall_score;
    private RatingBar service_attitude_ratingbar;

    public MdtDoctorHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        if (!TextUtils.isEmpty(data.getName())) {
            info_name.setText(data.getName());
        }
        if (!TextUtils.isEmpty(data.getExpertise())) {
            info_fields.setText(data.getExpertise());
        }
        if (!TextUtils.isEmpty("" + data.getServiceCount())) {
            service_record.setText("" + data.getServiceCount());
        }
        if (!TextUtils.isEmpty("" + data.getGoodCommendCount())) {
            appraise_record.setText("" + data.getGoodCommendCount());
        }
        if(!TextUtils.isEmpty(""+data.getTotalScore())){
            // With no ratings the bar is set to zero stars instead of dividing by a zero count.
            if (data.getSumCommendCount()!=0){
                // Dividing by count times 5 gives a 0 to 1 fraction, treating each rating as out
                // of 5. Multiplying by 5 turns that back into stars, so the net value is total
                // divided by count. Example: a total of 18 over 4 ratings gives 18 / 20 = 0.9, and
                // 0.9 × 5 = 4.5 stars.
                float progress = data.getTotalScore()/ (data.getSumCommendCount() * 5f);
                service_attitude_ratingbar.setRating(progress * 5f);
            }else{
                service_attitude_ratingbar.setRating(0f);
            }
        }

        List<SelfAllMDTListEntity.DataEntity.MdtUsersEntity> doctorInfos = data.getMdtUsers();
        // A null member list leaves all four avatar views untouched.
        if (null != doctorInfos) {
            switch (doctorInfos.size()) {
                // With no members nothing is changed, so the avatar images and visibility stay as
                // they were.
                case 0:

                    break;
                case 1:
                    // When a member has no photo, the default MDT head icon is used so the slot is
                    // not left blank.
                    if (!TextUtils.isEmpty(doctorInfos.get(0).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_one, doctorInfos.get(0).getPhoto());
                    } else {
                        head_icon_civ_one.setImageResource(R.mipmap.ic_mdt_head);
                    }
                    head_icon_civ_one.setVisibility(View.VISIBLE);
                    head_icon_civ_two.setVisibility(View.GONE);
                    head_icon_civ_three.setVisibility(View.GONE);
                    head_icon_civ_four.setVisibility(View.GONE);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(doctorInfos.get(0).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_one, doctorInfos.get(0).getPhoto());
                    } else {
                        head_icon_civ_one.setImageResource(R.mipmap.ic_mdt_head);
                    }
                    if (!TextUtils.isEmpty(doctorInfos.get(1).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_two, doctorInfos.get(1).getPhoto());
                    } else {
                        head_icon_civ_two.setImageResource(R.mipmap.ic_mdt_head);
                    }
                    head_icon_civ_one.setVisibility(View.VISIBLE);
                    // The margins are in pixels: 5 on the left and 15 on the right of the first
                    // avatar, which spaces it from the second. The cast needs the avatar's parent
                    // to be a RelativeLayout and throws a ClassCastException otherwise.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) head_icon_civ_one.getLayoutParams();
                    lp.setMargins(5, 0, 15, 0);
                    head_icon_civ_one.setLayoutParams(lp);
                    head_icon_civ_two.setVisibility(View.VISIBLE);
                    head_icon_civ_three.setVisibility(View.GONE);
                    head_icon_civ_four.setVisibility(View.GONE);
                    break;
                case 3:
                    if (!TextUtils.isEmpty(doctorInfos.get(0).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_one, doctorInfos.get(0).getPhoto());
                    } else {
                        head_icon_civ_one.setImageResource(R.mipmap.ic_mdt_head);
                    }
                    if (!TextUtils.isEmpty(doctorInfos.get(1).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_two, doctorInfos.get(1).getPhoto());
                    } else {
                        head_icon_civ_two.setImageResource(R.mipmap.ic_mdt_head);
                    }
                    if (!TextUtils.isEmpty(doctorInfos.get(2).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_three, doctorInfos.get(2).getPhoto());
                    }
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) head_icon_civ_one.getLayoutParams();
                    lp2.setMargins(5, 0, 15, 0);
                    head_icon_civ_one.setLayoutParams(lp2);
                    head_icon_civ_one.setVisibility(View.VISIBLE);
                    head_icon_civ_two.setVisibility(View.VISIBLE);
                    head_icon_civ_three.setVisibility(View.VISIBLE);
                    head_icon_civ_four.setVisibility(View.GONE);
                    break;
                default:
                    // With four or more members, only the first three members' photos are shown,
                    // each moved one slot to the right into slots two to four. Slot one becomes
                    // the 'more' icon. With five members, members 0 to 2 fill slots two to four,
                    // and the other two appear only as the icon.
                    head_icon_civ_one.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(doctorInfos.get(0).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_two, doctorInfos.get(0).getPhoto());
                    }
                    if (!TextUtils.isEmpty(doctorInfos.get(1).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_three, doctorInfos.get(1).getPhoto());
                    }
                    if (!TextUtils.isEmpty(doctorInfos.get(2).getPhoto())) {
                        BitmapManager.getBitmapUtils(context).display(head_icon_civ_four, doctorInfos.get(2).getPhoto());
                    }
                    // This icon is set after the photo requests, and it is what slot one shows.
                    head_icon_civ_one.setImageResource(R.mipmap.ic_mdt_more);
                    head_icon_civ_four.setVisibility(View.VISIBLE);
                    head_icon_civ_three.setVisibility(View.VISIBLE);
                    head_icon_civ_two.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    protected View initView() {
        // Inflates the row layout and keeps its child views for refreshView.
        View v = AppUtils.inflate(context, R.layout.item_smt_find_list);
        bindViews(v);


        return v;
    }

    /**
     * Each cast must match the view type declared in the layout, or building the row throws a
     * ClassCastException.
     */
    private void bindViews(View v) {
        info_name = (TextView) v.findViewById(R.id.info_name);
        head_icon_civ_four = (CircularImage) v.findViewById(R.id.head_icon_civ_four);
        head_icon_civ_three = (CircularImage) v.findViewById(R.id.head_icon_civ_three);
        head_icon_civ_two = (CircularImage) v.findViewById(R.id.head_icon_civ_two);
        head_icon_civ_one = (ImageView) v.findViewById(R.id.head_icon_civ_one);
        info_title = (TextView) v.findViewById(R.id.info_title);
        info_fields = (TextView) v.findViewById(R.id.info_fields);
        info_attribute = (TextView) v.findViewById(R.id.info_attribute);
        service_record = (TextView) v.findViewById(R.id.service_record);
        appraise_record = (TextView) v.findViewById(R.id.appraise_record);
        appraise_num = (TextView) v.findViewById(R.id.appraise_num);
        overall_score = (TextView) v.findViewById(R.id.overall_score);
        service_attitude_ratingbar = (RatingBar) v.findViewById(R.id.service_attitude_ratingbar);
    }
}
