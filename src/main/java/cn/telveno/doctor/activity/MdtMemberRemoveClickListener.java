/*
 * Click handler from MdtGridAdapter, bound to one member's openId, that acts only while the
 * adapter is in selectMode. Without a network connection it shows the network_unavailable string
 * and stops. Otherwise it logs the stored openId under the "group" tag.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

class MdtMemberRemoveClickListener implements View.OnClickListener {
    final MdtGridAdapter adapter;
    final String openId;

    MdtMemberRemoveClickListener(MdtGridAdapter adapter, String openId) {
        this.adapter = adapter;
        this.openId = openId;
    }

    @Override
    public void onClick(View v) {

        if (adapter.selectMode) {
            if (!NetUtils.hasNetwork(adapter.activity.getApplicationContext())) {
                AppUtils.showToast(adapter.activity,
                        adapter.activity.getString(R.string.network_unavailable));
                return;
            }
            EMLog.d("group", "remove user from group:" + openId);
    
        }
    }
}
