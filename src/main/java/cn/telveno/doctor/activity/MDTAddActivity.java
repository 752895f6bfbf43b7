/*
 * Collects a name, expertise text, description and a member grid, then posts them to create an MDT
 * group. loadData builds the member list and its grid adapter, and createView then binds the views
 * and gives that adapter to the grid, so loadData's work must exist first. Chosen members come
 * back from MDTGroupAddActivity through onActivityResult under request code 10 and are appended to
 * the list the adapter shows. submit validates credentials and fields, joins the member openIds
 * and passes the POST result to MdtCreateListener.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.ExpandGridView;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class MDTAddActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private ExpandGridView memberGrid;
	private EditText nameEdit, introduceEdit, expertiseEdit;
	private TextView nameLabel, introduceLabel;
	private Button submitButton;

	/**
	 * The same list is given to memberAdapter and is read by MDTAddActivityGridAdapterClosure to
	 * tell the picker who is already chosen.
	 */
	List<DoctorDBInfo> members;
	private MdtGridAdapter memberAdapter;
	LoadingDialog loadingDialog;

	@Override
	protected LoadData loadData() {

		members = new ArrayList<DoctorDBInfo>();
		memberAdapter = new MdtGridAdapter(this, this, R.layout.group_member_item, members);
		return LoadData.SUCCESS;
	}

	private void bindViews(View view) {
		memberGrid = (ExpandGridView) view.findViewById(R.id.add_mdt_grid);
		nameEdit = (EditText) view.findViewById(R.id.mdt_name_edit);
		nameLabel = (TextView) view.findViewById(R.id.mdt_name_label);
		introduceEdit = (EditText) view.findViewById(R.id.mdt_introduce_edit);
		introduceLabel = (TextView) view.findViewById(R.id.mdt_introduce_label);
		expertiseEdit = (EditText) view.findViewById(R.id.mdt_expertise_edit);
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		titleView = (TextView) view.findViewById(R.id.title_text);
		backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);
		memberGrid.setAdapter(memberAdapter);
		setupListeners();
	}

	private void setupListeners() {
		titleView.setText("新建MDT");
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.person_update_layout);
		bindViews(view);
		return view;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.submit_btn:
			submit();
			break;
		}
	}

	private void submit() {
		// The dialog is built before validation but shown only after every check passes, so a
		// failed check leaves no spinner open.
		loadingDialog = new LoadingDialog(this);
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}
		// Checks run in a fixed order: openId, accessToken, members, name, expertise, description.
		// The first empty one shows its toast and stops the submit.
		String memberOpenIds = getMemberOpenIds();
		if (TextUtils.isEmpty(memberOpenIds)) {
			AppUtils.showToast(this, "您还未添加任何成员");
			return;
		}
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			AppUtils.showToast(this, "名称不能为空");
			return;
		}
		String expertise = expertiseEdit.getText().toString();
		if (TextUtils.isEmpty(expertise)) {
			AppUtils.showToast(this, "擅长不能为空");
			return;
		}
		String introduce = introduceEdit.getText().toString();
		if (TextUtils.isEmpty(introduce)) {
			AppUtils.showToast(this, "描述不能为空");
			return;
		}

		loadingDialog.show();
		// Credentials go in through addHeader and form fields through addBodyParameter; keep that split when adding
		// parameters.
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		params.addBodyParameter("name", name);
		// The comma-joined string from getMemberOpenIds, e.g. "a1,b2".
		params.addBodyParameter("members", memberOpenIds);
		params.addBodyParameter("introduce", introduce);
		params.addBodyParameter("expertise", expertise);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtCreateUrl, params, CodeInfo.class,
				new MdtCreateListener(this));
	}

	/**
	 * For openIds "a1" and "b2" the builder holds "a1,b2," and the trailing comma is dropped,
	 * giving "a1,b2". An empty or null list yields "", which submit treats as no members.
	 */
	private String getMemberOpenIds() {
		StringBuilder builder = new StringBuilder();
		if (members != null && members.size() > 0) {
			for (int i = 0; i < members.size(); i++) {
				DoctorDBInfo doctor = members.get(i);
				builder.append(doctor.openId + ",");
			}
		}
		// The emptiness check keeps deleteCharAt from being called with index -1 on an empty
		// builder.
		if (!TextUtils.isEmpty(builder.toString())) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 10 is the request code MDTAddActivityGridAdapterClosure uses to open
			// MDTGroupAddActivity, and "selectdoctors" is the extra that activity returns.
			if (requestCode == 10) {
				List<DoctorDBInfo> selectedMembers = (List<DoctorDBInfo>) data
						.getSerializableExtra("selectdoctors");
				if (selectedMembers != null) {
					// Selections are appended, not swapped in. The picker is sent the current
					// members so it can leave them out.
					members.addAll(selectedMembers);
					memberAdapter.notifyDataSetChanged();
				}

			}
		}
	}
}
