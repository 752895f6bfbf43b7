/*
 * Supplies SelfAllMDTDetailEntity.DataEntity.DoctorListEntity items to BaseListAdapter;
 * createHolder returns a new DoctorMemberHolder built with the adapter's context, while the
 * constructor hands the list and context to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.SelfAllMDTDetailEntity;
import cn.telveno.doctor.holder.DoctorMemberHolder;

import java.util.List;

public class SelfMDTDoctorAdapter extends BaseListAdapter<SelfAllMDTDetailEntity.DataEntity.DoctorListEntity> {


    public SelfMDTDoctorAdapter(List<SelfAllMDTDetailEntity.DataEntity.DoctorListEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new DoctorMemberHolder(context);
    }
}
