/*
 * Lists NewDetailActivity's current menuItems strings as rows, one R.layout.item row each. The
 * array is read on every call, so when the collect listeners swap it, the rows change once the
 * list is redrawn.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

class DetailOptionAdapter extends BaseAdapter {
    final NewDetailActivity activity;
    DetailOptionHolder holder;

    DetailOptionAdapter(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public int getCount() {
        return this.activity.menuItems.length;
    }

    @Override
    public Object getItem(int i) {
        return this.activity.menuItems[i];
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder is made on every call; for a recycled row it is replaced by the one kept in the
        // view's tag.
        this.holder = new DetailOptionHolder(this.activity);
        if (view == null) {
            view = AppUtils.inflateView(this.activity, R.layout.item);
            this.holder.text = (TextView) view.findViewById(R.id.text);
            view.setTag(this.holder);
        } else {
            this.holder = (DetailOptionHolder) view.getTag();
        }
        this.holder.text.setText(this.activity.menuItems[i]);
        return view;
    }
}
