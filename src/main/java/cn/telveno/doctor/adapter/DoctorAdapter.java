/*
 * List adapter for DoctorDBInfo items whose only own logic is createHolder, which returns a new
 * ContactGroupDoctorHolder built with the inherited context.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.holder.ContactGroupDoctorHolder;

import java.util.List;

public class DoctorAdapter extends BaseListAdapter<DoctorDBInfo>{
	
	public DoctorAdapter(List<DoctorDBInfo> data, Context context) {
		super(data, context);
	}

	@Override
	protected BaseHolder createHolder() {
		return new ContactGroupDoctorHolder(context);
	}
}
