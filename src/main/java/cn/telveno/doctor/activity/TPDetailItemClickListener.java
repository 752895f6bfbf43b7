/*
 * Forwards a tapped row's position to the activity's loadOriginUrl; the tap does nothing else.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click
 */
class TPDetailItemClickListener implements AdapterView.OnItemClickListener
{
    final OnlineTPDetailActivity activity;

    TPDetailItemClickListener(OnlineTPDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.loadOriginUrl(position);
    }
}
