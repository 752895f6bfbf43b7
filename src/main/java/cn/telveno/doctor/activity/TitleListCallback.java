/*
 * Handles the reply to a job-title list request for ImprovePersonaInformationActivity. On code "0"
 * it stores the titles on the activity, opens a SelectPopupWindow, and fills the shared popup list
 * with a TitleAdapter whose clicks go to the title listener.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import cn.telveno.doctor.R;
import android.widget.Toast;

import cn.telveno.doctor.adapter.TitleAdapter;
import cn.telveno.doctor.entity.TiTleCodeInfo;
import cn.telveno.doctor.view.SelectPopupWindow;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TitleListCallback extends RequestCallBack<String> {
    final ImprovePersonaInformationActivity activity;

    TitleListCallback(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A failure only closes the loading dialog.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        TiTleCodeInfo obj = gson.fromJson(responseInfo.result, TiTleCodeInfo.class);
        if (obj.getCode().equals("0")) {
            activity.titleList = obj.getData();
            // The title list goes in the third argument, with null for the duties, the reverse of
            // DutyListCallback. Both callbacks share toastDialog and popupListView, so the list
            // fetched last is the one shown.
            activity.toastDialog = new SelectPopupWindow(activity, null, activity.titleList, activity.popupView);
            activity.toastDialog.showAtLocation((android.view.View) activity.findViewById(R.id.persona_root), 81, 0, 0);
            activity.popupAdapter = new TitleAdapter(activity, activity.titleList);
            activity.popupListView.setAdapter(activity.popupAdapter);
            activity.popupListView.setOnItemClickListener(activity.onTitleItemClickListener);
            activity.setListViewHeight(activity.popupListView);
        } else {
            Toast.makeText(activity, "\u670D\u52A1\u5668\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        }
    }
}
