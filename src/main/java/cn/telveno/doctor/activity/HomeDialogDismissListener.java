/*
 * View click handler that dismisses the Dialog passed to its constructor; the same instance serves
 * any view it is attached to.
 */
package cn.telveno.doctor.activity;

import android.app.Dialog;
import android.view.View;

class HomeDialogDismissListener implements View.OnClickListener {

    final HomeActivity activity;
    final Dialog dialog;

    HomeDialogDismissListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
