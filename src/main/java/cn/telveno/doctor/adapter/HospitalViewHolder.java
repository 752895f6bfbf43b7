/*
 * Caches the name TextView of one hospital row, so HospitalListAdapter can rebind a recycled row
 * without looking it up again.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;

class HospitalViewHolder {
    final HospitalListAdapter adapter;
    TextView nameView;
    public HospitalViewHolder(HospitalListAdapter hospitallistadapter, View view)
    {
        adapter = hospitallistadapter;
        nameView = (TextView)view.findViewById(R.id.tv_name);
    }
}
