/*
 * Dialog click handler that dismisses the dialog, sets HomeActivity's removedBuilder to null,
 * finishes HomeActivity and then starts LoginActivity from it.
 */
package cn.telveno.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class UserRemovedDialogListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    UserRemovedDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removedBuilder = null;
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
