/*
 * Closes the certificate preview screen when the view this listener is attached to is clicked.
 */
package cn.telveno.doctor.activity;

import android.view.View;

class CertificateActivityClosure implements View.OnClickListener {
    final CertificatePreviewActivity activity;

    CertificateActivityClosure(CertificatePreviewActivity certificatePreviewActivity) {
        this.activity = certificatePreviewActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
