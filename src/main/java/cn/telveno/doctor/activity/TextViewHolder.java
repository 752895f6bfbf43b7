/*
 * Holds the text view of one TextListAdapter row, along with its activity.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

class TextViewHolder {
    TextView text;
    final MyNewsColDetActivity activity;

    TextViewHolder(MyNewsColDetActivity activity) {
        this.activity = activity;
    }
}
