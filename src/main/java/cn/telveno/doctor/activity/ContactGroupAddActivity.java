/*
 * Creates a named contact category of the type passed in the "groupType" extra. Submit checks the
 * name, the stored openId and accessToken, and the type, then POSTs name and type to the
 * category-add URL. CreateGroupCallback handles the reply.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.ContactGroupAdd;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CleanableEditText;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ContactGroupAddActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout backLayout;
	private ImageView backButton;
	private CleanableEditText nameEdit;
	private TextView confirmView;
	LoadingDialog loadingDialog;
	/**
	 * Read once in loadData; submit refuses to send while it is empty.
	 */
	private String groupType;

	@Override
	protected LoadData loadData() {
		groupType = getIntent().getStringExtra("groupType");
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_contact_group_add);
		backButton = (ImageView) view.findViewById(R.id.iv_group_back);
		nameEdit = (CleanableEditText) view.findViewById(R.id.et_name);
		confirmView = (TextView) view.findViewById(R.id.tv_group_confirm);
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_group_back);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_group_back:
		case R.id.rl_group_back:
			finish();
			break;
		case R.id.tv_group_confirm:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Checks run in a fixed order: an empty name shakes the field, then openId, accessToken
		// and groupType are checked. The first failure shows a toast and stops.
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			nameEdit.shake();
			AppUtils.showToast(this, "分组名不能为空");
			return;
		}
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(this, "openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(this, "accessToken为空");
			return;
		}
		// A missing type means the caller passed no extra, so a generic error is shown.
		if (TextUtils.isEmpty(groupType)) {
			AppUtils.showToast((Activity) context, "程序异常，请联系开发者");
			return;
		}
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		params.addBodyParameter("type", groupType);
		params.addBodyParameter("name", name);
		// The loading dialog appears only after every check has passed, so a rejected submit never
		// shows it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.fgroupAddUrl, params, ContactGroupAdd.class,
				new CreateGroupCallback(this));
	}
}
