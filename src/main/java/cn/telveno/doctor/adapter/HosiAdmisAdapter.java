/*
 * List adapter over HosiAdmisBean.DataEntity items, built on BaseListAdapter, with
 * HospitalAdmissionHolder, created from this adapter's context, supplying each row's holder.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.holder.HospitalAdmissionHolder;

import java.util.List;

public class HosiAdmisAdapter extends BaseListAdapter<HosiAdmisBean.DataEntity> {
    public HosiAdmisAdapter(List<HosiAdmisBean.DataEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new HospitalAdmissionHolder(context);
    }
}
