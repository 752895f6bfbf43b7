/*
 * List adapter over FriendInfo.MsgInfo items, built on BaseListAdapter, with AddDoctorHolder,
 * created from this adapter's context, supplying each row's holder.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.holder.AddDoctorHolder;

import java.util.List;

public class DoctorFriendAdapter extends BaseListAdapter<FriendInfo.MsgInfo> {

    public DoctorFriendAdapter(List<FriendInfo.MsgInfo> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new AddDoctorHolder(context);
    }
}
