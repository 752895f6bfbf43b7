/*
 * Shows the activity's medicalImages urls as a list of image rows, each loaded through
 * BitmapManager's bitmap utilities. Count and items are read from the activity's list on each
 * call, so the list is changed through the activity and then followed by notifyDataSetChanged.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;

/**
 * List adapter
 */
class ImageListAdapter extends BaseAdapter
{
    final OnlineTPDetailActivity activity;

    ImageListAdapter(OnlineTPDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public int getCount()
    {
        return activity.medicalImages.size();
    }

    @Override public Object getItem(int position)
    {
        return activity.medicalImages.get(position);
    }

    @Override public long getItemId(int position)
    {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a new row rather than reusing convertView, then display starts
        // loading the url at this position into its image view.
        View view = AppUtils.inflate(activity, R.layout.onlinetplistdetail_medicalimage_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.load_images);
        BitmapManager.getBitmapUtils(activity).display(imageView, activity.medicalImages.get(position));

        return view;
    }
}
