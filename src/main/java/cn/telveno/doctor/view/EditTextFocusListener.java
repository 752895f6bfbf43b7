/*
 * Tracks focus on a CleanableEditText and shows its clear drawable only while the field is focused
 * and holds at least one character; losing focus always hides it.
 */
package cn.telveno.doctor.view;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final CleanableEditText editText;

    EditTextFocusListener(CleanableEditText editText) {
        this.editText = editText;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        editText.focused = hasFocus;
        if (editText.focused) {
            boolean visible = editText.getText().toString().length() < 1 ? false : true;
            editText.setClearDrawableVisible(visible);
        } else {
            editText.setClearDrawableVisible(false);
        }
    }
}
