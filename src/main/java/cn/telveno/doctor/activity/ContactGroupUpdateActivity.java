/*
 * Lets the user rename a contact group. The group's id, current name and type arrive as intent
 * extras, and the current name is shown in an edit box. Pressing save posts the new name to the
 * group-update endpoint, with the id appended to the path, and UpdateGroupCallback receives the
 * reply. Both back controls just close the screen.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ContactGroupUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private EditText groupNameInput;
	private TextView saveButton;
	LoadingDialog loadingDialog;
	/**
	 * Read from the "id" extra and appended to the update URL, so it must be non-empty before a
	 * request goes out.
	 */
	String groupId;
	private String groupName;
	private RelativeLayout backLayout;
	String newGroupName;
	private String groupType;

	@Override
	protected LoadData loadData() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("id");
		groupName = intent.getStringExtra("groupName");
		groupType = intent.getStringExtra("groupType");
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context,
				R.layout.activity_contact_group_update);

		backButton = (ImageView) view.findViewById(R.id.back_button);
		groupNameInput = (EditText) view.findViewById(R.id.group_name_input);
		saveButton = (TextView) view.findViewById(R.id.save_button);
		backLayout = (RelativeLayout) view.findViewById(R.id.group_update_back_layout);

		// Relies on loadData having already read the extras; a missing or empty name leaves the
		// input blank.
		if (!TextUtils.isEmpty(groupName)) {
			groupNameInput.setText(groupName);
		}

		setClickListeners();

		return view;
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
		case R.id.group_update_back_layout:
			finish();
			break;
		case R.id.save_button:
			updateGroupName();
			break;

		default:
			break;
		}
	}

	private void updateGroupName() {
		newGroupName = groupNameInput.getText().toString();
		// Only an empty string is rejected; a name made of spaces passes because the text is not
		// trimmed.
		if (TextUtils.isEmpty(newGroupName)) {
			AppUtils.showToast(this, "分组名不能为空");
		} else {
			RequestParams params = new RequestParams();
			String accessToken = AppUtils
					.getStoredValue("accessToken");
			String openId = AppUtils.getStoredValue("openId");

			// The checks run in the order openId, accessToken, groupType, and the first empty
			// value stops with its own toast; groupType is checked here but never sent.
			if (TextUtils.isEmpty(openId)) {
				AppUtils.showToast(this, "openid为空");
			} else if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showToast(this, "accessToken为空");
			} else if (TextUtils.isEmpty(groupType)) {
				AppUtils.showToast(this, "程序异常，请联系开发者");
			} else {
				params.addHeader("accessToken", accessToken);
				params.addHeader("openId", openId);
				params.addBodyParameter("name", newGroupName);
				loadingDialog = new LoadingDialog(this);
				loadingDialog.show();
				
				if(TextUtils.isEmpty(groupId)){
					AppUtils.showToast(this, "程序异常，请联系开发者");
				}else{
					// For example, groupId "42" gives the path fgroupUpdateUrl + "/42". The body
					// carries only "name", while the token and openId travel as headers.
					HttpManager.requestData(HttpMethod.POST, ApiUrls.fgroupUpdateUrl+"/"+groupId, params, CodeInfo.class,
							new UpdateGroupCallback(this));
				}
			}
		}
	}
}
