/*
 * Keeps the owning CleanableEditText's clear icon in step with its text: on each change made while
 * the field has focus, non-empty text shows the icon and empty text hides it.
 */
package cn.telveno.doctor.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon while the focused edit text holds text.
 */
class ClearTextWatcher implements TextWatcher {
    final CleanableEditText editText;

    ClearTextWatcher(CleanableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while the field is unfocused leave the icon as it was.
        if (editText.focused) {
            editText.setClearDrawableVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
