/*
 * Edits an existing MDT group. loadData copies the members of the passed DataEntity into the users
 * list that the grid adapter shows. Every later add or remove changes that list and then calls
 * notifyDataSetChanged. createView reads dataEntity and adapter, so it relies on loadData having
 * run first. New members come from MDTGroupAddActivity (request 10) and removals through a confirm
 * dialog (request 30); onActivityResult applies both. submit checks the form and posts it with the
 * group id.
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
import cn.telveno.doctor.entity.MyMDTListEntity.DataEntity;
import cn.telveno.doctor.entity.MyMDTListEntity.DataEntity.MdtUsersEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.ExpandGridView;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing one of my MDT groups: name, introduction, expertise and the member grid,
 * whose trailing cells add members (MDTGroupAddActivity) or switch to removing them.
 */
public class MDTUpdateActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private ExpandGridView memberGrid;
	private EditText nameEdit, introduceEdit, expertiseEdit;
	private Button submitButton;

	private DataEntity dataEntity;
	private List<MdtUsersEntity> users;
	MdtUserGridAdapter adapter;
	LoadingDialog loadingDialog;

	@Override
	protected LoadData loadData() {
		// The dataEntity extra is required: without it, getMdtUsers on the next line throws.
		dataEntity = (DataEntity) getIntent().getSerializableExtra("dataEntity");
		// A separate list, so edits here never touch the list held by the passed entity.
		users = new ArrayList<MdtUsersEntity>();
		if (dataEntity.getMdtUsers() != null) {
			users.addAll(dataEntity.getMdtUsers());
		}
		// The adapter is given users itself; code below changes users and then calls
		// notifyDataSetChanged to redraw the grid.
		adapter = new MdtUserGridAdapter(this, this, R.layout.grid_mdt, users);
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.person_update_layout);
		memberGrid = (ExpandGridView) view.findViewById(R.id.add_mdt_grid);
		nameEdit = (EditText) view.findViewById(R.id.mdt_name_edit);
		introduceEdit = (EditText) view.findViewById(R.id.mdt_introduce_edit);
		expertiseEdit = (EditText) view.findViewById(R.id.mdt_expertise_edit);
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		titleView = (TextView) view.findViewById(R.id.title_text);
		backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);

		titleView.setText("修改MDT");
		nameEdit.setText(dataEntity.getName());
		introduceEdit.setText(dataEntity.getIntroduce());
		expertiseEdit.setText(dataEntity.getExpertise());
		memberGrid.setAdapter(adapter);
		memberGrid.setOnTouchListener(new MdtUpdateTouchListener(this));
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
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

	/** The add cell: picks more doctors, leaving out the ones already in the group. */
	final void onAddClick() {
		Intent intent = new Intent(this, MDTGroupAddActivity.class);
		intent.putExtra("updatemdt", true);
		// The cast holds because users is an ArrayList, which is Serializable.
		intent.putExtra("groupmembers", (Serializable) users);
		// Request 10 is handled in onActivityResult by appending the chosen doctors.
		startActivityForResult(intent, 10);
	}

	/** The delete cell: members show their badge and a tap on one asks to remove it. */
	final void onDeleteClick(String operateModel) {
		// Edit mode stays on for the rest of the screen's life; nothing here turns it off.
		adapter.editable = true;
		adapter.notifyDataSetChanged();
	}

	final void onUserClick(String model, int position) {
		// Outside edit mode, a tap on a member does nothing.
		if (adapter.editable) {
			Intent intent = new Intent(this, AlertDialog.class);
			// The position goes to the dialog and is read back from its result, so
			// onActivityResult knows which member to drop.
			intent.putExtra("activityName", "MDTUpdateActivity").putExtra("titleIsCancel", true)
					.putExtra("position", position).putExtra("msg", "移除该成员?").putExtra("cancel", true);
			startActivityForResult(intent, 30);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or dialog, or a result with no data, changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 10) {
			List<DoctorDBInfo> selected = (List<DoctorDBInfo>) data.getSerializableExtra("selectdoctors");
			if (selected != null) {
				// Picked doctors are appended after the current members, each with role "2".
				for (DoctorDBInfo doctor : selected) {
					MdtUsersEntity user = new MdtUsersEntity();
					user.setUserName(doctor.userName);
					user.setPhoto(doctor.photo);
					user.setOpenId(doctor.openId);
					user.setRole("2");
					users.add(user);
				}
				adapter.notifyDataSetChanged();
			}
		}
		if (requestCode == 30) {
			int position = data.getIntExtra("position", -1);
			// The range check skips a missing position (-1) or an out-of-range one; with 3
			// members, position 3 is ignored.
			if (position >= 0 && position < users.size()) {
				users.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** Same checks and fields as creating an MDT, plus the id of the MDT being changed. */
	private void submit() {
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		// Builds a comma-separated openId list such as a,b,c by adding a comma before every entry
		// except the first.
		StringBuilder members = new StringBuilder();
		for (MdtUsersEntity user : users) {
			if (members.length() > 0) {
				members.append(",");
			}
			members.append(user.getOpenId());
		}
		// Checks run in this order: members, name, expertise, introduce. The first failure shows
		// its toast and returns before any dialog or request. Only truly empty text fails; spaces
		// alone pass.
		if (members.length() == 0) {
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
		// A new dialog is created on each submit and kept in a package-visible field.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		// Appending "" turns the numeric id into text for the form body.
		params.addBodyParameter("id", dataEntity.getId() + "");
		params.addBodyParameter("name", name);
		params.addBodyParameter("members", members.toString());
		params.addBodyParameter("introduce", introduce);
		params.addBodyParameter("expertise", expertise);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtUpdateUrl, params, CodeInfo.class,
				new MdtUpdateListener(this));
	}
}
