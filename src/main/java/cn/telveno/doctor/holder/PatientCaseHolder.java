/*
 * Fills one row of a patient's case list with disease name, visit date, hospital and a thumbnail.
 * initView binds the views, and refreshView writes each text, then reads accessToken and openId
 * from preferences. When both exist and the case has an image, the image, its id and those
 * credentials go to ThumbnailLoader, which draws into the avatar. A missing credential shows a
 * toast on each refresh instead of loading the picture.
 */
package cn.telveno.doctor.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.PatientCaseList.PatientCaseListData;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.DateFormatUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;
import cn.telveno.doctor.view.CircularImage;

public class PatientCaseHolder extends BaseHolder<PatientCaseListData> {

    private TextView diseaseText;
    private TextView visitTimeText;
    private TextView hospitalText;
    private CircularImage avatar;

    public PatientCaseHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        // Empty fields clear the text, so a reused row shows no values from a
        // previous item.
        if (!TextUtils.isEmpty(this.data.diseaseName)) {
            this.diseaseText.setText(this.data.diseaseName);
        } else {
            this.diseaseText.setText("");
        }
        if (!TextUtils.isEmpty(this.data.visitTime)) {
            this.visitTimeText.setText(DateFormatUtils.formatDate(this.data.visitTime));
        } else {
            this.visitTimeText.setText("");
        }
        if (!TextUtils.isEmpty(this.data.hospitalName)) {
            this.hospitalText.setText(this.data.hospitalName);
        } else {
            this.hospitalText.setText("");
        }
        // Both values are read on every refresh, so credentials saved after the row was created
        // are used the next time it is bound.
        String accessToken = AppUtils.getPreference("accessToken");
        String openId = AppUtils.getPreference("openId");
        // openId is checked before accessToken, so with both missing only the openid toast
        // appears. In either case the avatar keeps its previous image.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showActivityToast((Activity) this.context, "openid为空");
        } else if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showActivityToast((Activity) this.context, "accessToken为空");
        } else if (!TextUtils.isEmpty(this.data.image)) {
            new ThumbnailLoader(this.context, this.data.imageId, openId, accessToken).display(this.data.image, this.avatar);
        } else {
            // A case without an image shows the default avatar, replacing any thumbnail left from
            // a reused row.
            this.avatar.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(this.context, R.layout.item_patient_case_list);
        this.avatar = (CircularImage) view.findViewById(R.id.caseitem_head);
        this.diseaseText = (TextView) view.findViewById(R.id.caseitem_disease);
        this.hospitalText = (TextView) view.findViewById(R.id.caseitem_hospital);
        this.visitTimeText = (TextView) view.findViewById(R.id.caseitem_time);
        return view;
    }
}
