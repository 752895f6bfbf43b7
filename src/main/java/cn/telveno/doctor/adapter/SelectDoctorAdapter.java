/*
 * Shows doctors in a list for picking, one MDTGroupAddItemLayout per row, and mirrors each row's
 * ticked state into the hosting MDTGroupAddActivity's selectedDoctors list. BaseListAdapter reuses
 * holders and rebinds their data, so a tap always acts on the doctor the row currently shows.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.activity.MDTGroupAddActivity;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.view.MDTGroupAddItemLayout;

import java.util.List;

/**
 * The doctors a new MDT member can be picked from; tapping a row ticks or unticks it and keeps
 * MDTGroupAddActivity's selection in step.
 */
public class SelectDoctorAdapter extends BaseListAdapter<DoctorDBInfo> {
    public SelectDoctorAdapter(List<DoctorDBInfo> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new SelectDoctorHolder(context);
    }

    /**
     * The holder is both the row and its click listener, wired once in initView.
     */
    static class SelectDoctorHolder extends BaseHolder<DoctorDBInfo> implements View.OnClickListener {
        private MDTGroupAddItemLayout item;

        SelectDoctorHolder(Context context) {
            super(context);
        }

        @Override
        protected View initView() {
            item = new MDTGroupAddItemLayout(context);
            item.setOnClickListener(this);
            return item;
        }

        @Override
        protected void refreshView() {
            item.setDoctorName(data.userName);
            item.setDoctorJob(data.jobTitleName);
            item.setDoctorHospital(data.hospitalName);
            item.setDoctorDesk(data.departmentName);
            // An empty or null photo skips setHead, so the row's head image is not changed for
            // that doctor.
            if (!TextUtils.isEmpty(data.photo)) {
                item.setHead(data.photo);
            }
            item.setupdateChecked(data.isChecked);
        }

        @Override
        public void onClick(View v) {
            // Flipping the entity's own flag keeps the tick when the row scrolls away and is
            // rebound, since refreshView reads it back.
            data.isChecked = !data.isChecked;
            item.setupdateChecked(data.isChecked);
            // The context must be an MDTGroupAddActivity, or this cast throws; remove takes out
            // one entry matched by equals.
            List<DoctorDBInfo> selected = ((MDTGroupAddActivity) context).selectedDoctors;
            if (data.isChecked) {
                selected.add(data);
            } else {
                selected.remove(data);
            }
        }
    }
}
