/*
 * Loads the activity's stored certificate images from the reply to a papers request. On code "0"
 * it keeps the reply data in papersImage and copies its two non-empty URLs into the work and
 * qualification URL fields. It then shows whatever those fields hold on the two photo buttons
 * through BitmapUtils.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.doctor.entity.PapersImgCodeData;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PapersImgCallback extends RequestCallBack<String> {
    final ImprovePersonaInformationActivity activity;

    PapersImgCallback(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A failed request closes the dialog without a message.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        PapersImgCodeData obj = gson.fromJson(responseInfo.result, PapersImgCodeData.class);
        if (obj.getCode().equals("0")) {
            activity.papersImage = obj.getData();
            // Non-empty URLs replace any slot values set earlier, including ones from an upload
            // finished before this reply.
            if (!TextUtils.isEmpty(activity.papersImage.getDoctorCertificate1()))
                activity.workCertificateUrl = activity.papersImage.getDoctorCertificate1();
            if (!TextUtils.isEmpty(activity.papersImage.getDoctorCertificate2()))
                activity.qualificationCertificateUrl = activity.papersImage.getDoctorCertificate2();
            BitmapUtils bitmapUtils = new BitmapUtils(activity);
            // The field is checked, not the reply, so a URL set by an earlier upload still shows
            // when the reply has none for that slot.
            if (!TextUtils.isEmpty(activity.workCertificateUrl))
                bitmapUtils.display(activity.photoPickButton1, activity.workCertificateUrl);
            if (!TextUtils.isEmpty(activity.qualificationCertificateUrl)) {
                bitmapUtils.display(activity.photoPickButton2, activity.qualificationCertificateUrl);
                return;
            }
        } else {
            // Any code other than "0" shows a fixed toast and changes no fields.
            Toast.makeText(activity, "\u670D\u52A1\u5668\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
