/*
 * Binds one comment entry to a list row: initView inflates the comment row layout and keeps its
 * four views, and refreshView copies the entry returned by getData into them. Empty name and
 * content values are written as empty strings instead of being skipped, so a reused row does not
 * keep text from an earlier entry.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.CommentInfo;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;

import java.text.SimpleDateFormat;

public class CommentHolder extends BaseHolder<CommentInfo.DataEntity> {

    private ImageView iv_avatar;  //头像
    private TextView tv_name; // 姓名
    private TextView tv_content;  // 内容
    private TextView tv_createDate; // 创建时间

    public CommentHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        CommentInfo.DataEntity dataEntity = getData();
        if (TextUtils.isEmpty(dataEntity.getPhoto())) {
            // The placeholder goes in as the image content, as a loaded photo does, so it
            // replaces whatever image the row showed before.
            iv_avatar.setImageResource(R.drawable.main_img_head);
        } else {
            // The photo address goes to the shared bitmap helper, which puts the image into the
            // avatar view.
            BitmapManager.getBitmapUtils(context).display(iv_avatar, dataEntity.getPhoto());
        }
        if (TextUtils.isEmpty(dataEntity.getUserName())) {
            tv_name.setText("");
        } else {
            tv_name.setText(dataEntity.getUserName());
        }

        if (TextUtils.isEmpty(dataEntity.getContext())) {
            tv_content.setText("");
        } else {
            tv_content.setText(dataEntity.getContext());
        }

        if (TextUtils.isEmpty("" + dataEntity.getCommentTime())) {
            tv_createDate.setText("");
        } else {
            // A new formatter is built on every refresh. The pattern gives month and day, then
            // 24-hour hours and minutes, with no year, in the default time zone.
            SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
            tv_createDate.setText(sdf.format(dataEntity.getCommentTime()).toString());
        }

    }

    @Override
    protected View initView() {
        // refreshView reads the four fields set here, so this has to run before any refresh.
        View view = AppUtils.inflate(context, R.layout.item_comment_doctor);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_createDate = (TextView) view.findViewById(R.id.tv_createDate);
        return view;
    }
}
