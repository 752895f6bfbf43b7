/*
 * When run, stops the dialog's spinner and dismisses it, but only if the dialog still reports
 * showing.
 */
package cn.telveno.doctor.view;

class DismissRunnable implements Runnable {
    final LoadingDialog dialog;

    DismissRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (this.dialog.isShowing()) {
            this.dialog.progressView.stopRotate();
            this.dialog.dismiss();
        }
    }
}
