/*
 * Supplies Image items to BaseListAdapter, whose createHolder hook here returns a new
 * ThumbnailHolder bound to the adapter's context; all list handling stays in the superclass.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;

import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.holder.ThumbnailHolder;

import java.util.List;

public class ImageAdapter extends BaseListAdapter<Image> {

    public ImageAdapter(List<Image> mDatas, Context context) {
        super(mDatas, context);
    }
    @Override
    protected BaseHolder createHolder() {
        return new ThumbnailHolder(context);
    }

}
