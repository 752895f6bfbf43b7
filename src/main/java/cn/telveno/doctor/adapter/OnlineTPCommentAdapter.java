/*
 * Supplies CommentInfo.DataEntity items to BaseListAdapter; each createHolder call returns a new
 * CommentHolder built with the adapter's context, while the constructor passes the list and
 * context to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.CommentInfo;
import cn.telveno.doctor.holder.CommentHolder;

import java.util.List;

public class OnlineTPCommentAdapter extends BaseListAdapter<CommentInfo.DataEntity> {
    public OnlineTPCommentAdapter(List<CommentInfo.DataEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new CommentHolder(context);
    }
}
