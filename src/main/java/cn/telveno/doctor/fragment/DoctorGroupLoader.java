/*
 * Rebuilds DoctorFragment's doctor groups from its doctorDao for the fragment's phone, then hands
 * them to AppUtils.runOnUiThread to be shown. Every stored group except id "0" gets its own
 * members. The fixed group "0" gets each doctor on that phone that no stored group holds. Member
 * lists are filtered to entries with a user name and written into the fragment's childCache and
 * childMap before the UI step swaps the groups in and runs an ObserverRegisterTask.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;

import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class DoctorGroupLoader implements Runnable {

    final DoctorFragment fragment;

    DoctorGroupLoader(final DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The groups are built in a new list, which replaces the shown one on the UI thread. A
        // fixed first group with id "0" holds every doctor not in another group.
        final List<GroupList> newGroups = new ArrayList<GroupList>();
        GroupList allDoctor = new GroupList();
        allDoctor.id = "0";
        allDoctor.name = "我的医友";
        newGroups.add(allDoctor);
        // cachedGroups is reloaded on every run. A stored group with id "0" is skipped by both
        // loops below, so the fixed group is never added twice.
        fragment.cachedGroups = fragment.doctorDao.getGroups(TypeEnum.DOCTOR.getValue() + "", fragment.phone);
        List<DoctorDBInfo> allMembers = fragment.doctorDao.getDoctorsByPhone(fragment.phone);
        // With no stored groups, the else branch puts every doctor on the phone into group "0".
        if (fragment.cachedGroups.size() != 0) {
            for (GroupList group : fragment.cachedGroups) {
                if (TextUtils.equals("0", group.id)) {
                } else {
                    fragment.dbInfos = fragment.doctorDao.getDoctorsByGroup(group.id, fragment.phone);
                    // removeAll matches by equals, so any doctor found in a stored group drops out
                    // of the leftover list that becomes group "0".
                    allMembers.removeAll(fragment.dbInfos);
                    // childCache keeps each group's unfiltered member list, which the second loop
                    // reads back and filters.
                    fragment.childCache.put(group.id, fragment.dbInfos);
                }
            }
            // An empty leftover list still gets an empty entry, so group "0" always has a child
            // list in childMap.
            if (allMembers.size() > 0) {
                // friends is replaced with a new list before every put, so each childMap entry is
                // its own list and later loops do not change earlier entries.
                fragment.friends = new ArrayList<>();
                for (DoctorDBInfo dbInfo : allMembers) {
                    if (!TextUtils.isEmpty(dbInfo.userName))//从数据库取的数据  需过滤避免数据异常
                        fragment.friends.add(dbInfo);
                }
                fragment.childMap.put(newGroups.get(0).id, fragment.friends);
            } else {
                fragment.friends = new ArrayList<>();
                fragment.childMap.put(newGroups.get(0).id, fragment.friends);
            }
            for (int i = 0; i < fragment.cachedGroups.size(); i++) {
                if (TextUtils.equals(fragment.cachedGroups.get(i).id, "0")) {
                } else {
                    // The members are keyed by the id of the cached group itself.
                    newGroups.add(fragment.cachedGroups.get(i));
                    // This lookup depends on the first loop having stored the same id in
                    // childCache.
                    List<DoctorDBInfo> dbInfos = fragment.childCache.get(fragment.cachedGroups.get(i).id);
                    fragment.friends = new ArrayList<>();
                    for (DoctorDBInfo dbInfo : dbInfos) {
                        if (!TextUtils.isEmpty(dbInfo.userName))//从数据库取的数据  需过滤避免数据异常
                            fragment.friends.add(dbInfo);
                    }
                    fragment.childMap.put(fragment.cachedGroups.get(i).id, fragment.friends);
                }
            }
        } else {
            fragment.friends = new ArrayList<>();
            for (DoctorDBInfo dbInfo : allMembers) {
                if (!TextUtils.isEmpty(dbInfo.userName))//从数据库取的数据  需过滤避免数据异常
                    fragment.friends.add(dbInfo);
            }
            fragment.childMap.put(newGroups.get(0).id, fragment.friends);
        }
        // The task is created here but runs inside the UI runnable only after groups has been
        // refilled.
        final ObserverRegisterTask registerTask = new ObserverRegisterTask(this);
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling keeps the same list object the fragment already holds
                // instead of assigning a new one.
                fragment.groups.clear();
                fragment.groups.addAll(newGroups);
                registerTask.run();
            }
        });
    }
}
