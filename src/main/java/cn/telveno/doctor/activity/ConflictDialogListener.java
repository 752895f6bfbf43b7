/*
 * Dialog click handler that dismisses the dialog, sets HomeActivity's conflictBuilder to null,
 * finishes HomeActivity and then starts LoginActivity from it.
 */
package cn.telveno.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ConflictDialogListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    ConflictDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.conflictBuilder = null;
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
