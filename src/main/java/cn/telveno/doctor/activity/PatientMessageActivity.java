/*
 * Shows a patient's request to a doctor, with the patient's case record, and lets the doctor
 * agree, refuse, cancel or open a chat. The request is an additional registration when the
 * "isWhere" extra is "1" and an online consultation when it is "2". onCreate reads the extras and
 * calls loadCaseData, which shows a loading dialog and posts for the record; the reply goes to
 * PatientMessageResponseListener as a CaseUpdateBean. initViews sets the layout and binds views,
 * and it must run before showPrescriptionDetail, which writes into those views; neither is called
 * inside this class. initImageGrid reads the caseData field, not the bean it was shown, so
 * caseData has to hold the loaded record first.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.MyGridViewAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.entity.FriendCodeData;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HXSDKHelper;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyGridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class PatientMessageActivity extends Activity implements View.OnClickListener {

	/**
	 * The request passed in the "msgInfo" extra; almost every method dereferences it without a
	 * null check, so the extra is required.
	 */
	FriendInfo.MsgInfo msgInfo;
	private RelativeLayout backLayout;
	private ImageView statusIcon;
	private CircularImage photoImage;
	private TextView titleText, nameText, sexText, ageText, typeLabel,
			dateText, timeLabel, diseaseText, hospitalText, departmentText,
			visitTimeText, descriptionText, medicationText, diagnosisText,
			noteText;
	private Button refuseButton, agreeButton, cancelButton, onlineChatButton;
	private LinearLayout actionLayout;
	private MyGridView imageGrid;
	private MyGridViewAdapter gridAdapter;
	private RelativeLayout imagesLayout;
    private int gridMode;
    /**
     * These three arrays run in parallel: index i in each one describes the same image of the case
     * record.
     */
    public String[] imageIds ;
    public String[] imageUrls ;
    public String[] thumbnailUrls ;
   /**
    * Set before the first agree request so repeated taps send only one request; it is never reset
    * in this class.
    */
   boolean requested;
   /**
    * "1" selects the additional-registration flow and "2" the online-consultation flow; with any
    * other value most of the branches below do nothing.
    */
   String whereFrom;
   LoadingDialog progressDialog;
   /**
    * Read by initImageGrid but not assigned anywhere in this class, so it must be filled with the
    * loaded record before images are shown.
    */
   public  CaseUpdateBean caseData;
   private RelativeLayout diseaseLayout;
   private RelativeLayout hospitalLayout;
   private RelativeLayout departmentLayout;
   private RelativeLayout visitTimeLayout;
   private RelativeLayout descriptionLayout;
   private RelativeLayout medicationLayout;
   private RelativeLayout diagnosisLayout;
   private RelativeLayout noteLayout;
	
    private String diseaseId = "";
    private String hospitalId = "";
    private String departmentId = "";
    private String visitTime = "";
    private String remark = "";
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// No layout is set here; the screen stays empty until initViews calls setContentView.
		whereFrom = getIntent().getStringExtra("isWhere");
		msgInfo = (FriendInfo.MsgInfo) getIntent().getSerializableExtra("msgInfo");
		loadCaseData();
	}

	final void initViews() {
		// The layout is set here rather than in onCreate, so every view field below stays null
		// until this method has run.
		setContentView(R.layout.activity_patientmessage);
		backLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_backLayout);
		statusIcon = (ImageView) findViewById(R.id.patientmessage_iv_status);
		photoImage = (CircularImage) findViewById(R.id.patientmessage_ci_photo);
		titleText = (TextView) findViewById(R.id.patientmessage_tv_titleText);
		nameText = (TextView) findViewById(R.id.patientmessage_tv_nameText);
		sexText = (TextView) findViewById(R.id.patientmessage_tv_sexText);
		ageText = (TextView) findViewById(R.id.patientmessage_tv_ageText);
		typeLabel = (TextView) findViewById(R.id.patientmessage_tv_typeLabel);
		dateText = (TextView) findViewById(R.id.patientmessage_tv_dateText);
		timeLabel = (TextView) findViewById(R.id.patientmessage_tv_timeLabel);
		
		diseaseLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_diseaseLayout);
		hospitalLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_hospitalLayout);
		departmentLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_departmentLayout);
		visitTimeLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_visitTimeLayout);
		descriptionLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_descriptionLayout);
		medicationLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_medicationLayout);
		diagnosisLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_diagnosisLayout);
		noteLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_noteLayout);
		imagesLayout = (RelativeLayout) findViewById(R.id.patientmessage_rl_imagesLayout);
		
		diseaseText = (TextView) findViewById(R.id.patientmessage_tv_diseaseText);
		hospitalText = (TextView) findViewById(R.id.patientmessage_tv_hospitalText);
		departmentText = (TextView) findViewById(R.id.patientmessage_tv_departmentText);
		visitTimeText = (TextView) findViewById(R.id.patientmessage_tv_visitTimeText);
		descriptionText = (TextView) findViewById(R.id.patientmessage_tv_descriptionText);
		medicationText = (TextView) findViewById(R.id.patientmessage_tv_medicationText);
		diagnosisText = (TextView) findViewById(R.id.patientmessage_tv_diagnosisText);
		noteText = (TextView) findViewById(R.id.patientmessage_tv_noteText);
		imageGrid = (MyGridView) findViewById(R.id.patientmessage_mgv_imageGrid);
		
		refuseButton = (Button) findViewById(R.id.patientmessage_bt_refuseButton);
		agreeButton = (Button) findViewById(R.id.patientmessage_bt_agreeButton);
		actionLayout = (LinearLayout) findViewById(R.id.patientmessage_ll_actionLayout);
		cancelButton = (Button) findViewById(R.id.patientmessage_bt_cancelButton);
		onlineChatButton = (Button) findViewById(R.id.patientmessage_bt_chatButton);
		
		// Concatenating with "" turns each enum value into text so it can be compared with the
		// string status. For registrations, AGREE shows only the cancel button, HAVEAUDIT shows
		// only the refuse/agree row, and any other status hides both.
		if (TextUtils.equals("1", whereFrom)) {
			timeLabel.setText("加号时间");
			titleText.setText("加号");
			if (TextUtils.equals(""+ TypeEnum.AGREE .getValue(), msgInfo.status )) {
				cancelButton.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.GONE);
			}else if (TextUtils.equals(""+ TypeEnum.HAVEAUDIT .getValue(), msgInfo.status )) {
				cancelButton.setVisibility(View.GONE);
				actionLayout.setVisibility(View.VISIBLE);				
			}else {
				cancelButton.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);
			}
			// The icon is chosen in a separate chain; a status that matches none of these keeps
			// whatever icon the layout sets.
			if (TextUtils.equals(""+ TypeEnum.HAVEAUDIT .getValue(), msgInfo.status )) {
				statusIcon.setBackgroundResource(R.drawable.icon_daishenhe);
			}else if (TextUtils.equals(""+ TypeEnum.AGREE .getValue(), msgInfo.status )) {
				statusIcon.setBackgroundResource(R.drawable.icon_yitongyi);
			}else if (TextUtils.equals(""+ TypeEnum.REJECT .getValue(), msgInfo.status )) {
				statusIcon.setBackgroundResource(R.drawable.icon_yijujue);
			}else if (TextUtils.equals(""+ TypeEnum.CANCEL .getValue(), msgInfo.status )) {
				statusIcon.setBackgroundResource(R.drawable.icon_yivoided);
			}else if (TextUtils.equals(""+ TypeEnum.EXITADD .getValue(), msgInfo.status )) {
				statusIcon.setBackgroundResource(R.drawable.jiahaotuichu);
			}
		}else if(TextUtils.equals("2", whereFrom)){
			timeLabel.setText("在线咨询时间");
			titleText.setText("在线咨询");
			if (TextUtils.equals(""+ TypeEnum.AGREEONLINE .getValue(), msgInfo.status )) {//医生同意
				actionLayout.setVisibility(View.GONE);
				onlineChatButton.setVisibility(View.VISIBLE);
				statusIcon.setBackgroundResource(R.drawable.icon_yitongyi);
			}else if (TextUtils.equals(""+ TypeEnum.WAITONLINE .getValue(), msgInfo.status )) {//医生等待
				actionLayout.setVisibility(View.VISIBLE);
				onlineChatButton.setVisibility(View.GONE);	
				statusIcon.setBackgroundResource(R.drawable.icon_daishenhe);
			}else if (TextUtils.equals(""+ TypeEnum.REJECTONLINE .getValue(), msgInfo.status )) {//医生拒绝
				actionLayout.setVisibility(View.GONE);
				onlineChatButton.setVisibility(View.GONE);	
				statusIcon.setBackgroundResource(R.drawable.icon_yijujue);
			}else if (TextUtils.equals(""+ TypeEnum.ENDONLINE. getValue(), msgInfo.status)) {//结束在线咨询
				actionLayout.setVisibility(View.GONE);
				onlineChatButton.setVisibility(View.VISIBLE);
				statusIcon.setBackgroundResource(R.drawable.icon_yijinzhi);
			}
			
		}
		// The photo loads only when a URL is present, through a new BitmapUtils built on the
		// application context.
		if (!TextUtils.isEmpty(msgInfo.photo)) {
			BitmapUtils bitmapUtils = new BitmapUtils(
					getApplicationContext());
			bitmapUtils.display(photoImage, msgInfo.photo);
		}
	}
	
	private void loadCaseData() {		
		
		RequestParams params = new RequestParams();
		// Both headers come from values stored by AppUtils, and the action requests in
		// sendActionRequest send them the same way.
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		// The patient id field depends on the flow: patientId for registrations, userId for
		// consultations; with any other whereFrom no patientId is sent.
		if (TextUtils.equals("1", whereFrom)) {
			params.addBodyParameter("patientId", msgInfo.patientId);
		}
		if (TextUtils.equals("2", whereFrom)) {
			params.addBodyParameter("patientId", msgInfo.userId);
		}
		// The dialog is shown here and is not dismissed anywhere in this class.
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		// The record id is added as the last path segment, e.g. medicalUrl + "/" + "42".
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl+"/"+msgInfo.medicalRecordId, params,
				CaseUpdateBean.class, new PatientMessageResponseListener(this));
	}
	
	/**
	 * Patient fields come from msgInfo and case fields from bean.data; each case row is hidden
	 * when its value is empty, so only filled sections take up space.
	 */
	final void showPrescriptionDetail(CaseUpdateBean bean) {
		//姓名
		if (TextUtils.isEmpty(msgInfo.userName)) {
			nameText.setText("");
		} else {
			nameText.setText(msgInfo.userName);
		}
		//性别
		if (TextUtils.isEmpty(msgInfo.sex)) {
			sexText.setText("");
		} else {
			// "0" shows female; any other non-empty value shows male.
			sexText.setText(msgInfo.sex.equals("0")?"女":"男");
		}
		//年龄
		if (TextUtils.isEmpty(msgInfo.age)) {
			ageText.setText("");
		} else {
			ageText.setText(msgInfo.age);
		}
		//加号时间/在线咨询时间
		if (TextUtils.equals("1", whereFrom)) {
			typeLabel.setText("加号");
			String dates = msgInfo.additionalRegisterTime;
			if (!TextUtils.isEmpty(dates)) {
				// date part stays, the time part becomes morning/afternoon/evening
				String[] split = dates.split(" ");
				if (split[1].equals("09:00:00.0")) {
					split[1] = "上午";
				}else if (split[1].equals("15:00:00.0")) {
					split[1] = "下午";
				}else if (split[1].equals("20:00:00.0")) {
					split[1] = "晚上";
				}
				dateText.setText(split[0]+" "+split[1]);
			}
		}else {
			typeLabel.setText("在线咨询");
			String dates = msgInfo.createTime;
			// createTime is read as epoch milliseconds and shown as a day in the device's default
			// time zone; a null or non-numeric value throws NumberFormatException.
			Date date = new Date(Long.parseLong(dates));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(date);
			dateText.setText(time);
		}
		//病名
		if (TextUtils.isEmpty(bean.data.diseaseName)) {
			diseaseLayout.setVisibility(View.GONE);
		} else {
			diseaseLayout.setVisibility(View.VISIBLE);
			diseaseText.setText(bean.data.diseaseName);
		}
		//医院
		if (TextUtils.isEmpty(bean.data.hospitalName)) {
			hospitalLayout.setVisibility(View.GONE);
		} else {
			hospitalLayout.setVisibility(View.VISIBLE);
			hospitalText.setText(bean.data.hospitalName);
		}
		//科室
		if (TextUtils.isEmpty(bean.data.departmentName)) {
			departmentLayout.setVisibility(View.GONE);
		} else {
			departmentLayout.setVisibility(View.VISIBLE);
			departmentText.setText(bean.data.departmentName);
		}
		//就诊时间
		if(TextUtils.isEmpty(bean.data.visitTime)){
			visitTimeLayout.setVisibility(View.GONE);
		}else{
			visitTimeLayout.setVisibility(View.VISIBLE);
			// visitTime is likewise epoch milliseconds, shown down to the second.
			Date date = new Date(Long.parseLong(bean.data.visitTime));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(date);
			visitTimeText.setText(time);
		}
		//病情描述
		if (TextUtils.isEmpty(bean.data.diseaseDescription)) {
			descriptionLayout.setVisibility(View.GONE);
		} else {
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(bean.data.diseaseDescription);
		}
		//用药信息
		if (TextUtils.isEmpty(bean.data.medication)) {
			medicationLayout.setVisibility(View.GONE);
		} else {
			medicationLayout.setVisibility(View.VISIBLE);
			medicationText.setText(bean.data.medication);
		}
		//诊断信息
		if (TextUtils.isEmpty(bean.data.diagnosisMessage)) {
			diagnosisLayout.setVisibility(View.GONE);
		} else {
			diagnosisLayout.setVisibility(View.VISIBLE);
			diagnosisText.setText(bean.data.diagnosisMessage);
		}
		//医生留言
		if(TextUtils.equals("1", whereFrom)){
			if (TextUtils.isEmpty(msgInfo.note)) {
				noteLayout.setVisibility(View.GONE);
			} else {
				noteLayout.setVisibility(View.VISIBLE);
				noteText.setText(msgInfo.note);
			}
		}else if(TextUtils.equals("2", whereFrom)){
			if (TextUtils.isEmpty(msgInfo.doctorNote)) {
				noteLayout.setVisibility(View.GONE);
			} else {
				noteLayout.setVisibility(View.VISIBLE);
				noteText.setText(msgInfo.doctorNote);
			}
		}

        // A null or empty image list hides the grid; otherwise initImageGrid builds it from
        // caseData, not from bean.
        if ( bean.data.images == null || bean.data.images.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);
            initImageGrid();
        }
		// Click listeners are attached only here, so the buttons do nothing until the details have
		// been shown.
		backLayout.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		onlineChatButton.setOnClickListener(this);
	}
	
    private void initImageGrid() {
        gridMode = 1;
        // Throws if caseData or its image list is null, which is why caseData must already be set
        // when this runs.
        int count = caseData.data.images.size();
        imageUrls = new String[count];
        thumbnailUrls = new String[count];
        imageIds = new String[count];
        if (count > 0) {
            // Fills each array at the same index from one image entry, keeping the three arrays
            // aligned for the adapter.
            for (int i = 0; i < count; i++) {
                imageUrls[i] = caseData.data.images.get(i).getUrl();
                thumbnailUrls[i] = caseData.data.images.get(i).getThumbnailUrl();
                imageIds[i] = caseData.data.images.get(i).getId();
            }
            gridAdapter = new MyGridViewAdapter(this, imageIds, imageUrls, thumbnailUrls, imageGrid, 1, 1);
            imageGrid.setAdapter(gridAdapter);
        }else {
            imageUrls = new String[0];
            thumbnailUrls = new String[0];
            imageIds = new String[0];
            gridAdapter = new MyGridViewAdapter(this,imageIds, imageUrls, thumbnailUrls,imageGrid, 1, 1);
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.patientmessage_rl_backLayout:
			finish();
			break;
		// Refusing restyles the button and hands over to MessageRefusedActivity, then closes this
		// screen. Consultations pass only userId; registrations also pass the reject URL and the
		// request id.
		case R.id.patientmessage_bt_refuseButton:
			refuseButton.setBackgroundColor(getResources().getColor(
					R.color.button_bg));
			refuseButton.setTextColor(getResources().getColor(
					R.color.white));

			Intent intent = new Intent(this, MessageRefusedActivity.class);
			intent.putExtra("isWhere", whereFrom);
			if("2".equals(whereFrom)){
				intent.putExtra("patientId", msgInfo.userId);
			}else if("1".equals(whereFrom)){
				intent.putExtra("patientId", msgInfo.patientId);
				intent.putExtra("submitUrl", ApiUrls.addrRejectUrl);
				intent.putExtra("id", msgInfo.id);
			}
			startActivity(intent);
			finish();
			break;
		// Agreeing posts at most once per screen because of the requested flag. Consultations post
		// to consultationAgreeUrl unchanged, while registrations add the request id, e.g.
		// addrAcceptUrl + "7".
		case R.id.patientmessage_bt_agreeButton:
			agreeButton.setBackgroundColor(getResources().getColor(
					R.color.white));
			agreeButton.setTextColor(getResources().getColor(
					R.color.green_text));
			// 同意操作
			if("2".equals(whereFrom)){
				if (!requested) {
					requested = true;
					sendActionRequest(ApiUrls.consultationAgreeUrl);
				}
			}else if("1".equals(whereFrom)){
				if (!requested) {
					requested = true;
					sendActionRequest(ApiUrls.addrAcceptUrl+msgInfo.id);
				}
			}
			break;
		// Both flows open MessageRefusedActivity with isCancel "1" and the same extras, then close
		// this screen.
		case R.id.patientmessage_bt_cancelButton://取消
			cancelButton.setBackgroundResource(R.drawable.message_read);
			if (TextUtils.equals("1", whereFrom)) {
				Intent intent1 = new Intent(this,
						MessageRefusedActivity.class);
				intent1.putExtra("isWhere", whereFrom);
				intent1.putExtra("isCancel", "1");
				intent1.putExtra("patientId", msgInfo.patientId);
				intent1.putExtra("id", msgInfo.id);
				startActivity(intent1);
				finish();
			}else if(TextUtils.equals("2", whereFrom)){
				Intent intent2 = new Intent(this,
						MessageRefusedActivity.class);
				intent2.putExtra("isWhere", whereFrom);
				intent2.putExtra("isCancel", "1");
				intent2.putExtra("patientId", msgInfo.patientId);
				intent2.putExtra("id", msgInfo.id);
				startActivity(intent2);
				finish();
			}
			break;
		case R.id.patientmessage_bt_chatButton:
			openOnlineChat();
			break;
		default:
			break;
		}
	}

	private void openOnlineChat() {
		LogUtils.debug(msgInfo.status);

		// Conversation ids are "102" + own chat user name + patient chat user name + request id,
		// e.g. "102" + "docA" + "patB" + "9" gives "102docApatB9"; sendAcceptMessage builds the
		// same id so both refer to one conversation.
		String muliconversationId = "102"+ AppUtils.getString("easemobUserName") + msgInfo.easemobUserName + msgInfo.id;
		EMConversation conversation = EMChatManager.getInstance().getConversation(muliconversationId);
		//第一次发在线咨询的时候先发个消息，即对方让我看在线，我就再发送一个消息给对方
		if (conversation == null) {
			sendAcceptMessage(msgInfo.easemobUserName, msgInfo.userId,msgInfo.userName,msgInfo.status);
		}
		// The chat screen gets the patient's chat name, display name, ids and status, plus the
		// fromonLine flag set to true.
		Intent intent = new Intent(this, OnLineChatActivity.class);
		intent.putExtra("userId", msgInfo.easemobUserName);
		intent.putExtra("userName", msgInfo.userName);
		intent.putExtra("muliconversationId", muliconversationId);
		intent.putExtra("patientId", msgInfo.userId);
		intent.putExtra("onLineStatus", msgInfo.status);
		intent.putExtra("onlineId", msgInfo.id);
		intent.putExtra("fromonLine", true);
		startActivity(intent);
	}

	/**
	 * Builds a text message and stores it locally with saveMessage instead of sending it. It is
	 * created as a received message but then marked as sent with status SUCCESS, so it shows as an
	 * outgoing message that has already been delivered.
	 */
	final void sendAcceptMessage(String easemobUserName,String userId,String userName,String onLineStatus) {
		EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
		// 参数为要发送的消息内容
		TextMessageBody messageBody = new TextMessageBody("您已接受在线咨询" + userName+",现在可以聊天了");
		message.addBody(messageBody);
		// 聊天类型，单聊或者群聊
		message.setChatType(ChatType.Chat);
		// 发送人环信id
		message.setFrom(AppUtils.getString("easemobUserName"));
		// 接收人环信id
		String muliconversationId = "102"+ AppUtils.getString("easemobUserName") + easemobUserName +msgInfo.id;
		// The recipient is the composite conversation id, not the patient's chat user name, so the
		// message files under the same conversation openOnlineChat looks up.
		message.setTo(muliconversationId);
		// 消息状态
		message.status = Status.SUCCESS;
		// 消息id
		String id = UUID.randomUUID().toString();
		message.setMsgId(id);
		// 消息方向
		message.direct = Direct.SEND;
		// The patient name is saved in preferences under the conversation id as the key.
		PreferenceUtils.saveString(this, muliconversationId, userName);
		// 保存消息
		EMChatManager.getInstance().saveMessage(message);
		// The conversation is fetched after saving so the extension field attaches to the one that
		// holds the message; if it is still null, no metadata is written.
		EMConversation conversations = EMChatManager.getInstance().getConversation(muliconversationId);
		//扩展字段
		if (conversations != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("conversationType", ""+ MDTConversationType.MDTConversationTypeOnline.getValue());
			map.put("patienteasonobId", easemobUserName);
			map.put("patientName", userName);
			map.put("patientId", userId);
			map.put("onlineId", msgInfo.id);
			map.put("onLineStatus", onLineStatus);
			Gson gson = new Gson();
			// Serialised as a flat JSON object of strings, e.g.
			// {"patientName":"...","onlineId":"9",...}, with the key order depending on HashMap.
			String ext = gson.toJson(map);
			conversations.setExtField(ext);
		}
		// Vibrates and plays the notification tone for the stored message, as if it had just
		// arrived.
		HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
	}
	
	private void sendActionRequest(String url) {		
		// 同意操作
		RequestParams param = new RequestParams();
		param.addHeader("accessToken", AppUtils.getString("accessToken"));
		param.addHeader("openId", AppUtils.getString("openId"));
		if (TextUtils.equals("1", whereFrom)) {
			param.addBodyParameter("patientId", msgInfo.patientId);
		} else if (TextUtils.equals("2", whereFrom)) {
			param.addBodyParameter("patientId", msgInfo.userId);
		}
		// The reply is parsed as FriendCodeData and handled by FriendCodeResponseListener.
		HttpManager.requestData(HttpMethod.POST, url, param,
				FriendCodeData.class, new FriendCodeResponseListener(this));
	}
	
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(400);
        finish();
    }
}
