/*
 * Opens TransferDetailActivity for a tapped row of ToSelfFragment's list. It passes the row's item
 * as a Serializable extra and isWhere set to "1000".
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.activity.TransferDetailActivity;

import java.io.Serializable;

class TransferItemClickListener implements AdapterView.OnItemClickListener {

    final ToSelfFragment fragment;

    TransferItemClickListener(final ToSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳过列表头和列表尾
        if (position != 0 && position != fragment.dataList.size() + 1) {
            Intent i = new Intent(fragment.context, TransferDetailActivity.class);
            // Position 0 is the header, so the data index is one less: tapping position 3 opens
            // dataList.get(2).
            i.putExtra("InSelfInfo", (Serializable) fragment.dataList.get(position - 1));
            i.putExtra("isWhere", "1000");
            fragment.startActivity(i);
        }
    }
}
