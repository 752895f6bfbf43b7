/*
 * List adapter for PatientDBInfo items whose only own logic is createHolder, which returns a new
 * ContactGroupPatientHolder built with the inherited context.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.holder.ContactGroupPatientHolder;

import java.util.List;

public class ContactGroupPatientAdapter extends BaseListAdapter<PatientDBInfo>{
	
	public ContactGroupPatientAdapter(List<PatientDBInfo> data, Context context) {
		super(data, context);
	}

	@Override
	protected BaseHolder createHolder() {
		return new ContactGroupPatientHolder(context);
	}
	
}
