package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.SelfAllMDTListEntity;
import cn.telveno.doctor.holder.MdtDoctorHolder;

import java.util.List;

/**
 * List adapter for the user's MDT entries; each row is rendered by MdtDoctorHolder.
 */
public class SelfMDTAdapter extends BaseListAdapter<SelfAllMDTListEntity.DataEntity> {
    public SelfMDTAdapter(List<SelfAllMDTListEntity.DataEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new MdtDoctorHolder(context);
    }
}
