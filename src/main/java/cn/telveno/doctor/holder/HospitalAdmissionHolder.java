/*
 * Fills one hospital-admission row from a DataEntity: patient name, sex, birthday, admission date,
 * a colored status label and the creation time. initView must run first to bind the TextViews that
 * refreshView writes. Name, sex, birthday and creation time fall back to empty text when their
 * value is missing, so a reused row does not keep another patient's values there.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.HosiAdmisBean.DataEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.TimestampUtils;

public class HospitalAdmissionHolder extends BaseHolder<DataEntity> {
    private DataEntity entity;
    private TextView nameText, sexText, birthdayText, remarkText, admissionText, statusText, createTimeText;

    public HospitalAdmissionHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        entity = getData();
        if (!TextUtils.isEmpty(entity.getPatientName())) {
            nameText.setText(entity.getPatientName());
        } else {
            nameText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getSex())) {
            // Any non-empty sex value other than the FEMALE value is shown as male.
            if (TextUtils.equals("" + TypeEnum.FEMALE.getValue(), entity.getSex())) {
                sexText.setText("女");
            }else{
                sexText.setText("男");
            }
        } else {
            sexText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getBirthday() + "")) {
            birthdayText.setText(TimestampUtils.formatBirthday(entity.getBirthday()) + "");
        } else {
            birthdayText.setText("");
        }

        // The actual admission time takes precedence over the estimate, and zero means unset. When
        // both are zero the text is left as it was.
        if (0 != entity.getAdmissionTime()) {
            admissionText.setText("预计入院时间: " + TimestampUtils.format(entity.getAdmissionTime(),"yyyy-MM-dd"));
        } else if (0 != entity.getEstimatedAdmissionTime()) {
            admissionText.setText("预计入院时间: " + TimestampUtils.format(entity.getEstimatedAdmissionTime(),"yyyy-MM-dd"));
        }

        // Status is compared as text against the enum values. Waiting is shown grey, admitted
        // green, and notified and cancelled red; any other status leaves both label and color
        // unchanged.
        if (TextUtils.equals("" + TypeEnum.WAITHOSI.getValue(), entity.getStatus() + "")) {
            statusText.setText("待入院");
            statusText.setTextColor(0xff8E8E8E);
        } else if (TextUtils.equals("" + TypeEnum.ENTERHOSI.getValue(), entity.getStatus() + "")) {
            statusText.setText("已入院");
            statusText.setTextColor(0xff5CD180);
        } else if (TextUtils.equals("" + TypeEnum.NOTIHOSI.getValue(), entity.getStatus() + "")) {
            statusText.setText("已通知");
            statusText.setTextColor(0xFFFF3B30);
        } else if (TextUtils.equals("" + TypeEnum.CANCELHOSI.getValue(), entity.getStatus() + "")) {
            statusText.setText("已取消");
            statusText.setTextColor(0xFFFF3B30);
        }
        // A zero creation time clears the text instead of formatting the epoch.
        if(0!=entity.getCreateTime()) {
            createTimeText.setText(TimestampUtils.formatTime(entity.getCreateTime()));
        }else{
            createTimeText.setText("");
        }
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_hosi_admis);
        nameText = (TextView) view.findViewById(R.id.admission_patient_name);
        sexText = (TextView) view.findViewById(R.id.admission_sex);
        birthdayText = (TextView) view.findViewById(R.id.admission_birthday);
        remarkText = (TextView) view.findViewById(R.id.mdt_applied_num);
        admissionText = (TextView) view.findViewById(R.id.admission_time);
        statusText = (TextView) view.findViewById(R.id.admission_status);
        createTimeText = (TextView) view.findViewById(R.id.create_time_text);
        return view;
    }
}
