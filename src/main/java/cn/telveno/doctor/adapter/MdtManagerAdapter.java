/*
 * Lists MDT applications. It passes the list and context to BaseListAdapter, and createHolder
 * returns a new MdtManagerHolder for each row holder the base class needs.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.holder.MdtManagerHolder;

import java.util.List;

/**
 * List adapter for MDT applications; each row is rendered by MdtManagerHolder.
 */
public class MdtManagerAdapter extends BaseListAdapter<MDTManagerListEntity.DataEntity> {
    public MdtManagerAdapter(List<MDTManagerListEntity.DataEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new MdtManagerHolder(context);
    }
}
