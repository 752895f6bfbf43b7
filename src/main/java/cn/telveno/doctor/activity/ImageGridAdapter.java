/*
 * Shows OnlineCreateTpActivity's picked photo paths in a grid, followed by one extra cell that
 * holds the add-photo image. Cells recycle through the view tag, with the current ImageHolder also
 * kept in the activity's dataHelper field. Each photo is loaded from its path by an xUtils
 * BitmapUtils.
 */
package cn.telveno.doctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

class ImageGridAdapter extends ArrayAdapter<String> {
    final OnlineCreateTpActivity activity;
    private List<String> items;
    private int layoutRes;

    public ImageGridAdapter(OnlineCreateTpActivity onlineCreateTpActivity, Context context, int i, List list) {
        super(context, i, list);
        this.activity = onlineCreateTpActivity;
        this.items = list;
        this.layoutRes = i;
    }

    @Override
    public int getCount() {
        // The count is one more than the list, for the trailing add cell; an empty list shows just
        // that cell.
        return this.items.size() + 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            this.activity.dataHelper = new ImageHolder(this.activity);
            view = AppUtils.inflateView(this.activity, this.layoutRes);
            this.activity.dataHelper.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(this.activity.dataHelper);
        } else {
            this.activity.dataHelper = (ImageHolder) view.getTag();
        }
        if (i == getCount() - 1) {
            // With six photos getCount is 7, so the add image is hidden and the last cell stays
            // blank; with fewer photos the add image shows.
            if (getCount() >= 7) {
                this.activity.dataHelper.image.setVisibility(View.GONE);
            } else {
                this.activity.dataHelper.image.setVisibility(View.VISIBLE);
                this.activity.dataHelper.image.setImageResource(R.drawable.upload_image_add);
            }
        } else {
            // Visibility is reset because a recycled view may come from a hidden add cell.
            this.activity.dataHelper.image.setVisibility(View.VISIBLE);
            new BitmapUtils(this.activity).display(this.activity.dataHelper.image, this.items.get(i));
        }
        return view;
    }
}
