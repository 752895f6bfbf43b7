/*
 * Holds the icon and title views of one HomeActivity row, together with its owning activity.
 */
package cn.telveno.doctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class HomeViewHolder {

    final HomeActivity activity;
    ImageView icon;
    TextView title;

    HomeViewHolder(HomeActivity act) {
        activity = act;
    }
}
