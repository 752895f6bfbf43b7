/*
 * Fills one row of the MDT consultation list from a DataEntity: patient name, sex, age, province,
 * creation time and a status label. initView inflates the row and bindViews looks up its views.
 * refreshView then writes each field only when it has a value, and picks the status text, plus its
 * color for some states, from TypeEnum.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.TimestampUtils;

public class MdtManagerHolder extends BaseHolder<MDTManagerListEntity.DataEntity> {
    private TextView nameText, sexText, ageText, provinceText, statusText, timeText;
    private ImageView avatar;

    public MdtManagerHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        if (!TextUtils.isEmpty(data.getPatientName())) {
            nameText.setText(data.getPatientName());
        }
        if (!TextUtils.isEmpty(data.getSex() + "")) {
            // Sex is compared as text, and any value other than the MALE value is shown as female.
            if (TextUtils.equals(data.getSex() + "", TypeEnum.MALE.getValue() + "")) {
                sexText.setText("男");
            } else {
                sexText.setText("女");
            }
        }
        if (!TextUtils.isEmpty(data.getAge() + "")) {
            ageText.setText(data.getAge() + "");
        }
        if (!TextUtils.isEmpty(data.getProvinceName())) {
            provinceText.setText(data.getProvinceName());
        }
        if (!TextUtils.isEmpty(data.getCreateTime() + "")) {
            // The pattern separates hour and minute with a dash rather than a colon.
            timeText.setText(TimestampUtils.format(data.getCreateTime(), "yyyy-MM-dd HH-mm"));
        }
        // The pending-review and data-prepared states change only the text, keeping the current
        // color. Confirmed and commented use the mdt_confirm color and ended uses mdt_over. A
        // status matching none of these leaves both label and color unchanged.
        if (data.getStatus() == TypeEnum.MDT_CHECK_OUT.getValue()) {
            statusText.setText("待审核");
        } else if (data.getStatus() == TypeEnum.MDT_DATA_PREPARED.getValue()) {
            statusText.setText("资料完备");
        } else if (data.getStatus() == TypeEnum.MDT_CONFIRM.getValue()) {
            statusText.setText("确认会诊");
            statusText.setTextColor(context.getResources().getColor(R.color.mdt_confirm));
        } else if (data.getStatus() == TypeEnum.MDT_OVER.getValue()) {
            statusText.setText("会诊结束");
            statusText.setTextColor(context.getResources().getColor(R.color.mdt_over));
        } else if (data.getStatus() == TypeEnum.MDT_ALREADY_COMMENT.getValue()) {
            statusText.setTextColor(context.getResources().getColor(R.color.mdt_confirm));
            statusText.setText("已评论");
        }

    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_mdt_manager_list);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        avatar = (ImageView) view.findViewById(R.id.mdt_list_avatar);
        nameText = (TextView) view.findViewById(R.id.mdt_list_patient_name);
        sexText = (TextView) view.findViewById(R.id.mdt_list_sex);
        ageText = (TextView) view.findViewById(R.id.mdt_list_age);
        provinceText = (TextView) view.findViewById(R.id.mdt_list_province);
        statusText = (TextView) view.findViewById(R.id.mdt_list_status);
        timeText = (TextView) view.findViewById(R.id.mdt_list_timetext);
    }


}
