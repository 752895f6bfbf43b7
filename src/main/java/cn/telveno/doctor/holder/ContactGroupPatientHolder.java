/*
 * Draws one patient row in the group-creation screen and keeps its checkbox, the patient's
 * isChecked flag and the screen's selectedPatients list in step. initView casts the context to
 * ContactDoctorGroupAddActivity, inflates the shared doctor-group row layout and attaches the
 * toggle listener. It must therefore run before refreshView, which copies the flag, name and photo
 * into the SettingItemLayout.
 */
package cn.telveno.doctor.holder;

import cn.telveno.doctor.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.activity.ContactDoctorGroupAddActivity;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.SettingItemLayout;

public class ContactGroupPatientHolder extends BaseHolder<PatientDBInfo> {
    ContactDoctorGroupAddActivity activity;
    SettingItemLayout itemLayout;

    public ContactGroupPatientHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        if (null != activity && null != activity.selectedPatients) {
            if (data.isChecked) {
                itemLayout.setupdateChecked(true);
            } else {
                itemLayout.setupdateChecked(false);
            }
        }

        // Name and photo are set only when present, so an empty value leaves whatever the row
        // showed before.
        if (!TextUtils.isEmpty(data.userName))
            itemLayout.setFriendName(data.userName);
        if (!TextUtils.isEmpty(data.photo))
            itemLayout.setHead(data.photo);
    }

    @Override
    protected View initView() {
        activity = (ContactDoctorGroupAddActivity) context;
        View view = AppUtils.inflate(context, R.layout.item_doctor_group_list);
        itemLayout = (SettingItemLayout) view.findViewById(R.id.item_layout);
        itemLayout.setOnClickListener(new SelectionToggleListener(this));
        return view;
    }

    /**
     * Tapping a patient row toggles its selection for the new group and updates the checkbox.
     */
    static class SelectionToggleListener implements View.OnClickListener {
        final ContactGroupPatientHolder holder;

        SelectionToggleListener(ContactGroupPatientHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Flipping the flag first makes it the source of truth; the list add or remove and the
            // checkbox both follow the new value, so repeated taps alternate cleanly.
            holder.getData().isChecked = !holder.getData().isChecked;
            if (holder.getData().isChecked) {
                holder.activity.selectedPatients.add(holder.getData());
            } else {
                holder.activity.selectedPatients.remove(holder.getData());
            }
            holder.itemLayout.setupdateChecked(holder.getData().isChecked);
        }
    }
}
