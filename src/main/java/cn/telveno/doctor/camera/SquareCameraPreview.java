/*
 * Draws the camera preview and turns touches into camera actions. The activity sets or clears the
 * camera with setCamera. Every touch goes to a ScaleGestureDetector whose listener gets this view,
 * and a finger lift outside a pinch starts autofocus. updateParameters moves the zoom one step in
 * the direction of scaleFactor.
 */
package cn.telveno.doctor.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

/**
 * The camera preview: a pinch zooms, a tap focuses.
 */
public class SquareCameraPreview extends SurfaceView {
    Camera camera;
    int scaleFactor = 1;
    private final ScaleGestureDetector scaleDetector;

    public SquareCameraPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
    }

    public void setCamera(final Camera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (camera == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // A lift counts as a tap only when no pinch is in progress, so the end of a pinch does not
        // also trigger focus.
        if (event.getAction() == MotionEvent.ACTION_UP && !scaleDetector.isInProgress()) {
            camera.autoFocus(new PreviewAutoFocusCallback(this));
        }
        return true;
    }

    /** One zoom step in while scaleFactor is above 1, one out while it is below 1. */
    static void updateParameters(final SquareCameraPreview preview, final Camera.Parameters params) {
        if (!params.isZoomSupported()) {
            return;
        }
        int zoom = params.getZoom();
        if (preview.scaleFactor > 1 && zoom < params.getMaxZoom()) {
            zoom++;
        } else if (preview.scaleFactor < 1 && zoom > 0) {
            zoom--;
        }
        params.setZoom(zoom);
        // setParameters is called even when scaleFactor is exactly 1 or the zoom is already at a
        // limit; the zoom value is then just written back unchanged.
        preview.camera.setParameters(params);
    }
}
