/*
 * Supplies MyMDTListEntity.DataEntity items to BaseListAdapter; createHolder returns a fresh
 * MdtListHolder built with the adapter's context, and the list and context pass unchanged to the
 * superclass constructor.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.MyMDTListEntity;
import cn.telveno.doctor.holder.MdtListHolder;

import java.util.List;

public class MyMDTListAdapter extends BaseListAdapter<MyMDTListEntity.DataEntity> {


    public MyMDTListAdapter(List<MyMDTListEntity.DataEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new MdtListHolder(context);
    }
}
