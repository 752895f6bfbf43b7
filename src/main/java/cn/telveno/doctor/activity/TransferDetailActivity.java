/*
 * Shows the detail of one patient referral, passed in as an InSelfInfo extra, and lets the doctor
 * act on it. onCreate stores the extras and starts loadCaseData, which posts the patient id to the
 * medical-record endpoint and hands the response to CaseUpdateListener along with this activity.
 * showCaseDetail then fills the case rows and thumbnails. initViews binds the views and paints the
 * referral's own fields, and it must run before showCaseDetail, which uses the buttons and rows it
 * assigns. Clicks go through clickListener to a callback request, the referral chat, accepting, or
 * leaving a message, and image clicks open the full image list.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.entity.InSelfInfo;
import cn.telveno.doctor.entity.TransferAcceptResult;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.CustomerMessageManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;
import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferDetailActivity extends Activity {

	/**
	 * Referral read from the "InSelfInfo" extra. Every screen field, request id and chat parameter
	 * is read from it, so it must be non-null before any other method runs.
	 */
	InSelfInfo transferInfo;
	/**
	 * Read from preferences in loadCaseData and acceptTransfer, and reused by the thumbnail
	 * loaders in showCaseDetail.
	 */
	private String accessToken;
	private String openId;
	/**
	 * A new dialog replaces this one on each request, so only the latest dialog is reachable
	 * through this field.
	 */
	LoadingDialog loadingDialog;
	private ImageView backButton;
	private ImageView messageIcon;
	private Button chatButton;
	private ImageView statusImage;
	private ImageView extraIcon;

	private CircularImage patientAvatar;

	private TextView patientNameText;
	private TextView ageText;
	private TextView sexText;
	private TextView roleLabel;
	private TextView doctorNameText;
	private TextView doctorFromNoteText;
	private TextView doctorToNoteText;
	private TextView diseaseNameText;
	private TextView hospitalNameText;
	private TextView departmentText;
	private TextView visitTimeText;
	private TextView diseaseDescriptionText;
	private TextView diagnosisText;
	private TextView medicationText;

	private LinearLayout diseaseRow;
	private LinearLayout hospitalRow;
	private LinearLayout departmentRow;
	private LinearLayout visitTimeRow;
	private LinearLayout descriptionRow;
	private LinearLayout medicationRow;
	private LinearLayout diagnosisRow;
	private LinearLayout doctorToNoteRow;
	private RelativeLayout imagesLayout;

	private View diseaseDivider;
	private View hospitalDivider;
	private View departmentDivider;
	private View visitTimeDivider;
	private View descriptionDivider;
	private View medicationDivider;
	private View diagnosisDivider;

	private LinearLayout actionBar;

	private Button acceptButton;
	private Button leaveMessageButton;

	private ImageView firstImage;
	private ImageView secondImage;
	private ImageView thirdImage;
	private ImageView fourthImage;

	/**
	 * Value of the "isWhere" extra. "1000" selects the incoming-referral wording for the title and
	 * the doctor label, and any other value selects the outgoing wording.
	 */
	private String fromWhere;
	/**
	 * Static handle to the most recently created instance, overwritten in each onCreate so code
	 * outside this class can reach the open screen.
	 */
	public static Activity currentActivity;

	private TextView titleText;

	/**
	 * Image list of the loaded case, kept so imageClickListener can pass the whole list to
	 * CaseImageListActivity.
	 */
	List<Image> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_detail);
		transferInfo = (InSelfInfo) getIntent().getSerializableExtra(
				"InSelfInfo");
		fromWhere=getIntent().getStringExtra("isWhere");
		currentActivity = this;
		// Views are not bound here, so initViews has to run before showCaseDetail touches them.
		loadCaseData();
	}

	/**
	 * Binds every view, wires the header click listeners and fills the fields that come straight
	 * from transferInfo, with no network data involved.
	 */
	final void initViews() {
		backButton = (ImageView) findViewById(R.id.transfer_detail_back_button);
		extraIcon = (ImageView) findViewById(R.id.case_userinfo_extra_icon);
		patientAvatar = (CircularImage) findViewById(R.id.case_userinfo_avatar);
		titleText = (TextView) findViewById(R.id.transfer_detail_title);
		messageIcon = (ImageView) findViewById(R.id.transfer_in_detail_message_icon);
		chatButton = (Button) findViewById(R.id.transfer_in_detail_chat_button);
		statusImage = (ImageView) findViewById(R.id.detail_status);
		backButton.setOnClickListener(clickListener);
		messageIcon.setOnClickListener(clickListener);
		chatButton.setOnClickListener(clickListener);
		diseaseNameText = (TextView) findViewById(R.id.transfer_detail_disease_name_text);
		roleLabel = (TextView) findViewById(R.id.case_userinfo_doctor_label);
		patientNameText = (TextView) findViewById(R.id.case_userinfo_name);
		doctorToNoteText = (TextView) findViewById(R.id.case_userinfo_doctor_resp_note);
		doctorFromNoteText = (TextView) findViewById(R.id.case_userinfo_doctor_transfer_note);
		ageText = (TextView) findViewById(R.id.case_userinfo_age);
		sexText = (TextView) findViewById(R.id.case_userinfo_sex);
		diseaseDescriptionText = (TextView) findViewById(R.id.transfer_detail_disease_description_text);
		hospitalNameText = (TextView) findViewById(R.id.transfer_detail_hospital_name_text);
		departmentText = (TextView) findViewById(R.id.transfer_detail_department_text);
		medicationText = (TextView) findViewById(R.id.transfer_detail_medication_text);
		diagnosisText = (TextView) findViewById(R.id.transfer_detail_diagnosis_text);
		doctorNameText = (TextView) findViewById(R.id.case_userinfo_doctor_name);
		visitTimeText = (TextView) findViewById(R.id.transfer_detail_visit_time_text);

		diseaseRow = (LinearLayout) findViewById(R.id.transfer_detail_disease_row);
		hospitalRow = (LinearLayout) findViewById(R.id.transfer_detail_hospital_row);
		departmentRow = (LinearLayout) findViewById(R.id.transfer_detail_department_row);
		visitTimeRow = (LinearLayout) findViewById(R.id.transfer_detail_visit_time_row);
		descriptionRow = (LinearLayout) findViewById(R.id.transfer_detail_disease_description_row);
		medicationRow = (LinearLayout) findViewById(R.id.transfer_detail_medication_row);
		diagnosisRow = (LinearLayout) findViewById(R.id.transfer_detail_diagnosis_row);
		doctorToNoteRow = (LinearLayout) findViewById(R.id.case_userinfo_doctor_resp_row);
		imagesLayout = (RelativeLayout) findViewById(R.id.caseinfo_images_layout);

		// action bar row
		actionBar = (LinearLayout) findViewById(R.id.self_in_detail_actionbar);

		acceptButton = (Button) findViewById(R.id.self_in_detail_accept_button);
		leaveMessageButton = (Button) findViewById(R.id.self_in_detail_leave_message);

		// Field names and layout ids are crossed here: firstImage is the view with the "fouth" id
		// and fourthImage is the one with the "first" id, so the first thumbnail in showCaseDetail
		// lands in that view.
		firstImage = (ImageView) findViewById(R.id.caseinfo_image_fouth);
		secondImage = (ImageView) findViewById(R.id.caseinfo_image_second);
		thirdImage = (ImageView) findViewById(R.id.caseinfo_image_third);
		fourthImage = (ImageView) findViewById(R.id.caseinfo_image_first);

		diseaseDivider = findViewById(R.id.transfer_detail_disease_divider);
		hospitalDivider = findViewById(R.id.transfer_detail_hospital_divider);
		departmentDivider = findViewById(R.id.transfer_detail_department_divider);
		visitTimeDivider = findViewById(R.id.transfer_detail_visit_time_divider);
		descriptionDivider = findViewById(R.id.transfer_detail_description_divider);
		medicationDivider = findViewById(R.id.transfer_detail_medication_divider);
		diagnosisDivider = findViewById(R.id.detail_diseasedos_divider);
		
		if(fromWhere.equals("1000")){
			titleText.setText("转给我的");
		}else{
			titleText.setText("我的转诊");
		}
		
		// Each TypeEnum value is turned into decimal text with "" + so it can match the string
		// status. An empty status, or one matching none of the four, leaves the layout's default
		// icon and visibilities.
		if (!TextUtils.isEmpty(transferInfo.getStatus())) {
			if (TextUtils.equals("" + TypeEnum.AGREETRANSFER.getValue(),
					transferInfo.getStatus())) {
				statusImage
						.setImageResource(R.drawable.orderdetail_icon_status_ok);
				// Agreed referral: the accept/leave-message bar is hidden and chat is offered.
				actionBar.setVisibility(View.GONE);
				chatButton.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals("" + TypeEnum.FINISHTRANSFER.getValue(),
					transferInfo.getStatus())) {
				statusImage
						.setImageResource(R.drawable.orderdetail_icon_status_completed);
				actionBar.setVisibility(View.GONE);
				chatButton.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals("" + TypeEnum.WAITTRANSFER.getValue(),
					transferInfo.getStatus())) {
				statusImage
						.setImageResource(R.drawable.orderdetail_icon_status_wait);
				// A waiting referral is the only case that shows the accept and leave-message bar,
				// and it hides the chat button.
				actionBar.setVisibility(View.VISIBLE);
				chatButton.setVisibility(View.GONE);
			} else if (TextUtils.equals("" + TypeEnum.REFUSETRANSFER.getValue(),
					transferInfo.getStatus())) {
				statusImage
						.setImageResource(R.drawable.orderdetail_icon_status_denied);
				// Refused referral: no action bar and no chat.
				actionBar.setVisibility(View.GONE);
				chatButton.setVisibility(View.GONE);
			}
		}
		patientNameText.setText(transferInfo.getPatientName());
		ageText.setText(transferInfo.getAge());
		// Sex "1" shows the male label, and any other value, null included, shows the female
		// label.
		if ("1".equals(transferInfo.getSex())) {
			sexText.setText("男");

		} else {
			sexText.setText("女");
		}
		doctorFromNoteText.setText(transferInfo.getDoctorFromNote());
		// The receiving doctor's note row is made visible only when a note exists; otherwise it
		// keeps the visibility set in the layout.
		if (!TextUtils.isEmpty(transferInfo.getDoctorToNote())) {
			doctorToNoteRow.setVisibility(View.VISIBLE);
			doctorToNoteText.setText(transferInfo.getDoctorToNote());
		}

		// A non-empty photo URL is loaded asynchronously by xUtils BitmapUtils; otherwise the
		// default patient avatar is shown.
		if (!TextUtils.isEmpty(transferInfo.getPhoto())) {
			BitmapUtils bitmapManager = new BitmapUtils(
					getApplicationContext());
			bitmapManager.display(patientAvatar, transferInfo.getPhoto());
		} else {
			patientAvatar.setImageResource(R.drawable.patientlist_avatar_normal);
		}

	}

	/**
	 * Opens the referral chat with the patient, creating the conversation first when the chat SDK
	 * has none for the derived id.
	 */
	final void openConversation() {
		LogUtils.debug(transferInfo.getStatus());
		String userToken = AppUtils.getPreference("easemobUserName");
		// The id joins "101", the logged-in chat user name, the patient's chat user name and the
		// referral id with no separators; for user "d1", patient "p2" and referral "7" it is
		// "101d1p27".
		String muliconversationId = "101" + userToken
				+ transferInfo.patientEasemobUserName
				+ transferInfo.getId();
		EMConversation conversation = EMChatManager.getInstance().getConversation(muliconversationId);
		// When no conversation exists, a referral message is sent to self to create it.
		if (conversation == null) {
			CustomerMessageManager.sendTransferMessageToSelf(null,
					this, transferInfo.patientEasemobUserName,
					transferInfo.getPatientName(), transferInfo.getId(),
					transferInfo.getStatus());

		}
		// The chat screen receives the same derived id plus the referral id and status, and
		// fromTransferDetail marks where it was opened from.
		Intent intent = new Intent(TransferDetailActivity.this,
				TransferChatActivity.class);
		intent.putExtra("userId", transferInfo.patientEasemobUserName);
		intent.putExtra("userName", transferInfo.getPatientName());
		intent.putExtra("muliconversationId", muliconversationId);
		intent.putExtra("transferId", transferInfo.getId());
		intent.putExtra("transferStatus", transferInfo.getStatus());
		intent.putExtra("fromTransferDetail", true);
		startActivity(intent);

	}

	/**
	 * Requests the case record by POST to medicalUrl/<medicalRecordId>, with the patient id in the
	 * body and the stored token and open id as headers. The loading dialog is shown first, and the
	 * CaseUpdateBean result goes to CaseUpdateListener.
	 */
	private void loadCaseData() {
		RequestParams params = new RequestParams();
		accessToken = AppUtils.getPreference("accessToken");
		openId = AppUtils.getPreference("openId");
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		params.addBodyParameter("patientId", transferInfo.getPatientId());
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl + "/"
				+ transferInfo.getMedicalRecordId(), params,
				CaseUpdateBean.class, new CaseUpdateListener(this));

	}

	/**
	 * Fills the case section from a loaded CaseUpdateBean. Each optional text field follows one
	 * rule: null or empty hides its row, otherwise the row and its divider are shown and the text
	 * is set. The action buttons get their listener here, so they respond only after a case has
	 * loaded.
	 */
	final void showCaseDetail(CaseUpdateBean result) {
		acceptButton.setOnClickListener(clickListener);
		leaveMessageButton.setOnClickListener(clickListener);
		// Same "1000" switch as the title: incoming shows the referring-doctor label, otherwise
		// the label names the doctor the referral was sent to.
		if(fromWhere.equals("1000")){
			roleLabel.setText("转诊医生：");
		}else{
			roleLabel.setText("转诊给：");
		}
		
		doctorNameText.setVisibility(View.VISIBLE);
		doctorNameText.setText(transferInfo.getDoctorName());
		messageIcon.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(result.data.diseaseName)) {
			diseaseRow.setVisibility(View.GONE);
		} else {
			diseaseRow.setVisibility(View.VISIBLE);
			diseaseDivider.setVisibility(View.VISIBLE);
			diseaseNameText.setText(result.data.diseaseName);
		}

		if (TextUtils.isEmpty(result.data.hospitalName)) {
			hospitalRow.setVisibility(View.GONE);
		} else {
			hospitalRow.setVisibility(View.VISIBLE);
			hospitalDivider.setVisibility(View.VISIBLE);
			hospitalNameText.setText(result.data.hospitalName);
		}
		if (TextUtils.isEmpty(result.data.departmentName)) {
			departmentRow.setVisibility(View.GONE);
		} else {
			departmentRow.setVisibility(View.VISIBLE);
			departmentDivider.setVisibility(View.VISIBLE);
			departmentText.setText(result.data.departmentName);
		}
		if (TextUtils.isEmpty(result.data.visitTime)) {
			visitTimeRow.setVisibility(View.GONE);
		} else {
			visitTimeRow.setVisibility(View.VISIBLE);
			visitTimeDivider.setVisibility(View.VISIBLE);
			// visitTime is epoch milliseconds as decimal text, formatted as a date in the device
			// time zone; "0" gives 1970-01-01 in UTC. Text that is not a number makes
			// Long.parseLong throw NumberFormatException.
			Date date = new Date(Long.parseLong(result.data.visitTime));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(date);
			visitTimeText.setText(time);
		}
		if (TextUtils.isEmpty(result.data.diseaseDescription)) {
			descriptionRow.setVisibility(View.GONE);
		} else {
			descriptionRow.setVisibility(View.VISIBLE);
			descriptionDivider.setVisibility(View.VISIBLE);
			diseaseDescriptionText.setText(result.data.diseaseDescription);
		}
		if (TextUtils.isEmpty(result.data.medication)) {
			medicationRow.setVisibility(View.GONE);
		} else {
			medicationRow.setVisibility(View.VISIBLE);
			medicationDivider.setVisibility(View.VISIBLE);
			medicationText.setText(result.data.medication);
		}
		if (TextUtils.isEmpty(result.data.diagnosisMessage)) {
			diagnosisRow.setVisibility(View.GONE);
		} else {
			diagnosisRow.setVisibility(View.VISIBLE);
			diagnosisDivider.setVisibility(View.VISIBLE);
			diagnosisText.setText(result.data.diagnosisMessage);
		}
		// A null or empty image list hides the whole images block.
		if (result.data.images == null || result.data.images.size() == 0) {
			imagesLayout.setVisibility(View.GONE);
		} else {
			imagesLayout.setVisibility(View.VISIBLE);
			images = new ArrayList<Image>();
			images = result.data.images;
			// One image: only the first view gets a thumbnail and a click listener, and the second
			// and third views are hidden.
			if (result.data.images.size() == 1) {
				secondImage.setVisibility(View.GONE);
				thirdImage.setVisibility(View.GONE);
				ThumbnailLoader thumbnailLoader = new ThumbnailLoader(
						TransferDetailActivity.this,
						result.data.images.get(0).getId(), openId, accessToken);
				thumbnailLoader.load(
						result.data.images.get(0).getThumbnailUrl(),
						firstImage);
				firstImage.setOnClickListener(imageClickListener);
			} else if (result.data.images.size() == 2) {
				// Two images: the third view is hidden and the first two are loaded, each loader
				// built with that image's id and the stored credentials.
				thirdImage.setVisibility(View.GONE);
				ThumbnailLoader thumbnailLoader = new ThumbnailLoader(
						TransferDetailActivity.this,
						result.data.images.get(0).getId(), openId, accessToken);
				thumbnailLoader.load(
						result.data.images.get(0).getThumbnailUrl(),
						firstImage);

				// second image
				ThumbnailLoader thumbnailLoader2 = new ThumbnailLoader(
						TransferDetailActivity.this,
						result.data.images.get(1).getId(), openId, accessToken);
				thumbnailLoader2.load(
						result.data.images.get(1).getThumbnailUrl(),
						secondImage);

				firstImage.setOnClickListener(imageClickListener);
				secondImage.setOnClickListener(imageClickListener);

			}

			else {
				// first image
				ThumbnailLoader thumbnailLoader = new ThumbnailLoader(
						TransferDetailActivity.this,
						result.data.images.get(0).getId(), openId, accessToken);
				thumbnailLoader.load(
						result.data.images.get(0).getThumbnailUrl(),
						firstImage);

				// second image
				ThumbnailLoader thumbnailLoader2 = new ThumbnailLoader(
						TransferDetailActivity.this,
						result.data.images.get(1).getId(), openId, accessToken);
				thumbnailLoader2.load(
						result.data.images.get(1).getThumbnailUrl(),
						secondImage);

				// third image
				ThumbnailLoader thumbnailLoader3 = new ThumbnailLoader(
						TransferDetailActivity.this,
						result.data.images.get(2).getId(), openId, accessToken);
				thumbnailLoader3.load(
						result.data.images.get(2).getThumbnailUrl(),
						thirdImage);
				// With three or more images, only the first three are loaded as thumbnails.
				// Clicking any of the four views, including one without a thumbnail of its own,
				// opens the full list.
				firstImage.setOnClickListener(imageClickListener);
				secondImage.setOnClickListener(imageClickListener);
				thirdImage.setOnClickListener(imageClickListener);
				fourthImage.setOnClickListener(imageClickListener);

			}
		}
	}

	/**
	 * Routes header and action-bar clicks by view id. The accept and leave-message cases fire only
	 * after showCaseDetail has attached this listener to those buttons.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.transfer_detail_back_button:
				finish();
				break;
			case R.id.transfer_in_detail_message_icon:
				// The message icon posts the referral doctor's id to the callback endpoint rather
				// than opening a chat.
				transferTo(transferInfo.getDoctorId());
				break;
			case R.id.transfer_in_detail_chat_button:
				openConversation();
				break;
			case R.id.self_in_detail_accept_button:
				acceptTransfer();
				break;
			case R.id.self_in_detail_leave_message:
				Intent intent = new Intent(getApplicationContext(),
						TransferLeaveMsgActivity.class);
				intent.putExtra("fromId", transferInfo.getDoctorId());
				intent.putExtra("Id", transferInfo.getId());
				startActivity(intent);
				// The detail screen closes after starting the leave-message screen, so going back
				// from there skips this referral.
				finish();
				break;
			}
		}
	};

	/**
	 * Posts toId to callbackUrl with the stored credentials through a plain xUtils HttpUtils call,
	 * showing a new loading dialog; CallDialCallback handles the response.
	 */
	private void transferTo(String toId) {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
		params.addHeader("openId", AppUtils.getPreference("openId"));
		params.addBodyParameter("toId", toId);
		httpUtils.send(HttpMethod.POST, ApiUrls.callbackUrl, params,
				new CallDialCallback(this));
	}

	/**
	 * Accepts the referral by POST to referralDAcceptUrl/<referral id>, sending the referring
	 * doctor's id as fromId after re-reading the stored token and open id. The
	 * TransferAcceptResult goes to TransferAcceptListener.
	 */
	final void acceptTransfer() {
		RequestParams params = new RequestParams();
		accessToken = AppUtils.getPreference("accessToken");
		openId = AppUtils.getPreference("openId");
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		params.addBodyParameter("fromId", transferInfo.getDoctorId());
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.referralDAcceptUrl
				+ "/" + transferInfo.getId(), params,
				TransferAcceptResult.class, new TransferAcceptListener(this));
	}

	/**
	 * Each of the four image ids opens CaseImageListActivity with the whole images list, cast to
	 * Serializable for the extra and started through AppUtils.startActivitySafely.
	 */
	private OnClickListener imageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.caseinfo_image_fouth:
			case R.id.caseinfo_image_third:
			case R.id.caseinfo_image_second:
			case R.id.caseinfo_image_first:
				Intent intent = new Intent(TransferDetailActivity.this,
						CaseImageListActivity.class);
				intent.putExtra("images", (Serializable) images);
				AppUtils.startActivitySafely(intent);
				break;
			}
		}
	};

}
