package cn.telveno.doctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and text views of one management row, so they are looked up once.
 */
class HospitalManagementViewHolder {
    ImageView iconView;
    TextView textView;
    final HospitalManagementActivity activity;

    HospitalManagementViewHolder(HospitalManagementActivity hospitalmanagementactivity) {
        activity = hospitalmanagementactivity;
    }
}
