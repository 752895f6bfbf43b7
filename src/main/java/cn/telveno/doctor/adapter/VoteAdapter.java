/*
 * Supplies TPDetailInfo.DataEntity.VoteEntity items to BaseListAdapter; createHolder returns a new
 * VoteItemHolder built with the adapter's context, and the constructor forwards the list and
 * context to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.holder.VoteItemHolder;

import java.util.List;

public class VoteAdapter extends BaseListAdapter<TPDetailInfo.DataEntity.VoteEntity> {
    public VoteAdapter(List<TPDetailInfo.DataEntity.VoteEntity> mDatas, Context context) {
        super(mDatas, context);
    }
    @Override
    protected BaseHolder createHolder() {
        return new VoteItemHolder(context);
    }
}
