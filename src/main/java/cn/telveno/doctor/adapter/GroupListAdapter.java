/*
 * List adapter for ContactDoctorGroupAddBean items whose only own logic is createHolder, which
 * returns a new ContactGroupHolder built with the inherited context.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.holder.ContactGroupHolder;

import java.util.List;

public class GroupListAdapter extends BaseListAdapter<ContactDoctorGroupAddBean> {
	public GroupListAdapter(List<ContactDoctorGroupAddBean> data, Context context) {
		super(data, context);
	}

	@Override
	protected BaseHolder createHolder() {
		return new ContactGroupHolder(context);
	}

}
