/*
 * Supplies NewsBean.DataEntity items to BaseListAdapter, with createHolder returning a new
 * NewsHolder built with the adapter's context; the list and context go unchanged to the
 * superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.NewsBean;
import cn.telveno.doctor.holder.NewsHolder;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<NewsBean.DataEntity> {
    public NewsAdapter(List<NewsBean.DataEntity> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new NewsHolder(context);
    }
}
