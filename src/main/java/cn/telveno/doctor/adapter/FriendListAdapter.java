/*
 * Lists add-number requests. It passes the list and context to BaseListAdapter, and createHolder
 * returns a new FriendMsgHolder for each row holder the base class needs.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.holder.FriendMsgHolder;

import java.util.List;

/**
 * List adapter for add-number requests; each row is rendered by FriendMsgHolder.
 */
public class FriendListAdapter extends BaseListAdapter<FriendInfo.MsgInfo> {

    public FriendListAdapter(List<FriendInfo.MsgInfo> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new FriendMsgHolder(context);
    }
}
