/*
 * List adapter for news DataEntity items whose only own logic is createHolder, which returns a new
 * CollectionNewsHolder built with the inherited context.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.NewsBean.DataEntity;
import cn.telveno.doctor.holder.CollectionNewsHolder;

import java.util.List;

public class CollectionNewsAdapter extends BaseListAdapter<DataEntity> {

	public CollectionNewsAdapter(List<DataEntity> data, Context context) {
		super(data, context);
	}

	@Override
	protected BaseHolder createHolder() {
		return new CollectionNewsHolder(context);
	}

}
