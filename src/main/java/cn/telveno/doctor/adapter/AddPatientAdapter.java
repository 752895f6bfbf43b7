/*
 * Supplies FriendInfo.MsgInfo items to BaseListAdapter; its only own behaviour is createHolder,
 * which returns a new AddPatientHolder built with the adapter's context each time it is called.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.holder.AddPatientHolder;

import java.util.List;

public class AddPatientAdapter extends BaseListAdapter<FriendInfo.MsgInfo> {
    public AddPatientAdapter(List<FriendInfo.MsgInfo> mDatas, Context context) {
        super(mDatas, context);
    }
    @Override
    protected BaseHolder createHolder() {
        return new AddPatientHolder(context);
    }
}
