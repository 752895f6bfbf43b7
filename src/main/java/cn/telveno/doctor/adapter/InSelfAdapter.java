/*
 * Shows referral rows. createHolder returns an InSelfHolder; its initView inflates item_inself and
 * keeps the row's views, and refreshView fills them from the row's InSelfInfo. The avatar is
 * loaded from the photo URL, or set to a default image when the URL is empty. The status string is
 * compared with the numeric values of four TypeEnum transfer states, each with its own label.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.InSelfInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * List adapter for referrals: patient, the other doctor, the referral note and its status.
 */
public class InSelfAdapter extends BaseListAdapter<InSelfInfo> {

    public InSelfAdapter(Context context, List<InSelfInfo> list) {
        super(list, context);
    }

    @Override
    protected BaseHolder<InSelfInfo> createHolder() {
        return new InSelfHolder(context);
    }

    /**
     * Caches the row's views in initView so refreshView can fill them without looking them up
     * again.
     */
    static class InSelfHolder extends BaseHolder<InSelfInfo> {
        private CircularImage avatar;
        private TextView nameText, sexText, ageText, doctorText, noteText, statusText;

        InSelfHolder(Context context) {
            super(context);
        }

        @Override
        protected View initView() {
            View view = AppUtils.inflate(context, R.layout.item_inself);
            avatar = (CircularImage) view.findViewById(R.id.inself_item_avatar);
            nameText = (TextView) view.findViewById(R.id.inself_item_name);
            sexText = (TextView) view.findViewById(R.id.inself_item_sex);
            ageText = (TextView) view.findViewById(R.id.inself_item_age);
            doctorText = (TextView) view.findViewById(R.id.inself_item_doctor);
            noteText = (TextView) view.findViewById(R.id.inself_item_note);
            statusText = (TextView) view.findViewById(R.id.inself_item_status);
            return view;
        }

        @Override
        protected void refreshView() {
            InSelfInfo info = getData();
            if (!TextUtils.isEmpty(info.getPhoto())) {
                // A new BitmapUtils is created for each row refresh that has a photo URL.
                new BitmapUtils(context).display(avatar, info.getPhoto());
            } else {
                // The default is set explicitly, so a row without a photo never keeps an image set
                // earlier on the same view.
                avatar.setImageResource(R.drawable.patientlist_avatar_normal);
            }
            nameText.setText(info.getPatientName());
            // Only the string "1" gives 男; "2", an empty string or null all give 女.
            sexText.setText("1".equals(info.getSex()) ? "男" : "女");
            ageText.setText(info.getAge());
            doctorText.setText(info.getDoctorName());
            noteText.setText(info.getDoctorFromNote());
            // "" + turns the enum value into a string to compare with the string status.
            // TextUtils.equals accepts null, so a null status falls through to the blank label.
            if (TextUtils.equals("" + TypeEnum.AGREETRANSFER.getValue(), info.getStatus())) {
                statusText.setText("已接受");
            } else if (TextUtils.equals("" + TypeEnum.WAITTRANSFER.getValue(), info.getStatus())) {
                statusText.setText("待接受");
            } else if (TextUtils.equals("" + TypeEnum.REFUSETRANSFER.getValue(), info.getStatus())) {
                statusText.setText("已拒绝");
            } else if (TextUtils.equals("" + TypeEnum.FINISHTRANSFER.getValue(), info.getStatus())) {
                statusText.setText("已完成");
            } else {
                // A status outside the four transfer states clears the label instead of leaving an
                // earlier row's text.
                statusText.setText("");
            }
        }
    }
}
