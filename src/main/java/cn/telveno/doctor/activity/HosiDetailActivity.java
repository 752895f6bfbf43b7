/*
 * Shows one hospital admission application and lets the doctor act on it. onCreate reads the
 * admission from the "info" extra, builds the views and starts loadDetail;
 * HosiDetailResponseListener handles that response. Most click branches read the loaded detail, so
 * they rely on that response having arrived. The confirm and cancel requests go through
 * HttpManager with the access token and openId headers, each with its own listener, while the
 * callback invitation uses HttpUtils with HosiDetailCallback. Chat uses an Easemob conversation
 * keyed by "103" + department id + patient Easemob name + admission id, whose ext field holds a
 * JSON map that includes canSpeak.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.HosiAdmisBean.DataEntity;
import cn.telveno.doctor.entity.HosiDetailBean;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HXSDKHelper;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class HosiDetailActivity extends Activity implements View.OnClickListener {

    private RelativeLayout titleLayout;
    private TextView titleView;
    TextView statusView;

    ListView infoList;
    RelativeLayout caseLayout;
    HosiDetailAdapter infoAdapter;

    Button enterButton, cancelButton;
    LoadingDialog loadingDialog;
    ArrayList<String> infoValues;

    /**
     * When true, the enter button sends the confirm request at once instead of opening
     * NotifyEnterHosiActivity.
     */
    boolean pendingEnter;
    /**
     * Fourteen row captions, filled in initData in display order from status to remarks.
     */
    List<String> labels;
    DataEntity admission;
    //入院详细
    HosiDetailBean detail;
    LinearLayout buttonLayout;
    /**
     * Static reference set in onCreate; nothing in this class clears it.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // admission stays null without the "info" extra, yet loadDetail reads
            // admission.getId() unchecked, so callers must supply it.
            admission = (DataEntity) intent.getSerializableExtra("info");
        }
        instance = this;
        // initViews must run before initData, because initData attaches click listeners to the
        // views found there and then starts the request.
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_hosi_detail);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_back_search);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("入院申请信息");
        statusView = (TextView) findViewById(R.id.text_status);
        infoList = (ListView) findViewById(R.id.list_info);
        infoList.setFocusable(false);
        caseLayout = (RelativeLayout) findViewById(R.id.layout_case);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
        enterButton = (Button) findViewById(R.id.button_enter);
        cancelButton = (Button) findViewById(R.id.button_cancel);
    }

    private void initData() {
        loadingDialog = new LoadingDialog(this);
        infoValues = new ArrayList<>();
        labels = new ArrayList<>();
        labels.add("状态: ");
        labels.add("预计入院时间: ");
        labels.add("入院时间: ");
        labels.add("主治医生: ");
        labels.add("入院说明: ");
        labels.add("姓名: ");
        labels.add("性别: ");
        labels.add("出生年月: ");
        labels.add("电话: ");
        labels.add("门诊诊断: ");
        labels.add("等床科室: ");
        labels.add("主管医生: ");
        labels.add("收治时间: ");
        labels.add("备注: ");
        titleLayout.setOnClickListener(this);
        caseLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        loadDetail();
    }

    private void loadDetail() {
        loadingDialog.setTitle("正在加载");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        // The admission id is appended directly to the URL, so id 42 requests
        // admitApplicationGetUrl followed by "42".
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.admitApplicationGetUrl + admission.getId(), params,
                HosiDetailBean.class, new HosiDetailResponseListener(this)
        );
    }

    /**
     * The ext field is parsed into a raw HashMap by Gson, so JSON string values come back as
     * Strings; sendAcceptMessage stores canSpeak as a string for this reason.
     */
    private String getCanSpeak(EMConversation conversation) {
        String conversationExt = conversation.getExtField();
        Gson gson = new Gson();
        HashMap<String, String> stringStringHashMap = gson.fromJson(conversationExt, HashMap.class);
        return stringStringHashMap.get("canSpeak");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_search:
                finish();
                break;
            case R.id.layout_case:
                // detail is read here, so this branch depends on the detail response having been
                // stored first.
                AppUtils.startActivity(new Intent(this, PatientCaseDetailActivity.class)
                        .putExtra("caseId", "" + detail.getData().getMedicalRecordId())
                        .putExtra("patientId", detail.getData().getOpenId()));
                break;
            case R.id.button_cancel:
                cancelAdmission();
                break;
            case R.id.button_enter:
                if (pendingEnter) {
                    confirmEnter();
                    return;
                }
                Intent intent = new Intent(this, NotifyEnterHosiActivity.class);
                intent.putExtra("info", admission);
                intent.putExtra("patientId", detail.getData().getOpenId());
                // Request code 200 is matched in onActivityResult, which closes this screen when
                // the admission is completed.
                startActivityForResult(intent, 200);
                break;

            case R.id.button_invite_recommend:
                //判断 播出号码和接听号码是否一致
                if (TextUtils.equals(PreferenceUtils.get(this, "phone", ""), detail.getData().getMobile())) {
                    AppUtils.showToast(this, "播出号码和接听号码不能一致!");
                    return;
                }
                sendInvitation(detail.getData().getOpenId());
                break;
            case R.id.button_chat_recommend:
                openChat();
                break;
            default:
                break;
        }
    }

    private void openChat() {
        // For department "5", patient name "p1" and admission 42, the id is "1035p142", so each
        // admission gets its own conversation with the same patient.
        String conversationId = "103" + detail.getData().departmentId + detail.getData().getEasemobUserName() + admission.getId();
        EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
        //环信主键 未创建 调用消息 方法接收时创建 并发送接受 聊天消息
        if (conversation == null || conversation.getAllMessages().size() <= 0) {
            // Seeding saves a local message and writes the ext map, so the conversation exists
            // before the chat screen opens.
            sendAcceptMessage(detail.getData().getEasemobUserName(), detail.getData().departmentId, detail.getData().getPatientName(),
                    admission.getId() + "", detail.getData().getOpenId(), detail.getData().getDepartmentName());
            conversation = EMChatManager.getInstance().getConversation(conversationId);
        }
        Intent intent = new Intent(this, HospitalChatActivity.class);
        intent.putExtra("userId", detail.getData().getEasemobUserName());
        intent.putExtra("userName", detail.getData().getPatientName());
        intent.putExtra("muliconversationId", conversationId);// 用来区分同一个人发来的多条入院申请的聊天室
        intent.putExtra("fromonHospital", true);
        // The conversation is fetched again after seeding, so getCanSpeak reads the seeded one.
        intent.putExtra("canSpeak", getCanSpeak(conversation));
        startActivity(intent);
    }

    /**
     * Confirms admission for the patient's openId; HosiDetailSubmitListener handles the result.
     */
    private void confirmEnter() {
        loadingDialog.setTitle("正在确定患者入院");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        params.addBodyParameter("patientId", detail.getData().getOpenId());
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.admitApplicationConfirmUrl + admission.getId(), params,
                BaseBean.class, new HosiDetailSubmitListener(this)
        );
    }

    /**
     * Sets canSpeak to the NOT_SPEAK value in the conversation's ext map and keeps its other keys;
     * it does nothing if the conversation is missing, has no messages, or has an empty ext field.
     */
    final void disableSpeaking() {
        String conversationId = "103" + detail.getData().departmentId + detail.getData().getEasemobUserName() + admission.getId();
        EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
        if (conversation == null || (conversation != null && conversation.getAllMessages().size() <= 0)) {
            return;
        }
        String conversationExt = conversation.getExtField();
        if (TextUtils.isEmpty(conversationExt)) {
            return;
        }
        Gson gson = new Gson();
        HashMap<String, String> stringStringHashMap = gson.fromJson(conversationExt, HashMap.class);
        // The value is stored as a string, matching what sendAcceptMessage writes and getCanSpeak
        // returns.
        stringStringHashMap.put("canSpeak", TypeEnum.NOT_SPEAK.getValue() + "");
        conversation.setExtField(gson.toJson(stringStringHashMap));
    }

    /**
     * 发送聊天消息
     */
    private void sendAcceptMessage(String easemobUserName, String departmentId, String patientName, String admissionId, String openId, String departmentName) {
        // 我接受了 我有一条文本消息
        EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
        message.addBody(new TextMessageBody("您已接受" + patientName + "住院申请,现在可以聊天了"));
        message.setChatType(ChatType.Chat);
        message.setFrom(AppUtils.getValue("easemobUserName"));
        String conversationId = "103" + departmentId + easemobUserName + admissionId;
        message.setTo(conversationId);
        // The message is marked as delivered and given a random id, because it is only saved
        // locally and never sent.
        message.status = Status.SUCCESS;
        message.setMsgId(UUID.randomUUID().toString());
        message.direct = Direct.SEND; // 设置消息方向
        // 记录会话对应的患者姓名
        PreferenceUtils.put(this, conversationId, patientName);
        // The conversation is fetched only after saving, so the conversation that holds the saved
        // message receives the ext map below.
        EMChatManager.getInstance().saveMessage(message); // 保存消息到本地数据库
        EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
        if(conversation != null){
            Gson gson = new Gson();
            HashMap<String,String> stringStringHashMap = new HashMap<>();
            // The ext map records the hospital conversation type, the patient identifiers and
            // canSpeak set to SPEAK, and getCanSpeak and disableSpeaking read it later.
            stringStringHashMap.put("conversationType",MDTConversationType.MDTConversationTypeHospital.getValue()+"");
            stringStringHashMap.put("patienteasonobId",easemobUserName);
            stringStringHashMap.put("patientName",patientName);
            stringStringHashMap.put("avatar",patientName);
            stringStringHashMap.put("canSpeak", TypeEnum.SPEAK.getValue()+"");
            conversation.setExtField(gson.toJson(stringStringHashMap));
        }

        // Plays the notifier's vibration and tone for the seeded message, as for an incoming one.
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
    }

    /**
     * Cancels the admission for the patient's openId; HosiDetailCancelListener handles the result.
     */
    private void cancelAdmission() {
        loadingDialog.setTitle("正在取消患者入院");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        params.addBodyParameter("patientId", detail.getData().getOpenId());
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.admitApplicationCancelUrl + admission.getId(),
                params, BaseBean.class, new HosiDetailCancelListener(this)
        );
    }

    /**
     * No title is set here, so the loading dialog keeps whichever title was set last.
     */
    private void sendInvitation(String toId) {
        loadingDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        params.addBodyParameter("toId", toId);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.callbackUrl, params, new HosiDetailCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 equals Activity.RESULT_CANCELED, so a cancelled
        // NotifyEnterHosiActivity leaves this screen open.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 200
                && resultCode == 200) {
            //入院之后返回上一界面
            setResult(200);
            this.finish();
        }
    }
}
