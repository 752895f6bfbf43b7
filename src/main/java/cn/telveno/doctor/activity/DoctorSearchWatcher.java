/*
 * Filters DoctorListActivity's shown list as the user types. filteredDoctors is the source that is
 * searched, and doctors is the list the adapter displays. Each text change rebuilds doctors from
 * the source and refreshes the adapter. The search box gets a highlighted background while editing
 * and the plain one back when emptied.
 */
package cn.telveno.doctor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.DoctorDBInfo;

import java.util.ArrayList;
import java.util.List;

class DoctorSearchWatcher implements TextWatcher {

    final DoctorListActivity activity;

    DoctorSearchWatcher(DoctorListActivity act) {
        activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // This runs before every edit, including deletions, so the highlight is reapplied even
        // when the box already shows it.
        activity.searchInput.setBackgroundResource(R.drawable.bg_search_edittext_selected);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (!TextUtils.isEmpty(s.toString())) {
            List<DoctorDBInfo> mDoctors = new ArrayList<DoctorDBInfo>();
            for (DoctorDBInfo doctor : activity.filteredDoctors) {
                // A plain case-sensitive substring match on the name, so the text "ab" keeps a
                // name "xabc" but not "xABc".
                if (doctor.userName.contains(s.toString())) {
                    mDoctors.add(doctor);
                }
            }
            activity.doctors.clear();
            activity.doctors.addAll(mDoctors);
            activity.doctorAdapter.notifyDataSetChanged();
        } else {
            // Empty text restores the full source list rather than showing an empty result.
            activity.doctors.clear();
            activity.doctors.addAll(activity.filteredDoctors);
            activity.doctorAdapter.notifyDataSetChanged();
            activity.searchInput.setBackgroundResource(R.drawable.bg_search_edittext);
        }
    }
}
