/*
 * Fills one MDT comment row with the commenter's name, comment text, date, star rating, sex,
 * province and avatar. initView inflates the layout and bindViews looks up the child views, which
 * refreshView then fills from the current ListEntity. Text fields are written only when their
 * value is present. The avatar is either loaded by BitmapManager from the photo address or set to
 * the default head image.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.MDTAllDescribtionEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.TimestampUtils;

public class MdtCommentHolder extends BaseHolder<MDTAllDescribtionEntity.DataEntity.ListEntity> {
    private TextView nameText, sexText, provinceText, timeText, extraText, contentText;
    private ImageView avatar;
    private RatingBar ratingBar;

    public MdtCommentHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        if (!TextUtils.isEmpty(data.getUserName())) {
            nameText.setText(data.getUserName());
        }
        if (!TextUtils.isEmpty(data.getContext())) {
            contentText.setText(data.getContext());
        }
        // The comment date is written only when a user name is present.
        if (!TextUtils.isEmpty(data.getUserName())) {
            timeText.setText(TimestampUtils.format(data.getCommentTime(), "yyyy-MM-dd"));
        }
        if (!TextUtils.isEmpty("" + data.getLevel())) {
            ratingBar.setRating(data.getLevel());
        }
        if (!TextUtils.isEmpty("" + data.getLevel())) {
            ratingBar.setRating(data.getLevel());
        }
        // Sex is compared numerically with the enum values; a value matching neither MALE nor
        // FEMALE leaves the text unchanged.
        if (!TextUtils.isEmpty("" + data.getSex())) {
            if (TypeEnum.MALE.getValue() == data.getSex()) {
                sexText.setText("男");
            } else if (TypeEnum.FEMALE.getValue() == data.getSex()) {
                sexText.setText("女");
            }
        }
        if (!TextUtils.isEmpty("" + data.getProvinceName())) {
            provinceText.setText(data.getProvinceName());
        }
        // An empty photo address shows the default head image, so a reused row does not keep
        // another commenter's picture; fetching a remote photo is left to BitmapManager.
        if (!TextUtils.isEmpty(data.getPhoto())) {
            BitmapManager.getBitmapUtils(context).display(avatar, data.getPhoto());
        } else {
            avatar.setImageResource(R.mipmap.ic_mdt_head);
        }
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_mdt_all_describtion);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        avatar = (ImageView) view.findViewById(R.id.mdt_comment_avatar);
        nameText = (TextView) view.findViewById(R.id.mdt_comment_patient_name);
        sexText = (TextView) view.findViewById(R.id.mdt_comment_sex);
        provinceText = (TextView) view.findViewById(R.id.mdt_comment_province);
        timeText = (TextView) view.findViewById(R.id.mdt_list_address_timetext);
        extraText = (TextView) view.findViewById(R.id.mdt_list_address_criticaltext);
        ratingBar = (RatingBar) view.findViewById(R.id.rating);
        contentText = (TextView) view.findViewById(R.id.mdt_comment_content);
    }
}
