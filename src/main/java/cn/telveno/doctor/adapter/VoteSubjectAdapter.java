/*
 * Supplies TPDetailSelectInfo.DataEntity.VoteSubjectEntity items to BaseListAdapter; createHolder
 * returns a new VoteSubjectHolder built with the adapter's context, while the constructor passes
 * the list and context unchanged to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.TPDetailSelectInfo;
import cn.telveno.doctor.holder.VoteSubjectHolder;

import java.util.List;

public class VoteSubjectAdapter extends BaseListAdapter<TPDetailSelectInfo.DataEntity.VoteSubjectEntity> {



    public VoteSubjectAdapter(List<TPDetailSelectInfo.DataEntity.VoteSubjectEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new VoteSubjectHolder(context);
    }
}
