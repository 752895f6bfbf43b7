/*
 * Saves the user name field to preferences under "username" on every text change, so the stored
 * value follows the current text.
 */
package cn.telveno.doctor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.telveno.doctor.utils.PreferenceUtils;

class UsernameTextWatcher implements TextWatcher {
    final ImprovePersonaInformationActivity activity;

    UsernameTextWatcher(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Appending to an empty string turns the CharSequence into a String. The whole current
        // text is saved, not only the changed range.
        PreferenceUtils.saveString(activity, "username", (new StringBuilder()).append("").append(charsequence).toString());
    }
}
