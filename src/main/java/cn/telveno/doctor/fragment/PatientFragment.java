/*
 * Shows the doctor's patients in an expandable list grouped by contact group, plus entries for the
 * friend list and a friend-audit screen that carries a pending-count badge. Group data is loaded
 * off the main thread by PatientDataLoader, started while the loading dialog shows. The expand,
 * collapse, child-click and long-click listeners are each built with this fragment. Its fields are
 * package-visible, so helpers such as PatientGroupManagerClickListener can read them. Any activity
 * result, from any request, reloads the groups. initData has to run after createView, because it
 * configures the list view that createView finds.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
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
import cn.telveno.doctor.adapter.PatientGroupAdapter;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientFragment extends BaseFragment{
    ExpandableListView expandableList;
    PopupWindow popupWindow;
    PatientGroupAdapter adapter;
    List<GroupList> groups;
    Map<String, List<PatientDBInfo>> childrenMap;
    ContactDao patientDao;
    private RelativeLayout friendLayout,auditLayout;
    TextView badgeText;
    /**
     * Pending friend-audit count, stored under friend_num. The badge is made visible only when it
     * is above zero.
     */
    int friendNum;
    @Override
    protected View createView(LayoutInflater inflater) {
        View view = AppUtils.inflate(activity, R.layout.fragment_patient);
        expandableList = (ExpandableListView) view.findViewById(R.id.list);
        friendLayout = (RelativeLayout) view.findViewById(R.id.contact_my_friends_layout);
        auditLayout = (RelativeLayout) view.findViewById(R.id.contact_audit_layout);
        badgeText = (TextView) view.findViewById(R.id.contact_audit_text);
        // When the stored count is 0 or missing, the badge keeps the visibility set in the layout.
        friendNum = PreferenceUtils.getInt(activity, "friend_num", 0);
        if(friendNum > 0){
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(""+friendNum);
        }
        friendLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AppUtils.startActivity(new Intent(getActivity(), ContactDoctorGroupListActivity.class));
            }
        });

        auditLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opening the audit screen counts as seeing the requests. The badge is hidden,
                // badge 4 on the home activity is cleared, and the stored count is reset to 0
                // before the screen starts.
                badgeText.setVisibility(View.GONE);
                ((HomeActivity)activity).clearBadge(4);
                friendNum = 0;
                PreferenceUtils.putInt(activity, "friend_num", friendNum);
                Intent intent = new Intent(activity, FriendAuditActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    List<GroupList> groupList;
    private List<PatientDBInfo> patients;
    private List<DoctorDBInfo> doctors;
    LoadingDialog loadingDialog;
    String groupType, phone;
    boolean expandedFlag = true, collapsedFlag = true;

    HashMap<String, List<PatientDBInfo>> patientMap;
    List<PatientDBInfo> ungrouped;
    ArrayList<PatientDBInfo> sortedPatients;

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity());
        // groupType falls back to "3" when nothing is stored. It is later passed to the group
        // manager screen as an extra.
        groupType = PreferenceUtils.getString(activity, "groupType", "3");
        phone = PreferenceUtils.getString(activity, "phone", "");
        doctors = new ArrayList<DoctorDBInfo>();
        patients = new ArrayList<PatientDBInfo>();
        patientDao = new ContactDao(activity);
        groups = new ArrayList<GroupList>();
        childrenMap = new HashMap<String, List<PatientDBInfo>>();
        patientMap = new HashMap<String, List<PatientDBInfo>>();
        ungrouped = new ArrayList<PatientDBInfo>();
        // The collections above have to exist before loadGroups, because the loader gets this
        // fragment and runs in the background.
        loadGroups();

        // Transparent cache hint, no dividers and no default group arrow.
        expandableList.setCacheColorHint(0);
        expandableList.setDividerHeight(0);
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupExpandListener(new PatientGroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new PatientGroupCollapseListener(this));
        expandableList.setOnChildClickListener(new PatientChildClickListener(this));
        expandableList.setOnItemLongClickListener(new PatientItemLongClickListener(this));
    }

    public void loadGroups(){
        loadingDialog.show();
        // The work goes through ThreadManager's long-task executor, so the caller returns at once
        // with the dialog still showing.
        ThreadManager.newInstance().executeLongTask(new PatientDataLoader(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, cancellation included, so changes made in the
        // group manager (request 10) or elsewhere appear.
        loadGroups();
    }

    /**
     * Shows a new count without writing it to friend_num, so a recreated view shows only the
     * stored value.
     */
    public void setFriendBadge(int count){
        badgeText.setVisibility(View.VISIBLE);
        badgeText.setText(""+count);
    }
}
