/*
 * View references for one option row, read by OptionAdapter and both touch listeners through the
 * row's tag.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

class OptionViewHolder {

    public HorizontalScrollView scrollView;
    public View deleteArea;
    public Button removeButton;
    public TextView indexText;
    public EditText inputText;
    public View contentLayout;

}
