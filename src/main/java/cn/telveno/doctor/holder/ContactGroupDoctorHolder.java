/*
 * Draws one doctor row in the group-creation screen and keeps the row's checkbox in step with the
 * doctor's isChecked flag and the screen's selectedDoctors list. initView must run first: it casts
 * the context to ContactDoctorGroupAddActivity, inflates the row and attaches the click listener.
 * refreshView then copies the flag, name and photo into the SettingItemLayout for whichever doctor
 * the row currently shows.
 */
package cn.telveno.doctor.holder;

import cn.telveno.doctor.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.activity.ContactDoctorGroupAddActivity;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.SettingItemLayout;

public class ContactGroupDoctorHolder extends BaseHolder<DoctorDBInfo> {
    ContactDoctorGroupAddActivity activity;
    SettingItemLayout itemLayout;

    public ContactGroupDoctorHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        // The checkbox is synced only once the hosting screen and its selection list exist; until
        // then the row keeps its previous checked state.
        if (null != activity && null != activity.selectedDoctors) {
            if (data.isChecked) {
                itemLayout.setupdateChecked(true);
            } else {
                itemLayout.setupdateChecked(false);
            }
        }

        // Name and photo are always set so recycled rows never keep the previous values.
        itemLayout.setFriendName(TextUtils.isEmpty(data.userName) ? "" : data.userName);
        itemLayout.setHead(TextUtils.isEmpty(data.photo) ? "" : data.photo);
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
     * Tapping a doctor row toggles its selection for the new group and updates the checkbox.
     */
    static class SelectionToggleListener implements View.OnClickListener {
        final ContactGroupDoctorHolder holder;

        SelectionToggleListener(ContactGroupDoctorHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The flag on the data object is the source of truth: it is flipped first, and the
            // list and checkbox follow it, so a second tap removes the doctor the first tap added.
            holder.getData().isChecked = !holder.getData().isChecked;
            if (holder.getData().isChecked) {
                holder.activity.selectedDoctors.add(holder.getData());
            } else {
                holder.activity.selectedDoctors.remove(holder.getData());
            }
            holder.itemLayout.setupdateChecked(holder.getData().isChecked);
        }
    }
}
