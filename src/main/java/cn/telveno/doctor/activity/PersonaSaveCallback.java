/*
 * Finishes a profile save for ImprovePersonaInformationActivity. The constructor captures the
 * values that were sent. On code "0" they are written to the AppUtils store and to preferences,
 * and then the activity closes or moves on to MaterialUnderReviewActivity. Both outcomes set
 * canSubmit back to true so another submit can be made.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfoData;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PersonaSaveCallback extends RequestCallBack<String> {
    final ImprovePersonaInformationActivity activity;
    final String departmentName;
    final String hospitalId;
    final String hospitalName;
    final String jobTitleName;
    final String positionId;
    final String positionName;
    final String sex;
    final String userName;
    final String expertise;
    final String imgUrl01;
    final String imgUrl02;
    final String imgUrl03;

    /**
     * The arguments are positional: s to s11 fill departmentName, hospitalId, hospitalName,
     * jobTitleName, positionId, positionName, sex, userName, expertise and the three image URLs,
     * in that order. A caller that swaps two strings saves them under the wrong keys.
     */
    PersonaSaveCallback(ImprovePersonaInformationActivity improvepersonainformationactivity, String s, String s1, String s2, String s3, String s4, String s5, 
            String s6, String s7, String s8, String s9, String s10, String s11) {
        activity = improvepersonainformationactivity;
        departmentName = s;
        hospitalId = s1;
        hospitalName = s2;
        jobTitleName = s3;
        positionId = s4;
        positionName = s5;
        sex = s6;
        userName = s7;
        expertise = s8;
        imgUrl01 = s9;
        imgUrl02 = s10;
        imgUrl03 = s11;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        activity.loadingDialog.dismiss();
        activity.canSubmit = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.canSubmit = true;
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        CodeInfoData obj = gson.fromJson(responseInfo.result, CodeInfoData.class);
        if (obj.getCode().equals("0")) {
            Toast.makeText(activity, "\u4FDD\u5B58\u6210\u529F", Toast.LENGTH_SHORT).show();
            // departmentId and jobTitleId are read from the activity when the reply arrives, not
            // captured with the request, so a change made while waiting is the value that gets
            // saved.
            AppUtils.putString("departmentId", activity.departmentId);
            AppUtils.putString("departmentName", departmentName);
            AppUtils.putString("hospitalId", hospitalId);
            AppUtils.putString("hospitalName", hospitalName);
            AppUtils.putString("jobTitleId", activity.jobTitleId);
            AppUtils.putString("jobTitleName", jobTitleName);
            AppUtils.putString("positionId", positionId);
            AppUtils.putString("positionName", positionName);
            AppUtils.putString("sex", sex);
            AppUtils.putString("userName", userName);
            AppUtils.putString("expertise", expertise);
            // Some preference keys differ from the AppUtils keys, such as "hosptitalId" and
            // "hosptitalname", which are the same strings HospitalItemClickListener uses for its
            // extras. sex, userName and expertise go only to AppUtils; the image URLs and
            // hospitalids go only to preferences.
            PreferenceUtils.saveString(activity, "departmentId", activity.departmentId);
            PreferenceUtils.saveString(activity, "departmentName", departmentName);
            PreferenceUtils.saveString(activity, "hosptitalId", hospitalId);
            PreferenceUtils.saveString(activity, "hosptitalname", hospitalName);
            PreferenceUtils.saveString(activity, "positionName", positionName);
            PreferenceUtils.saveString(activity, "positionId", positionId);
            PreferenceUtils.saveString(activity, "jobTitleName", jobTitleName);
            PreferenceUtils.saveString(activity, "jobTitleId", activity.jobTitleId);
            PreferenceUtils.saveString(activity, "ImgUrl01", imgUrl01);
            PreferenceUtils.saveString(activity, "ImgUrl02", imgUrl02);
            PreferenceUtils.saveString(activity, "ImgUrl03", imgUrl03);
            PreferenceUtils.saveString(activity, "hospitalids", activity.hospitalIds);
            // When isMeActivity is "1000" the activity just closes. Any other value first opens
            // the review screen with the user name.
            if (activity.isMeActivity.equals("1000")) {
                activity.finish();
            } else {
                Intent intent = new Intent(activity, MaterialUnderReviewActivity.class);
                intent.putExtra("userName", userName);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            // On failure the server's info text is shown and nothing is stored.
            Toast.makeText(activity, obj.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }
}
