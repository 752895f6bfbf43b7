/*
 * Keeps one option row's text view, stored as the row's tag by DetailOptionAdapter.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

class DetailOptionHolder {
    final NewDetailActivity activity;
    TextView text;

    DetailOptionHolder(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }
}
