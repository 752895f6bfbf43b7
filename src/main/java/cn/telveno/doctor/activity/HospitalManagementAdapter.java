/*
 * Shows the strings of HospitalManagementActivity.filterItems as rows, one per array entry. Each
 * inflated row is reused through a HospitalManagementViewHolder kept in its tag.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.utils.AppUtils;

class HospitalManagementAdapter extends BaseAdapter {
    /**
     * The holder of the row bound last; every getView call overwrites it.
     */
    HospitalManagementViewHolder holder;
    final HospitalManagementActivity activity;

    @Override
    public int getCount() { return activity.filterItems.length; }

    @Override
    public Object getItem(int i) { return activity.filterItems[i]; }

    @Override
    public long getItemId(int i) { return (long)i; }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = AppUtils.inflateLayout(R.layout.item_popup_tv);
            holder = new HospitalManagementViewHolder(activity);
            holder.textView = (TextView)view.findViewById(R.id.text_view);
            holder.iconView = (ImageView)view.findViewById(R.id.icon_view);
            view.setTag(holder);
        } else {
            holder = (HospitalManagementViewHolder)view.getTag();
        }
        // Only the text is bound for each row; the icon view is looked up once and is not changed
        // here.
        holder.textView.setText(activity.filterItems[i]);
        return view;
    }

    HospitalManagementAdapter(HospitalManagementActivity hospitalmanagementactivity) {
        activity = hospitalmanagementactivity;
    }
}
