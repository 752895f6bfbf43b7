/*
 * Row view holder that MenuAdapter stores as a view tag, caching the row's text and image views.
 */
package cn.telveno.doctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {
    TextView text;
    ImageView image;
    final ChatActivity activity;
    
    MenuItemHolder( ChatActivity activity) {
        this.activity = activity;
    }
}
