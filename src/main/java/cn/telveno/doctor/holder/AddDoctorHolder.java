/*
 * Binds one search result to a list row and sends a friend request when the row's button is
 * tapped. initView builds the row and wires the button to this holder, refreshView fills the row
 * from the inherited data, and onClick posts the request with this holder passed to
 * AddFriendResponseListener. That listener has no import, so it is in this same package and can
 * reach the package-private requesting flag.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.FriendInfo.MsgInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * A found doctor with an "add" button that sends the friend request.
 */
public class AddDoctorHolder extends BaseHolder<MsgInfo> implements View.OnClickListener {

    private CircularImage avatar;
    private TextView nameText;
    private TextView jobTitleText;
    private TextView hospitalText;
    private TextView departmentText;
    private Button addButton;
    /**
     * Set while a request is out; AddFriendResponseListener clears it.
     */
    boolean requesting = false;

    public AddDoctorHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_add_doctor_list);
        avatar = (CircularImage) view.findViewById(R.id.add_doctor_avatar);
        nameText = (TextView) view.findViewById(R.id.add_doctor_name);
        jobTitleText = (TextView) view.findViewById(R.id.add_doctor_job_title);
        hospitalText = (TextView) view.findViewById(R.id.add_doctor_hospital);
        departmentText = (TextView) view.findViewById(R.id.add_doctor_department);
        addButton = (Button) view.findViewById(R.id.add_doctor_button);
        // Registered once here, so the listener stays attached however often refreshView rebinds
        // the row.
        addButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void refreshView() {
        // A null or empty photo shows the bundled default; otherwise xUtils BitmapUtils loads the
        // address into the avatar.
        if (TextUtils.isEmpty(data.photo)) {
            avatar.setImageResource(R.drawable.default_photo);
        } else {
            new BitmapUtils(context).display(avatar, data.photo);
        }
        // A null field shows as empty text, because TextView treats null text as empty.
        nameText.setText(data.userName);
        jobTitleText.setText(data.jobTitle);
        hospitalText.setText(data.hospitalName);
        departmentText.setText(data.departmentName);
    }

    @Override
    public void onClick(View v) {
        // Taps that come while a request is out return here, so repeated taps send only one
        // request until the flag is cleared.
        if (requesting) {
            return;
        }
        requesting = true;
        RequestParams params = new RequestParams();
        // Both headers come from values AppUtils keeps under these keys; friendId is the found
        // user's userId.
        params.addHeader("accessToken", AppUtils.getString("accessToken"));
        params.addHeader("openId", AppUtils.getString("openId"));
        params.addBodyParameter("friendId", data.userId);
        HttpManager.requestData(HttpMethod.POST, ApiUrls.friendAddUrl, params, BaseBean.class, new AddFriendResponseListener(this));
    }
}
