/*
 * Full-window dialog whose MoveRoundView spinner rotates while it is shown: show starts the
 * spinner, and dismiss and cancel stop it. The constructor sizes the window to the display.
 * dismiss also posts a DismissRunnable to the activity's UI thread unless the activity is
 * finishing.
 */
package cn.telveno.doctor.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telveno.doctor.R;

public class LoadingDialog extends Dialog {
    /**
     * Package-visible so DismissRunnable can stop its rotation.
     */
    MoveRoundView progressView;
    private TextView messageView;
    private Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.LoadDialogStyle);
        this.activity = activity;
        setContentView(R.layout.zjb_loading_dialog);
        adjustWindowSize();
        setCancelable(true);
        messageView = (TextView) findViewById(R.id.loading_message);
        progressView = (MoveRoundView) findViewById(R.id.loading_progressbar);
    }

    public void show() {
        super.show();
        // The spinner starts only after super.show has run.
        progressView.startRotate();
    }

    public void dismiss() {
        super.dismiss();
        progressView.stopRotate();
        // The posted runnable dismisses again only if the dialog still reports showing when it
        // runs.
        dismissOnUiThread();
    }

    public void dismissOnUiThread() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new DismissRunnable(this));
        }
    }

    public void cancel() {
        super.cancel();
        progressView.stopRotate();
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Height and width take the full display size.
        params.height = d.getHeight() * 1;
        params.width = d.getWidth() * 1;
        window.setAttributes(params);
    }
}
