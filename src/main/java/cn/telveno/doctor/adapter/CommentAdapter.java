/*
 * Lists an MDT team's comments. It passes the comment list and context to BaseListAdapter, and
 * createHolder returns a new MdtCommentHolder on that context each time the base class asks for a
 * row holder.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.MDTAllDescribtionEntity;
import cn.telveno.doctor.holder.MdtCommentHolder;

import java.util.List;

/**
 * List adapter for an MDT team's comments; each row is rendered by MdtCommentHolder.
 */
public class CommentAdapter extends BaseListAdapter<MDTAllDescribtionEntity.DataEntity.ListEntity> {
    public CommentAdapter(List<MDTAllDescribtionEntity.DataEntity.ListEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new MdtCommentHolder(context);
    }
}
