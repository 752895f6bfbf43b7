/*
 * Receives the camera's autofocus completion callback; it keeps the preview it was built with but
 * ignores both the success flag and the camera.
 */
package cn.telveno.doctor.camera;

import android.hardware.Camera;

class PreviewAutoFocusCallback implements Camera.AutoFocusCallback {
    final SquareCameraPreview preview;

    PreviewAutoFocusCallback(final SquareCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAutoFocus(final boolean success, final Camera camera) {
        // the focus result is not used
    }
}
