/*
 * Fills one row of a friend-message list from a FriendInfo.MsgInfo. initView inflates the row
 * layout and caches its views, and refreshView writes the record into those cached views, so it
 * relies on initView having run first. Raw server values are turned into display text: the sex
 * code, register-time slots, status codes with a colour each, and a trimmed timestamp.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

public class FriendMsgHolder extends BaseHolder<FriendInfo.MsgInfo> {
    private CircularImage avatar;
    private TextView sex;
    private TextView disease;
    private TextView registerTime;
    private TextView time;
    private TextView status;
    private TextView name;
    private TextView age;
    private TextView province;

    public FriendMsgHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        //获取数据
        FriendInfo.MsgInfo msgInfo = getData();
        // Without a photo URL, the avatar falls back to a bundled default image. Otherwise
        // BitmapUtils loads the URL into the view.
        if (!TextUtils.isEmpty(msgInfo.photo)) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(avatar, msgInfo.photo);
        } else {
            avatar.setImageResource(R.drawable.icon_default_friend);
        }
        name.setText(msgInfo.userName);
        age.setText(msgInfo.age);
        province.setText(msgInfo.provinceName);
        // Only "1" maps to the male label. Every other value, including null or empty, shows the
        // female label.
        if ("1".equals(msgInfo.sex)) {
            sex.setText("男");
        } else {
            sex.setText("女");
        }
        // Empty values are cleared explicitly, so a reused row does not keep the previous record's
        // text.
        if (TextUtils.isEmpty(msgInfo.diseaseName)) {
            disease.setText("");
        } else {
            disease.setText(msgInfo.diseaseName);
        }
        if (TextUtils.isEmpty(msgInfo.additionalRegisterTime)) {
            registerTime.setText("");
        } else {
            // The value is split on a space into a date part and a time part. The three fixed
            // times 09:00:00.0, 15:00:00.0 and 20:00:00.0 become the words for morning, afternoon
            // and evening. For example, "<date> 15:00:00.0" shows "<date> 下午", and any other time
            // is shown unchanged.
            String[] information = msgInfo.additionalRegisterTime.split(" ");
            if (information[1].equals("09:00:00.0")) {
                information[1] = "上午";
            } else if (information[1].equals("15:00:00.0")) {
                information[1] = "下午";
            } else if (information[1].equals("20:00:00.0")) {
                information[1] = "晚上";
            }
            registerTime.setText(information[0] + " " + information[1]);
        }
        if (TextUtils.isEmpty(msgInfo.status)) {
            status.setText("");
        } else if ((TypeEnum.AGREE.getValue() + "").equals(msgInfo.status)) {
            status.setText("已审核");
            status.setTextColor(0xff5cd180);
        } else if ((TypeEnum.HAVEAUDIT.getValue() + "").equals(msgInfo.status)) {
            status.setText("已初审");
            status.setTextColor(0xff8e8e8e);
        } else if ((TypeEnum.REJECT.getValue() + "").equals(msgInfo.status)) {
            status.setText("已拒绝");
            status.setTextColor(0xffff3b30);
        } else if ((TypeEnum.CANCEL.getValue() + "").equals(msgInfo.status)) {
            status.setText("已取消");
            status.setTextColor(0xffff3b30);
        } else if (TextUtils.equals(TypeEnum.EXITADD.getValue() + "", msgInfo.status)) {
            status.setText("患者退号");
            status.setTextColor(0xffff3b30);
        }
        // Characters 5 to 15 are kept. For a "yyyy-MM-dd HH:mm:ss" value this gives "MM-dd HH:mm",
        // which drops the year and the seconds.
        String dates = msgInfo.time.substring(5,16);
        time.setText(dates);
    }

    @Override
    protected View initView() {
        // The view lookups below depend on this layout having every listed id.
        View view = AppUtils.inflateLayout(R.layout.activity_floating_dialog_friend_msg_item);
        avatar = (CircularImage) view.findViewById(R.id.friend_msg_item_img);
        registerTime = (TextView) view.findViewById(R.id.friend_msg_item_registration_day);
        sex = (TextView) view.findViewById(R.id.friend_msg_item_sex);
        disease = (TextView) view.findViewById(R.id.friend_msg_item_diagnostic_name);
        status = (TextView) view.findViewById(R.id.friend_msg_item_status);
        time = (TextView) view.findViewById(R.id.friend_msg_item_time);
        name = (TextView) view.findViewById(R.id.friend_msg_item_name);
        age = (TextView) view.findViewById(R.id.friend_msg_item_age);
        province = (TextView) view.findViewById(R.id.friend_msg_item_province);
        return view;
    }

}
