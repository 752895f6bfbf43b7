/*
 * List adapter for GroupList items whose only own logic is createHolder, which returns a new
 * ContactListHolder built with the inherited context.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.holder.ContactListHolder;

import java.util.List;

public class GroupManagerAdapter extends BaseListAdapter<GroupList> {
	public GroupManagerAdapter(List<GroupList> data, Context context) {
		super(data, context);
	}

	@Override
	protected BaseHolder createHolder() {
		return new ContactListHolder(context);
	}

}
