/*
 * Lets the user rename a group. The group id comes in as the "groupid" intent extra, and the new
 * name is typed into an editable field. Tapping the title bar's right-hand area or its text posts
 * that name to the server, while either back control closes the screen. The submit path checks the
 * stored credentials first and hands the server's reply to GroupNameUpdateCallback together with
 * the typed name.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CleanableEditText;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class UpdateGroupNameActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout backLayout, submitLayout;
	private ImageView backButton;
	private TextView submitText;
	private CleanableEditText nameInput;
	String groupId;
	ContactDao contactDao;
	LoadingDialog loadingDialog;

	@Override
	protected LoadData loadData() {
		// groupId is only read here and is later appended to the update URL path in submitName.
		groupId = getIntent().getStringExtra("groupid");
		contactDao = new ContactDao(context);
		// Success is reported without any network work, because everything needed so far comes
		// straight from the intent.
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_update_group_name);
		backLayout = (RelativeLayout) view.findViewById(R.id.title_left_layout);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		submitLayout = (RelativeLayout) view.findViewById(R.id.title_right_layout);
		submitText = (TextView) view.findViewById(R.id.title_right_text);
		nameInput = (CleanableEditText)view.findViewById(R.id.edit_input);
		// Listeners are attached only after every findViewById above, because bindListeners
		// dereferences all four of those fields.
		bindListeners();
		return view;
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each icon and its surrounding layout map to one action, so tapping either the image or
		// its area does the same thing.
		switch (v.getId()) {
			case R.id.back_button:
			case R.id.title_left_layout:
				finish();
				break;
			case R.id.title_right_layout:
			case R.id.title_right_text:
				submitName();
				break;
			default:
				break;
		}
	}
	
	private void submitName() {
		String groupName = nameInput.getText().toString();
		// An empty name never reaches the server, and TextUtils.isEmpty treats null and "" alike.
		if (!TextUtils.isEmpty(groupName)) {
			RequestParams params = new RequestParams();
			// 检查授权码与openid是否为空
			String accessToken = AppUtils.getPrefString("accessToken");
			String openId = AppUtils.getPrefString("openId");
			// openId is checked before accessToken, so when both are missing only the openId toast
			// appears and nothing is sent.
			if (TextUtils.isEmpty(openId)) {
				AppUtils.showToast("openid为空");
				return;
			}
			if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showToast("accessToken为空");
				return;
			}
			params.addHeader("accessToken", accessToken);
			params.addHeader("openId", openId);
			params.addBodyParameter("name", groupName);
			loadingDialog = new LoadingDialog(this);
			// The id becomes a path segment: with groupId "42" the POST goes to gclubUpdateUrl +
			// "/42". The callback is given the submitted name, so it does not have to read the
			// field again.
			HttpManager.requestData(HttpMethod.POST, ApiUrls.gclubUpdateUrl + "/"+groupId, params, CodeInfo.class, new GroupNameUpdateCallback(this, groupName));		
		} else {
			Toast.makeText(context, "群组名称不能为空", Toast.LENGTH_SHORT).show();
		}
	}

}
