/*
 * Supplies TPDetailInfo.DataEntity.DoctorEntity items to BaseListAdapter; createHolder returns a
 * new OnlineTPHolder made with the adapter's context, and the constructor hands the list and
 * context straight to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.holder.OnlineTPHolder;

import java.util.List;

public class OnlineTPAdapter extends BaseListAdapter<TPDetailInfo.DataEntity.DoctorEntity> {
    public OnlineTPAdapter(List<TPDetailInfo.DataEntity.DoctorEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new OnlineTPHolder(context);
    }
}
