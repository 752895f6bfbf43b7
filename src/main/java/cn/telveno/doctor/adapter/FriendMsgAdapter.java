/*
 * Supplies FriendInfo.MsgInfo items to BaseListAdapter and renders them through MsgInfoHolder,
 * created with the adapter's context each time createHolder is called; the list and context go
 * straight to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.holder.MsgInfoHolder;

import java.util.List;

public class FriendMsgAdapter extends BaseListAdapter<FriendInfo.MsgInfo> {


    public FriendMsgAdapter(List<FriendInfo.MsgInfo> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new MsgInfoHolder(context);
    }
}
