/*
 * Shows three on/off switches for the doctor's services: instant messaging, "add" and referral.
 * onCreate sets each switch image and its matching enabled flag from the stored values canIm,
 * canAdd and canTransfer, where only "1" counts as on. One shared ServeOnClickListener handles the
 * back button and the three switches. A switch tap flips its flag and, on the first tap, calls
 * requestSwitch, which posts the switch type to the server and hands the reply to
 * ServeSwitchCallback.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class MyServeActivity extends Activity {

    private ImageView backButton;

    ImageView imButton;
    ImageView addButton;
    ImageView transferButton;


    LoadingDialog loadingDialog;

    /**
     * Each *Requested flag starts false and is set true the first time its switch sends a request.
     */
    boolean imRequested = false;
    boolean addRequested = false;
    boolean transferRequested = false;

    /**
     * Local on/off state, seeded in onCreate and flipped on every tap of the matching switch.
     */
    boolean imEnabled = false;
    boolean addEnabled = false;
    boolean transferEnabled = false;
    private String imFlag = "";
    private String addFlag="";
    private String transferFlag = "";





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve);
        backButton = (ImageView) findViewById(R.id.back_button);
        imButton = (ImageView) findViewById(R.id.im_switch);
        addButton = (ImageView) findViewById(R.id.add_switch);
        transferButton = (ImageView) findViewById(R.id.transfer_switch);

        imFlag = AppUtils.getValue("canIm");
        addFlag = AppUtils.getValue("canAdd");
        transferFlag = AppUtils.getValue("canTransfer");
        // Any stored value other than "1", including an empty or missing one, shows the switch as
        // off.
        if ("1".equals(imFlag)) {
            imButton.setImageResource(R.drawable.bt_switch_on);
            imEnabled = true;
        } else {
            imButton.setImageResource(R.drawable.bt_switch_off);
            imEnabled = false;
        }


        if ("1".equals(addFlag)) {
            addButton.setImageResource(R.drawable.bt_switch_on);
            addEnabled = true;
        } else {
            addButton.setImageResource(R.drawable.bt_switch_off);
            addEnabled = false;
        }



        if ("1".equals(transferFlag)) {
            transferButton.setImageResource(R.drawable.bt_switch_on);
            transferEnabled = true;
        } else {
            transferButton.setImageResource(R.drawable.bt_switch_off);
            transferEnabled = false;
        }




        backButton.setOnClickListener(clickListener);
        imButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        transferButton.setOnClickListener(clickListener);


    }
    /**
     * This field initializer runs while the activity object is constructed, before onCreate, so
     * clickListener is non-null when the views are given it.
     */
    private View.OnClickListener clickListener = new ServeOnClickListener(this);

    /**
     * 点击事件监听器
     */
    static class ServeOnClickListener implements View.OnClickListener {
        final MyServeActivity activity;

        ServeOnClickListener(MyServeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    activity.finish();
                    break;

                case R.id.im_switch://即时消息 开关
                    // Only the flag flips here; this method does not change the switch image set
                    // in onCreate.
                    if (activity.imEnabled) {
                        activity.imEnabled = false;
                    } else {
                        activity.imEnabled = true;
                    }

                    // While imRequested is true, further taps only flip imEnabled and send
                    // nothing; the add and transfer cases below follow the same pattern.
                    if (!activity.imRequested) {
                        activity.imRequested = true;
                        activity.requestSwitch("im");

                    }


                    break;
                case R.id.add_switch://add 开关
                    if (activity.addEnabled) {
                        activity.addEnabled = false;
                    } else {
                        activity.addEnabled = true;
                    }

                    if (!activity.addRequested) {
                        activity.addRequested = true;
                        activity.requestSwitch("add");

                    }


                    break;
                case R.id.transfer_switch://转诊 开关
                    if (activity.transferEnabled) {
                        activity.transferEnabled = false;

                    } else {
                        activity.transferEnabled = true;
                    }

                    if (!activity.transferRequested) {
                        activity.transferRequested =true;
                        activity.requestSwitch("transfer");

                    }


                    break;
            }
        }
    }

    /**
     * 点击开关按钮后，请求服务端状态变更
     * @param type
     */
    final void requestSwitch(String type) {
        loadingDialog = new LoadingDialog(this);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getValue("accessToken");
        String openId = AppUtils.getValue("openId");
        params.addHeader("accesstoken",accessToken);
        params.addHeader("openId",openId);
        // Only the switch name goes in the body, and the request carries no on/off value;
        // ServeSwitchCallback also receives the same type.
        params.addBodyParameter("type",type);

        // The request is sent through a fresh HttpUtils instance rather than HttpManager; the call
        // returns at once and the reply arrives in ServeSwitchCallback.
        httpUtils.send(HttpMethod.POST, ApiUrls.updateOnOffUrl, params, new ServeSwitchCallback(this, type));
    }


}
