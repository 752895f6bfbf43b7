/*
 * Turns pinch gestures into zoom input by writing a factor into the preview, then having
 * SquareCameraPreview reapply the camera parameters.
 */
package cn.telveno.doctor.camera;

import android.view.ScaleGestureDetector;

class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final SquareCameraPreview preview;

    ZoomGestureListener(final SquareCameraPreview preview) {
        super();
        this.preview = preview;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // The cast truncates toward zero, so a factor of 1.05 becomes 1 and 0.95 becomes 0.
        preview.scaleFactor = (int) detector.getScaleFactor();
        SquareCameraPreview.updateParameters(preview, preview.camera.getParameters());
        return true;
    }
}
