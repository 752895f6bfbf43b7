/*
 * Moves one contact, given as friendId, into a group the user picks from a radio list. loadData
 * reads the group type, friend id and group name from the Intent, then starts AssignLoadTask on a
 * long-running thread and returns SUCCESS without waiting for it. createView inflates the layout
 * and attaches this activity as the click handler. Confirming posts groupId and friendId to the
 * move endpoint. Adding a group opens ContactGroupAddActivity, and when that screen returns result
 * code 3 the groups load again.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class AssignActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private RelativeLayout addGroupLayout;
    RadioGroup groupRadioGroup;
    private TextView confirmText;
    private RelativeLayout cancelLayout;
    /**
     * A new one is built with the activity context on every loadGroups call, including reloads
     * after a group is added.
     */
    ContactDao groupAdapter;
    /**
     * confirmAssign indexes this list with the checked radio button id, so each button's id must
     * equal its position here.
     */
    List<GroupList> groupList;
    String groupType;
    String friendId;
    String groupName;
    String phone;

    @Override
    protected LoadData loadData() {
        Intent intent = getIntent();
        groupType = intent.getStringExtra("groupType");
        friendId = intent.getStringExtra("friendId");
        groupName = intent.getStringExtra("groupName");
        phone = PreferenceUtils.getString(context, "phone", "");
        loadGroups();
        // Returns SUCCESS straight away; the groups are still loading on the background task at
        // this point.
        return LoadData.SUCCESS;
    }

    private void loadGroups() {
        groupAdapter = new ContactDao(context);
        // The task gets this activity, and every reload starts a new task.
        ThreadManager.newInstance().executeLongTask(new AssignLoadTask(this));
    }

    @Override
    protected View createView() {
        View inflate = AppUtils.inflate(context, R.layout.layout_activity_assign);
        backView = (ImageView) inflate.findViewById(R.id.r_back);
        addGroupLayout = (RelativeLayout) inflate.findViewById(R.id.rl_add_new_group);
        groupRadioGroup = (RadioGroup) inflate.findViewById(R.id.rg_assign_radio_group);
        confirmText = (TextView) inflate.findViewById(R.id.tv_sure);
        cancelLayout = (RelativeLayout) inflate.findViewById(R.id.rl_cancel);
        bindClickListeners();
        return inflate;
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        groupRadioGroup.setOnClickListener(this);
        addGroupLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.r_back:
            // Back and cancel both set RESULT_OK before finishing, so the caller sees OK whether
            // or not a move took place.
            case R.id.rl_cancel:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_sure:
                confirmAssign();
                break;
            case R.id.rl_add_new_group:
                Intent intent = new Intent(this, ContactGroupAddActivity.class);
                intent.putExtra("groupType", groupType);
                intent.putExtra("accessActivity", "assignActivity");
                // Request code 5. onActivityResult does not compare request codes and reloads only
                // when the result code is 3.
                startActivityForResult(intent, 5);
                break;
        }
    }

    private void confirmAssign() {
        // Returns -1 when no button is checked, so i > -1 means a selection. For example, a
        // checked id of 2 selects groupList.get(2).
        int i = groupRadioGroup.getCheckedRadioButtonId();
        if (i > -1) {
            RequestParams params = new RequestParams();
            String accessToken = AppUtils.getValue("accessToken");
            String openId = AppUtils.getValue("openId");
            // openId is checked before accessToken; if either is empty, a toast is shown and no
            // request is sent.
            if (TextUtils.isEmpty(openId)) {
                AppUtils.showToast(this, "openid为空");
                return;
            } else if (TextUtils.isEmpty(accessToken)) {
                AppUtils.showToast(this, "accessToken为空");
                return;
            }
            String groupId = groupList.get(i).id;
            params.addHeader("accessToken", accessToken);
            params.addHeader("openId", openId);
            params.addBodyParameter("groupId", groupId);
            params.addBodyParameter("friendId", friendId);
            // HttpManager parses the reply as CodeInfo, and AssignCallback receives the chosen
            // groupId along with this activity.
            HttpManager.requestData(HttpMethod.POST, ApiUrls.myFriendMoveUrl, params, CodeInfo.class, new AssignCallback(this, groupId));
        } else {
            AppUtils.showToast((Activity) context, "未选择指定分组");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) loadGroups();

    }
}
