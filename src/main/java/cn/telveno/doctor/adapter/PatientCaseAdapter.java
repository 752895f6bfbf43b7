/*
 * Supplies PatientCaseList.PatientCaseListData items to BaseListAdapter; createHolder returns a
 * new PatientCaseHolder built with the adapter's context, and the constructor forwards the list
 * and context unchanged to the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.PatientCaseList;
import cn.telveno.doctor.holder.PatientCaseHolder;

import java.util.List;

public class PatientCaseAdapter extends BaseListAdapter<PatientCaseList.PatientCaseListData> {
    public PatientCaseAdapter(List<PatientCaseList.PatientCaseListData> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new PatientCaseHolder(context);
    }
}
