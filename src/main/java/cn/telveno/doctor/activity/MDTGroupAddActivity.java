/*
 * Lets the user pick doctors from the local contact store to add to an MDT, leaving out those
 * already in the group, and returns the picks under "selectdoctors". loadData runs loadMembers,
 * which builds the candidate list and adapter; bindViews attaches the adapter only if it exists.
 * The "updatemdt" extra decides how "groupmembers" is read. When updating, it holds server user
 * entries that are resolved through ContactDao by openId. When creating from MDTAddActivity, it is
 * a ready DoctorDBInfo list. selectedDoctors starts empty here and is what the confirm button
 * sends back.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.SelectDoctorAdapter;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.MyMDTListEntity.DataEntity.MdtUsersEntity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MDTGroupAddActivity extends BaseActivity implements OnClickListener {

    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView labelText;
    private ListView memberList;
    private RelativeLayout confirmLayout;
    private TextView confirmText;

    private List<MdtUsersEntity> groupMembers;
    private List<DoctorDBInfo> existingMembers;
    private List<DoctorDBInfo> candidates;
    private boolean isUpdate;
    private ContactDao doctorDao;
    private SelectDoctorAdapter memberAdapter;
    public List<DoctorDBInfo> selectedDoctors;

    @Override
    protected LoadData loadData() {
        loadMembers();
        return LoadData.SUCCESS;
    }

    private void loadMembers() {
        if (doctorDao == null) {
            doctorDao = new ContactDao(context);
        }
        existingMembers = new ArrayList<DoctorDBInfo>();
        selectedDoctors = new ArrayList<DoctorDBInfo>();
        isUpdate = getIntent().getBooleanExtra("updatemdt", false);
        // Candidates come only from contacts stored under the saved phone. With no phone saved,
        // candidates stays null, no adapter is built and the list is empty.
        String phone = AppUtils.getPreference("phone");
        if (!TextUtils.isEmpty(phone)) {
            candidates = doctorDao.getDoctorsByPhone(phone);
        }
        DoctorDBInfo dbInfo;

        // Update mode resolves each server user to a local DoctorDBInfo and keeps it only when the
        // lookup has a non-empty openId.
        if (isUpdate) {
            groupMembers = (List<MdtUsersEntity>) getIntent().getSerializableExtra("groupmembers");

            if (groupMembers != null) {
                for (int i = 0; i < groupMembers.size(); i++) {
                    MdtUsersEntity user = groupMembers.get(i);
                    dbInfo = doctorDao.getDoctorByOpenId(user.getOpenId());
                    if (!TextUtils.isEmpty(dbInfo.openId)) {
                        existingMembers.add(dbInfo);
                    }
                    LogUtils.log(existingMembers.size() + "");
                }
            }
        } else {
            // This replaces the empty list built above and may be null when the extra is absent;
            // the null check below covers that.
            existingMembers =
                    (List<DoctorDBInfo>) getIntent().getSerializableExtra("groupmembers");

        }

        if (existingMembers != null && candidates != null) {
            // removeAll drops candidates equal to an existing member by DoctorDBInfo.equals, so
            // people already in the group are not offered again.
            candidates.removeAll(existingMembers);
        }
        // The adapter is built once; a later call with one already present only refreshes it.
        if (candidates != null && memberAdapter == null) {
            memberAdapter = new SelectDoctorAdapter(candidates, context);

        } else if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createView() {

        View view = AppUtils.inflate(context, R.layout.mdt_group_add_layout);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        labelText = (TextView) view.findViewById(R.id.mdt_name_label);
        memberList = (ListView) view.findViewById(R.id.mdt_member_list);
        titleView = (TextView) view.findViewById(R.id.title_text);
        backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);
        confirmLayout = (RelativeLayout) view.findViewById(R.id.title_right_layout);
        confirmText = (TextView) view.findViewById(R.id.title_content_text);
        confirmText.setText("确定");
        confirmLayout.setVisibility(View.VISIBLE);
        // 设置加入群组的ListView适配器
        if (memberAdapter != null) {
            memberList.setAdapter(memberAdapter);
        }

        confirmLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_layout) {
            if (selectedDoctors != null && selectedDoctors.size() >= 0) {
                if (isUpdate) {
                    Intent intent = new Intent(MDTGroupAddActivity.this, MDTUpdateActivity.class);
                    intent.putExtra("selectdoctors", (Serializable) selectedDoctors);
                    // setResult hands this Intent's extras back to the activity that started this
                    // one; the class named in the Intent does not change where the result goes. An
                    // empty selection still returns RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    // MDTAddActivity reads "selectdoctors" in onActivityResult for request code
                    // 10.
                    Intent intent = new Intent(MDTGroupAddActivity.this, MDTAddActivity.class);
                    intent.putExtra("selectdoctors", (Serializable) selectedDoctors);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            } else {
                AppUtils.showToast(context, "请选择成员");
            }
        } else if (v.getId() == R.id.title_back_layout) {
            finish();
        }
    }
}
