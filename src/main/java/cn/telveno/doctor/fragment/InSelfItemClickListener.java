/*
 * Opens TransferDetailActivity for a tapped row of InSelfFragment's list. It passes the matching
 * cachedInfos entry as a Serializable extra together with an isWhere value.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.activity.TransferDetailActivity;

import java.io.Serializable;

class InSelfItemClickListener implements AdapterView.OnItemClickListener {
    final InSelfFragment fragment;

    InSelfItemClickListener(InSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Positions are offset by one, so position 1 opens entry 0. Position 0 and position
        // cachedInfos.size()+1 match no entry and are ignored.
        if (position == 0 || position - 1 == fragment.cachedInfos.size()) {

        } else {
            Intent intent = new Intent(fragment.activity, TransferDetailActivity.class);
            intent.putExtra("InSelfInfo", (Serializable) fragment.cachedInfos.get(position - 1));
            intent.putExtra("isWhere", "100");
            fragment.startActivity(intent);
        }
    }
}
