/*
 * Handles the reply to a duty-list request for ImprovePersonaInformationActivity. On code "0" it
 * stores the parsed list on the activity, opens a SelectPopupWindow and fills the activity's popup
 * list with a DutyAdapter whose clicks go to the activity's duty listener. DutySelectListener
 * later reads this same list and dismisses this same popup.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import cn.telveno.doctor.R;
import android.widget.Toast;

import cn.telveno.doctor.adapter.DutyAdapter;
import cn.telveno.doctor.entity.DutyCodeInfo;
import cn.telveno.doctor.view.SelectPopupWindow;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DutyListCallback extends RequestCallBack<String> {
    final ImprovePersonaInformationActivity activity;

    DutyListCallback(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A failed request only closes the loading dialog and shows no message.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        DutyCodeInfo obj = gson.fromJson(responseInfo.result, DutyCodeInfo.class);
        if (obj.getCode().equals("0")) {
            activity.dutyList = obj.getData();
            // The duty list goes in the second argument and null in the third; TitleListCallback
            // swaps them.
            activity.toastDialog = new SelectPopupWindow(activity, activity.dutyList, null, activity.popupView);
            activity.toastDialog.showAtLocation((android.view.View) activity.findViewById(R.id.persona_root), 81, 0, 0);
            activity.listAdapter = new DutyAdapter(activity, activity.dutyList);
            activity.popupListView.setAdapter(activity.listAdapter);
            activity.popupListView.setOnItemClickListener(activity.onDutyItemClickListener);
            activity.setListViewHeight(activity.popupListView);
        } else {
            Toast.makeText(activity, "\u670D\u52A1\u5668\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        }
    }
}
