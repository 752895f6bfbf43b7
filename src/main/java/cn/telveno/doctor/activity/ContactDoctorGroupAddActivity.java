/*
 * Lets a doctor pick doctors and patients from their contacts and either create a new group chat
 * or add the picks to an existing one, depending on the "addmember" extra. loadData reads the
 * extras and, when a phone number is stored, hands this activity to ContactLoadTask to load
 * contacts. The two tabs share one ListView and one search box. Typing rewrites the current tab's
 * filtered list in place and notifies its adapter. Confirm checks the lists, builds a
 * comma-separated member id string and posts either a join or a create request.
 */
package cn.telveno.doctor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.DoctorAdapter;
import cn.telveno.doctor.adapter.ContactGroupPatientAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.ContactDoctorGroupAddResult;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupMember;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class ContactDoctorGroupAddActivity extends BaseActivity implements TextWatcher, OnClickListener {// 医生创建群聊

	private RelativeLayout backLayout;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout confirmLayout;
	private TextView confirmView;
	private TextView doctorTab;
	private TextView patientTab;
	private EditText searchEdit;
	ListView listView;
	/**
	 * Selects which list afterTextChanged filters: 1 means doctors, 2 means patients; it starts at
	 * 1 and is updated only after the tab's adapter has been set.
	 */
	private int currentTab = 1;
	
	/**
	 * Full contact lists; the search never changes them and copies from them to restore the
	 * filtered lists when the text is cleared.
	 */
	public List<DoctorDBInfo> doctors;
	public List<PatientDBInfo> patients;
	/**
	 * The filtered lists are cleared and refilled in place rather than replaced, and the matching
	 * adapter is notified after each rewrite.
	 */
	List<DoctorDBInfo> filteredDoctors;
	List<PatientDBInfo> filteredPatients;
	DoctorAdapter doctorAdapter;
	ContactGroupPatientAdapter patientAdapter;
	ContactDao dataManager;
	String phone;
	LoadingDialog loadingDialog;
	/**
	 * Read by the confirm check, getMemberIds and getGroupName; getMemberIds treats null the same
	 * as empty.
	 */
	public List<DoctorDBInfo> selectedDoctors;
	public List<PatientDBInfo> selectedPatients;
	List<GroupMember> selectedMembers;
	/**
	 * The confirm buttons do nothing at all while this is false.
	 */
	boolean selectMode;
	boolean addMember;//true-添加群成员
	/**
	 * Existing group passed by the caller; only its easemobId is used, to build the join URL, so
	 * it must be non-null whenever addMember is true.
	 */
	ContactDoctorGroupAddBean group;

	@Override
	protected LoadData loadData() {
		// "addmember" defaults to false, so a caller that omits it gets the create-group path.
		selectedMembers = (List<GroupMember>) getIntent().getSerializableExtra("selectedmems");
		addMember = getIntent().getBooleanExtra("addmember", false);
		group = (ContactDoctorGroupAddBean) getIntent().getSerializableExtra("group");
		initData();
		return LoadData.SUCCESS;
	}

	private void initData() {
		dataManager = new ContactDao(this);
		phone = PreferenceUtils.getString(context, "phone", "");
		// Contacts are loaded only when a phone number is stored; with an empty one the list
		// fields are left as they are.
		if (!TextUtils.isEmpty(phone)) {
			ThreadManager.newInstance().executeLongTask(new ContactLoadTask(this));
		}
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(this, R.layout.activity_contact_doctor_groupadd);
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		titleView = (TextView) view.findViewById(R.id.tv_top_title);
		doctorTab = (TextView) view.findViewById(R.id.tv_doctor);
		patientTab = (TextView) view.findViewById(R.id.tv_patient);
		searchEdit = (EditText) view.findViewById(R.id.et_doctor);
		listView = (ListView) view.findViewById(R.id.lv_selcetdoctor);
		confirmLayout = (RelativeLayout) view.findViewById(R.id.rl_confirm);
		confirmView = (TextView) view.findViewById(R.id.tv_confirm);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		doctorTab.setOnClickListener(this);
		patientTab.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		confirmLayout.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_doctor:
			// Clearing the text fires afterTextChanged while currentTab still holds the tab being
			// left, so that tab's filtered list is restored to its full list before the switch.
			searchEdit.setText("");
			doctorTab.setBackgroundResource(R.drawable.btn_patient_top_left_on);
			patientTab.setBackgroundResource(R.drawable.btn_patient_top_right_off);
			doctorTab.setTextColor(getResources().getColor(R.color.white));
			patientTab.setTextColor(getResources().getColor(R.color.blue_main));
			showDoctors();
			currentTab = 1;
			break;
		case R.id.tv_patient:
			searchEdit.setText("");
			doctorTab.setBackgroundResource(R.drawable.btn_patient_top_left_off);
			patientTab.setBackgroundResource(R.drawable.btn_patient_top_right_on);
			doctorTab.setTextColor(getResources().getColor(R.color.blue_main));
			patientTab.setTextColor(getResources().getColor(R.color.white));
			showPatients();
			currentTab = 2;
			break;
		case R.id.rl_confirm:
		case R.id.tv_confirm:
			if (selectMode) {
				// Tests the filtered lists, not the full ones, so the message shows only when
				// neither filtered list has any entry.
				if (filteredDoctors.size() == 0 && filteredPatients.size() == 0) {
					Toast.makeText(context, "您没有好友，请先添加好友", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both selection lists are dereferenced here, so they must be non-null by the time
				// confirm is pressed in select mode.
				if (selectedDoctors.size() <= 0 && selectedPatients.size() <= 0) {
					Toast.makeText(context, "请选择好友", Toast.LENGTH_SHORT).show();
					return;
				}
				submit();
			}
			break;
		default:
			break;
		}
	}
	
	private void submit() {
		// The dialog is shown before any of the checks below, so an early return leaves it on
		// screen.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.toast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.toast("accessToken为空");
			return;
		}
		// Member ids are built first for both paths; an empty string ends the submit without a
		// request.
		String memberIds = getMemberIds();
		if(TextUtils.isEmpty(memberIds)){
			return;
		}
		if(addMember){
			params.addHeader("accessToken", accessToken);
			params.addHeader("openId", openId);
			params.addBodyParameter("members", memberIds);
			// Joins by POSTing the member ids to the join URL with "/" and the group's easemobId
			// appended; AddGroupMemberCallback gets the reply parsed as CodeInfo.
			HttpManager.requestData(HttpMethod.POST, ApiUrls.gclubJoinUrl+"/"+group.easemobId, params, CodeInfo.class, new AddGroupMemberCallback(this));
		}else{
			// A name is needed only when creating, so it is built inside this branch.
			String groupName = getGroupName();
			if(TextUtils.isEmpty(groupName)){
				return;
			}
			params.addHeader("accessToken", accessToken);
			params.addHeader("openId", openId);
			params.addBodyParameter("name", groupName);
			params.addBodyParameter("members", memberIds);
			HttpManager.requestData(HttpMethod.POST, ApiUrls.gclubCreateUrl, params, ContactDoctorGroupAddResult.class, new AddGroupCallback(this));
		}
	}

	/**
	 * Joins the easemobUserName of every selected doctor, then every selected patient, each
	 * followed by a comma. For example, doctors a and b with patient c give "a,b,c,", which
	 * becomes "a,b,c" once the last comma is dropped. With no selection it returns "".
	 */
	private String getMemberIds() {
		StringBuilder stringBuilder = new StringBuilder();
		if (selectedDoctors != null && selectedDoctors.size() > 0) {
			for (int i = 0; i < selectedDoctors.size(); i++) {
				stringBuilder.append(selectedDoctors.get(i).easemobUserName+",");
			}
		}
		if (selectedPatients != null && selectedPatients.size() > 0) {
			for (int j = 0; j < selectedPatients.size(); j++) {
				stringBuilder.append(selectedPatients.get(j).easemobUserName+",");
			}
		}
		if(!TextUtils.isEmpty(stringBuilder.toString())){
			// Drops the trailing comma left by the last append; this runs only when something was
			// appended.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		return stringBuilder.toString();
	}
	
	// 群名取前两位好友名加上自己的名字，超过10个字符时截断
	private String getGroupName() {
		// Takes the first one or two selected doctors. Patients are used only when no doctor is
		// selected. The user's own stored name goes last. Example: doctors "张三", "李四", "王五" and
		// own name "赵六" give "张三,李四,赵六", which is 8 characters.
		StringBuilder stringBuilder = new StringBuilder();
		if (selectedDoctors != null) {
			for (int i = 0; i < selectedDoctors.size(); i++) {
				stringBuilder.append(selectedDoctors.get(i).userName+",");
				// The break runs after the second name (i is 1), so at most two names come from
				// each list.
				if(i>=1)
					break;
			}
		}
		if (selectedPatients != null) {
			// Patients count only when no doctor is selected, so a mixed selection is named after
			// doctors alone.
			if(selectedDoctors.size()<1){
				for (int i = 0; i < selectedPatients.size(); i++) {
					stringBuilder.append(selectedPatients.get(i).userName+",");
					if(i>=1)
						break;
				}
			}
		}
		// Every branch appends a trailing comma, so the builder is never empty here and the
		// deleteCharAt below always removes the final comma.
		stringBuilder.append(AppUtils.getString("userName")+",");
		if(!TextUtils.isEmpty(stringBuilder.toString())){
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		// Over 10 characters keeps the first 10 and adds "...". For example, an 11-character name
		// becomes 10 characters plus "...".
		if(stringBuilder.length()>10){
			return stringBuilder.substring(0, 10)+"...";
		}
		return stringBuilder.toString();
	}

	private void showPatients() {
		listView.setAdapter(patientAdapter);
	}

	private void showDoctors() {
		listView.setAdapter(doctorAdapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Every edit first switches to the plain search background; afterTextChanged puts the hint
		// image back only when the box ends up empty.
		searchEdit.setBackgroundResource(R.drawable.bg_search_edit);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s.toString())) {
			if (currentTab == 1) {
				List<DoctorDBInfo> filterDoctors = new ArrayList<DoctorDBInfo>();
				for (DoctorDBInfo user : doctors) {
					// Case-sensitive substring match anywhere in userName. Matches are collected
					// in a new list first, then copied into the filtered list the adapter was
					// notified about.
					if (user.userName.contains(s.toString())) {
						filterDoctors.add(user);
					}
				}
				filteredDoctors.clear();
				filteredDoctors.addAll(filterDoctors);
				doctorAdapter.notifyDataSetChanged();
			} else if (currentTab == 2) {
				List<PatientDBInfo> filterPatients = new ArrayList<PatientDBInfo>();
				for (PatientDBInfo user : patients) {
					if (user.userName.contains(s.toString())) {
						filterPatients.add(user);
					}
				}
				filteredPatients.clear();
				filteredPatients.addAll(filterPatients);
				patientAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty box restores the current tab's full list. The null checks cover a tab
			// switch made before the lists exist.
			searchEdit.setBackgroundResource(R.mipmap.group_search_friend);
			if (currentTab == 1 && filteredDoctors != null) {
				filteredDoctors.clear();
				// Inserting at index 0 into the just-cleared list gives the same order as a plain
				// addAll.
				filteredDoctors.addAll(0, doctors);
				doctorAdapter.notifyDataSetChanged();
				listView.invalidateViews();
			} else if (currentTab == 2 && filteredPatients != null) {
				filteredPatients.clear();
				filteredPatients.addAll(patients);
				patientAdapter.notifyDataSetChanged();
			}
		}
	}
}
