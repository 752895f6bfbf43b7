/*
 * Shows a doctor's profile and lets the user open a chat with them. loadData reads the extras and
 * starts a POST to the doctor URL, with the other party's openId in the path and the stored token
 * and openId as headers. DoctorDetailListener gets the response, and showDoctorDetail fills the
 * views that createView looked up. The chat button opens ChatActivity only when both the chat name
 * and the display name extras are present.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.DoctorDetail;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class DoctorDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView avatarView;
	private Button chatButton;
	private ImageView backButton;
	private TextView userNameView;
	private TextView jobTitleView;
	private TextView hospitalView;
	private TextView departmentView;
	private TextView cityView;
	private TextView expertiseView;
	private RelativeLayout backLayout;
	LoadingDialog loadingDialog;
	private String userName;
	/**
	 * From the "easemobUserName" extra; an empty value turns chat off.
	 */
	private String easemobUserName;
	private String otherOpenId;
	private String groupType;

	@Override
	protected LoadData loadData() {
		
		// otherOpenId is read here and again inside loadDoctorDetail from the same intent, so both
		// reads give the same value.
		groupType = getIntent().getStringExtra("groupType");
		otherOpenId = getIntent().getStringExtra("otherOpenId");
		
		loadDoctorDetail();
		return LoadData.SUCCESS;
	}

	private void loadDoctorDetail() {
		Intent intent = getIntent();
		easemobUserName = intent.getStringExtra("easemobUserName");// 不为空时跳到聊天界面，为空时不能聊天
		userName = intent.getStringExtra("userName");
		otherOpenId = intent.getStringExtra("otherOpenId");
		String accessToken = AppUtils.getStoredValue("accessToken");
		String openId = AppUtils.getStoredValue("openId");

		// Each empty-value check only shows a toast. None of them returns, so the request below is
		// built either way.
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
		}

		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
		}

		if (TextUtils.isEmpty(otherOpenId)) {
			AppUtils.showToast("otherOpenId为空");
		}

		RequestParams params = new RequestParams();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);

		// The cast throws at run time if context is not an Activity.
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.show();

		HttpManager.requestData(HttpMethod.POST, ApiUrls.doctorUrl +"/"+ otherOpenId,
				params, DoctorDetail.class, new DoctorDetailListener(this));
	}

	/**
	 * Copies each non-empty field of detail.data into its view, and an empty or null field leaves
	 * that view's layout text in place. detail.data must be non-null, and the views must already
	 * exist, so createView has to have run first.
	 */
	void showDoctorDetail(DoctorDetail detail) {
		if (!TextUtils.isEmpty(detail.data.userName)) {
			userNameView.setText(detail.data.userName);
		}

		if (!TextUtils.isEmpty(detail.data.city)) {
			cityView.setText(detail.data.city);
		}

		if (!TextUtils.isEmpty(detail.data.photo)) {
			// A new BitmapUtils is made on each call and loads the photo address into the avatar
			// view.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(avatarView, detail.data.photo);
		}

		if (!TextUtils.isEmpty(detail.data.departmentName)) {
			departmentView.setText(detail.data.departmentName);
		}

		if (!TextUtils.isEmpty(detail.data.hospitalName)) {
			hospitalView.setText(detail.data.hospitalName);
		}

		if (!TextUtils.isEmpty(detail.data.jobTitleName)) {
			jobTitleView.setText(detail.data.jobTitleName);
		}
		
		if(!TextUtils.isEmpty(detail.data.expertise)){
			expertiseView.setText(detail.data.expertise);
		}
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context,
				R.layout.activity_contact_detail_doctor);
		avatarView = (ImageView) view.findViewById(R.id.avatar);
		chatButton = (Button) view.findViewById(R.id.chat_button);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		userNameView = (TextView) view.findViewById(R.id.user_name);
		jobTitleView = (TextView) view.findViewById(R.id.job_title);
		hospitalView = (TextView) view.findViewById(R.id.hospital);
		departmentView = (TextView) view.findViewById(R.id.department);
		cityView = (TextView) view.findViewById(R.id.city);
		// The expertise text goes into the view with id hot_area.
		expertiseView = (TextView) view.findViewById(R.id.hot_area);
		backLayout = (RelativeLayout) view.findViewById(R.id.doctor_detail_back_layout);

		setClickListeners();

		return view;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	private void setClickListeners() {
		chatButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_button:
			// For example, a chat name "DrLi" is sent as userId "drli". If either name is empty,
			// the tap does nothing.
			if (!TextUtils.isEmpty(easemobUserName)
					&& !TextUtils.isEmpty(userName)) {
				AppUtils.startActivity(new Intent(
						context, ChatActivity.class).putExtra("userId",
						easemobUserName.toLowerCase()).putExtra(
						"userName", userName));
			}
			break;
		case R.id.back_button:
		case R.id.doctor_detail_back_layout:
			finish();
			break;

		default:
			break;
		}
	}
}
