package cn.telveno.doctor.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * OrientationEventListener will notify us of the actual orientation of the physical device. This class will watch
 * and cache its value.
 */
class CameraOrientationListener extends OrientationEventListener {

    /**
     * Rotation in degrees (0, 90, 180 or 270) from the latest known orientation reading; stays 0
     * until the first one arrives.
     */
    private int currentRotation;
    private int lastRotation;

    public CameraOrientationListener(final Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        // ORIENTATION_UNKNOWN comes when the device lies flat, so the last known rotation is kept
        // rather than overwritten.
        if (orientation != ORIENTATION_UNKNOWN) {
            currentRotation = toRotation(orientation);
        }
    }

    private int toRotation(final int orientation) {
        int rotation;
        // Buckets the 0–359 degree reading into quarters centred on each right angle, e.g. 50 maps
        // to 90 and 320 maps to 0.
        if (orientation > 315 || orientation <= 45) {
            rotation = Surface.ROTATION_0 * 90;//0
        } else if (orientation > 45 && orientation <= 135) {
            //90 左（反）
            rotation = Surface.ROTATION_90 * 90;//90
        } else if (orientation > 135 && orientation <= 225) {
            //180
            rotation = Surface.ROTATION_180 * 90;//180
        } else if (orientation > 225 && orientation <= 315) {
            //270 右（正）
            rotation = Surface.ROTATION_270 * 90;//270
        } else {
            // Not reachable for readings from 0 to 359; any other value fails fast here.
            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }
        return rotation;
    }

    // getRotation() commits the current rotation first, so it returns a stable snapshot.
    public void commitRotation() {
        lastRotation = currentRotation;
    }

    /**
     * Always returns the rotation as of this call, because it commits the current value first.
     */
    public int getRotation() {
        commitRotation();
        return lastRotation;
    }
}
