/*
 * Binds one consultation message to a row: user name, avatar, sex, age, province, disease,
 * description, status label and creation time. initView finds every child view, and refreshView
 * then fills them from the data. Missing text fields are set to empty strings rather than skipped,
 * and the photo falls back to a default image. The status is mapped to a label and colour, and the
 * time is shortened to month, day, hour and minute.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.FriendInfo.MsgInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情适配器
 */
public class MsgInfoHolder extends BaseHolder<MsgInfo>{

    private TextView nameText;
    private TextView sexText;
    private TextView ageText;
    private TextView provinceText;
    private TextView diseaseText;
    private TextView descriptionText;
    private TextView statusText;
    private TextView timeText;

    private CircularImage avatar;

    public MsgInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.msg_info_item, null);
        avatar = (CircularImage) view.findViewById(R.id.avatar_item);
        nameText = (TextView) view.findViewById(R.id.name_item);
        sexText = (TextView) view.findViewById(R.id.sex_item);
        ageText = (TextView) view.findViewById(R.id.age_item);
        provinceText = (TextView) view.findViewById(R.id.province_item);
        diseaseText = (TextView) view.findViewById(R.id.disease_item);
        descriptionText = (TextView) view.findViewById(R.id.description_item);
        statusText = (TextView) view.findViewById(R.id.status_item);
        timeText = (TextView) view.findViewById(R.id.dateTime_item);
        return view;
    }

    @Override
    protected void refreshView() {

        // Each missing text value is written as "" instead of skipped, so no text from an earlier
        // binding remains in these fields.
        MsgInfo info = getData();

        if(TextUtils.isEmpty(info.userName)){
            nameText.setText("");
        }else{
            nameText.setText(info.userName);
        }
        if(!TextUtils.isEmpty(info.photo)){
            // A new BitmapUtils is created on every bind to load the photo URL into the round
            // avatar.
            new BitmapUtils(context).display(avatar, info.photo);
        }else{
            // 头像
            avatar.setImageResource(R.drawable.default_photo);
        }
        // Only the value "0" picks the first label; any other value, including null or empty,
        // picks the second.
        sexText.setText("0".equals(info.sex) ? "女" : "男");
        if(TextUtils.isEmpty(info.age)){
            ageText.setText("");
        }else{
            ageText.setText(info.age);
        }
        if(TextUtils.isEmpty(info.provinceName)){
            provinceText.setText("");
        }else{
            provinceText.setText(info.provinceName);
        }
        if(TextUtils.isEmpty(info.diseaseName)){
            diseaseText.setText("");
        }else{
            diseaseText.setText(info.diseaseName);
        }
        if(TextUtils.isEmpty(info.diseaseDescription)){
            descriptionText.setText("");
        }else{
            descriptionText.setText(info.diseaseDescription);
        }
        // Status is compared with each enum value's decimal string. A status that matches none
        // leaves the label text and colour unchanged.
        if (TextUtils.equals(TypeEnum.AGREEONLINE.getValue()+"", info.status)) {
            statusText.setText("已审核");
            statusText.setTextColor(0xFF5CD180);
        } else if (TextUtils.equals(TypeEnum.WAITONLINE.getValue()+"", info.status)) {//待审核
            statusText.setText("待审核");
            statusText.setTextColor(0xFF8E8E8E);
        } else if (TextUtils.equals(TypeEnum.REJECTONLINE.getValue()+"", info.status)) {//已拒绝
            statusText.setText("已拒绝");
            statusText.setTextColor(0xFFFF3B30);
        } else if (TextUtils.equals(TypeEnum.ENDONLINE.getValue()+"", info.status)) {//已结束
            statusText.setText("已结束");
            statusText.setTextColor(0xFFFF3B30);
        }
        // createTime is read as epoch milliseconds; a null or non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        Date d = new Date(Long.parseLong(info.createTime));
        // The formatter uses the device's default time zone, so the shown time depends on it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // In the 19-character "yyyy-MM-dd HH:mm:ss" text, indices 5 to 16 drop the year with its
        // dash and the ":ss" seconds, leaving the 11 characters "MM-dd HH:mm".
        String time = format.format(d).substring(5,16);
        timeText.setText(time);
    }
}
