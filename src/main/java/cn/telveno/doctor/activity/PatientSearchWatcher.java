/*
 * Filters the patient list as the search text changes. filteredPatients holds the full list and
 * patients the shown one. After each edit, patients is refilled with the entries whose userName
 * contains the text, or with all of them when the text is empty, and the adapter is notified. The
 * search box background switches as typing starts and switches back once the box is empty.
 */
package cn.telveno.doctor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.PatientDBInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Search watcher for patients search.
 */
class PatientSearchWatcher implements TextWatcher
{
    final PatientListActivty activity;

    PatientSearchWatcher(PatientListActivty activity)
    {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        activity.searchEdit.setBackgroundResource(R.drawable.full_bordertwo);
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override public void afterTextChanged(Editable s)
    {
        if (!TextUtils.isEmpty(s.toString()))
        {
            List<PatientDBInfo> temp = new ArrayList<>();

            for (PatientDBInfo info : activity.filteredPatients)
            {
                // Matching is a case-sensitive substring test: "ab" keeps "cab" and "abc" but not
                // "AB".
                if (info.userName.contains(s.toString())) temp.add(info);
            }

            // patients is cleared and refilled in place rather than replaced, so the adapter keeps
            // working on the same list object.
            activity.patients.clear();
            activity.patients.addAll(temp);

            activity.adapter.notifyDataSetChanged();

        } else
        {
            activity.patients.clear();
            activity.patients.addAll(activity.filteredPatients);

            activity.adapter.notifyDataSetChanged();

            activity.searchEdit.setBackgroundResource(R.mipmap.group_search_friend);
        }
    }
}
