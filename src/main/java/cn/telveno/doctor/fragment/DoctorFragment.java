/*
 * Shows the doctor contacts screen: an expandable list of doctor groups, a link to group
 * management, and a friend-request entry with a pending count badge. initData reads the saved
 * group type, phone and creation flag, starts TelvenoService, and listens for the
 * "action.db.finish" broadcast through RefreshReceiver. It then wires the group list to helper
 * listeners that share this fragment's state. loadDoctors shows the dialog and runs
 * DoctorGroupLoader on a long-task thread. onDestroy releases the popup, the receiver and the
 * content observer that initData and the helpers set up.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.ContactDoctorGroupListActivity;
import cn.telveno.doctor.activity.FriendAuditActivity;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.adapter.DoctorGroupAdapter;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.service.TelvenoService;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorFragment extends BaseFragment{
    ExpandableListView groupList;
    private RelativeLayout groupLayout;
    PopupWindow popupWindow;

    /**
     * groupType defaults to "3" and phone to an empty string when nothing is stored.
     */
    String groupType,phone;
    boolean created;
    ArrayList<GroupList> groups ;
    Map<String, List<DoctorDBInfo>> childMap;
    DoctorGroupAdapter groupAdapter;
    LoadingDialog loadingDialog;

    List<DoctorDBInfo> dbInfos;
    ContactDao doctorDao;
    HashMap<String, List<DoctorDBInfo>> childCache;
    List<GroupList> cachedGroups;
    ArrayList<DoctorDBInfo> friends;
    private RelativeLayout friendAuditLayout;
    GroupChangeObserver groupHolder;
    boolean firstResume = true;
    boolean firstLoad = true;
    boolean firstVisible = true;
    /**
     * Pending friend count, kept in preferences under "friend_num" so the badge survives restarts.
     */
    int friendNum;
    TextView friendNumText;
    private RefreshReceiver receiver;
    @Override
    protected View createView(LayoutInflater inflater) {
        View view = AppUtils.inflate(activity,R.layout.fragment_doctor);

        groupList = (ExpandableListView) view.findViewById(R.id.doctor_list);
        groupLayout = (RelativeLayout) view.findViewById(R.id.group_manager);
        friendAuditLayout= (RelativeLayout) view.findViewById(R.id.friend_audit);
        friendNumText= (TextView) view.findViewById(R.id.friend_num);
        friendNum=PreferenceUtils.getInt(activity,"friend_num",0);
        // The badge stays hidden when the stored count is zero.
        if(friendNum>0){
            friendNumText.setVisibility(View.VISIBLE);
            friendNumText.setText(""+friendNum);
        }
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(new Intent(getActivity(), ContactDoctorGroupListActivity.class));
            }
        });
        friendAuditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the friend audit screen clears the badge here and on HomeActivity tab 4,
                // and stores a count of 0.
                friendNumText.setVisibility(View.GONE);
                ((HomeActivity)activity).clearBadge(4);
                friendNum=0;
                PreferenceUtils.putInt(activity,"friend_num",friendNum);
                Intent intent=new Intent(activity,FriendAuditActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingDialog=new LoadingDialog(getActivity());
        groupType= PreferenceUtils.getString(activity,"groupType","3");
        phone=PreferenceUtils.getString(activity,"phone","");
        created=PreferenceUtils.getBoolean(activity,"isCreate",false);

        // The service is started every time initData runs.
        Intent intent=new Intent(activity,TelvenoService.class);
        activity.startService(intent);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.db.finish");
        receiver = new RefreshReceiver(this);
        // Registered on the activity, and matched by the unregister in onDestroy.
        getActivity().registerReceiver(receiver, filter);

        dbInfos = new ArrayList<DoctorDBInfo>();
        doctorDao = new ContactDao(activity);
        childCache = new HashMap<String, List<DoctorDBInfo>>();
        groups = new ArrayList<GroupList>();
        childMap = new HashMap<String,List<DoctorDBInfo>>();

        // No cache colour hint, no dividers and no default expand arrow on the group list.
        groupList.setCacheColorHint(0);
        groupList.setDividerHeight(0);
        groupList.setGroupIndicator(null);
        groupList.setOnGroupExpandListener(new GroupExpandListener(this));
        groupList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        groupList.setOnChildClickListener(new DoctorChildClickListener(this));
        groupList.setOnItemLongClickListener(new DoctorLongClickListener(this));
    }

    final void loadDoctors() {
        // The dialog is shown before the background task starts, and dismissing it is left to the
        // loader.
        loadingDialog.show();
        ThreadManager.newInstance().executeLongTask(new DoctorGroupLoader(this));
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed first so it is not left attached to a window that is going away.
        if(popupWindow != null)
            popupWindow.dismiss();
        super.onDestroy();
        activity.unregisterReceiver(receiver);
        // The observer is only unregistered if one was set, and the field is cleared afterwards.
        if (groupHolder != null) {
            context.getContentResolver().unregisterContentObserver(groupHolder);
            groupHolder = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen, including the group manager opened with request code 11, triggers
        // a reload of the doctor list.
        loadDoctors();
    }

    public void updateFriendNum(int num){
        // Shows num on the badge. The stored count and friendNum are not changed here.
        friendNumText.setVisibility(View.VISIBLE);
        friendNumText.setText(""+num);
    }
}
