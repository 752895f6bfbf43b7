/*
 * Builds PatientFragment's grouped patient lists from patientDao for the current phone, then
 * publishes them on the UI thread. A fixed group with id "0" always comes first; it holds every
 * patient that belongs to no stored group. Each stored group whose id is not "0" follows in stored
 * order, with its own patients. Per-group lists are gathered in patientMap and copied into
 * childrenMap under the group id. The finished group list replaces fragment.groups on the UI
 * thread, after which PatientAdapterUpdater rebuilds the adapter.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;

import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class PatientDataLoader implements Runnable {
    final PatientFragment fragment;

    PatientDataLoader(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<GroupList> newGroups = new ArrayList<GroupList>();
        GroupList group = new GroupList();
        // 未分组时,分组ID为"0"
        group.id = "0";
        group.name = "我的患者";
        newGroups.add(group);

        fragment.groupList = fragment.patientDao.getGroups(
                String.valueOf(TypeEnum.PAIENT.getValue()), fragment.phone);
        List<PatientDBInfo> infoList = fragment.patientDao.getPatientsByPhone(fragment.phone);
        // With no stored groups there is nothing to subtract, so all of this phone's patients are
        // copied into group "0".
        if (fragment.groupList.size() == 0) {
            fragment.sortedPatients = new ArrayList<PatientDBInfo>();
            for (int j = 0; j < infoList.size(); j++) {
                fragment.sortedPatients.add(infoList.get(j));
            }

            fragment.childrenMap.put(newGroups.get(0).id,
                    fragment.sortedPatients);
        } else {
            for (int i = 0; i < fragment.groupList.size(); i++) {
                if (!TextUtils.equals("0", fragment.groupList.get(i).id)) {
                    fragment.ungrouped = fragment.patientDao.getPatientsByGroup(
                            fragment.groupList.get(i).id, fragment.phone);
                    // Removing each group's patients from the full list leaves only ungrouped
                    // patients once the loop ends. removeAll matches by equals, so a patient found
                    // in two groups is listed under both.
                    infoList.removeAll(fragment.ungrouped);
                    // 将分组下的用户信息保存至对应的分组
                    fragment.patientMap.put(fragment.groupList.get(i).id,
                            fragment.ungrouped);
                }
            }
            // 把未分组的重新添加回去
            if (infoList.size() > 0) {
                fragment.sortedPatients = new ArrayList<PatientDBInfo>();
                for (int j = 0; j < infoList.size(); j++) {
                    fragment.sortedPatients.add(infoList.get(j));
                }

                fragment.childrenMap.put(newGroups.get(0).id,
                        fragment.sortedPatients);
            } else {
                // Group "0" is given an empty list rather than left out of childrenMap.
                fragment.sortedPatients = new ArrayList<PatientDBInfo>();
                fragment.childrenMap.put(newGroups.get(0).id,
                        fragment.sortedPatients);
            }

            for (int i = 0; i < fragment.groupList.size(); i++) {
                if (!TextUtils.equals(fragment.groupList.get(i).id, "0")) {
                    // 把除0以外的组信息添加
                    newGroups.add(fragment.groupList.get(i));
                    List<PatientDBInfo> temp = fragment.patientMap.get(fragment.groupList
                            .get(i).id);
                    fragment.sortedPatients = new ArrayList<PatientDBInfo>();
                    for (int j = 0; j < temp.size(); j++) {
                        fragment.sortedPatients.add(temp.get(j));
                    }
                    fragment.childrenMap.put(fragment.groupList.get(i).id,
                            fragment.sortedPatients);
                }
            }
        }

        // 通知更新UI信息
        final PatientAdapterUpdater updater = new PatientAdapterUpdater(this);
        // groups backs the list view, so it is cleared and refilled inside this UI-thread
        // runnable, right before the adapter is rebuilt over it.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.groups.clear();
                fragment.groups.addAll(newGroups);
                updater.run();
            }
        });
    }
}
