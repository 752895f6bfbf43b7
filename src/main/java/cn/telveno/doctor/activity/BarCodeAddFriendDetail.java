/*
 * Shows the profile of a person found by a scanned code and lets the user send them a friend
 * request. loadData reads the serialized profile and the target id from the launching intent.
 * createView inflates the layout and fills in the photo, name and province from that profile. The
 * add button then posts the request. Both values are held in fields, so the display step and the
 * request step use the same data, read once at load time.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.AddFriendDetail.AddFriendDetailData;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 二维码添加好友资料详情页面
 */
public class BarCodeAddFriendDetail extends BaseActivity implements OnClickListener{

	private ImageView backView;
	private ImageView photoView;
	private TextView nameView;
	private TextView provinceView;
	private Button addFriendView;
	private AddFriendDetailData detailData;
	private String string;
	LoadingDialog dialog;

	@Override
	protected LoadData loadData() {
		// Always reports success, even when the extras are absent. In that case detailData and
		// string stay null, and createView and submitAddFriend each handle null through their own
		// checks.
		readIntentExtras();
		return LoadData.SUCCESS;
	}

	private void readIntentExtras() {
		detailData = (AddFriendDetailData) getIntent().getSerializableExtra("detailData");
		string = getIntent().getStringExtra("str");
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context,R.layout.activity_addfrienddetail2);
		backView = (ImageView) view.findViewById(R.id.iv_back);
		photoView = (ImageView) view.findViewById(R.id.iv_photo);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		provinceView = (TextView) view.findViewById(R.id.tv_province);
		addFriendView = (Button) view.findViewById(R.id.btn_add);
		bindListeners();

		// Each view is filled only when its value is present, so a missing profile or an empty
		// value leaves the layout's default content in place. The photo is loaded by BitmapUtils
		// from detailData.photo.
		if(detailData!=null) {
			if (!TextUtils.isEmpty(detailData.photo))
				new BitmapUtils(context).display(photoView, detailData.photo);
			if (!TextUtils.isEmpty(detailData.userName))
				nameView.setText(detailData.userName);
			if (!TextUtils.isEmpty(detailData.provinceName))
				provinceView.setText(detailData.provinceName);
		}

		return view;
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		addFriendView.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_add:
				submitAddFriend();
				break;
		}
	}

	/** 申请加为好友*/
	private void submitAddFriend() {
		dialog = new LoadingDialog(this);
		dialog.show();
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		// The values are checked in this order: openId, accessToken, then str. The first empty one
		// produces a toast, and no request is sent.
		if(TextUtils.isEmpty(openId)){
			AppUtils.showToast(this,"openid为空");
		}else if(TextUtils.isEmpty(accessToken)){
			AppUtils.showToast(this,"accessToken为空");
		}else if(TextUtils.isEmpty(string)){
			AppUtils.showToast(this,"str为空");
		}else{
			params.addHeader("accessToken",accessToken);
			params.addHeader("openId",openId);
			// The id read from the "str" extra becomes friendId and is sent with type "2". The
			// reply is parsed as CodeInfo and handed to FriendDetailCallback.
			params.addBodyParameter("friendId",string);
			params.addBodyParameter("type","2");
			HttpManager.requestData(HttpMethod.POST,ApiUrls.friendAddUrl, params, CodeInfo.class, new FriendDetailCallback(this));
		}
	}
}
