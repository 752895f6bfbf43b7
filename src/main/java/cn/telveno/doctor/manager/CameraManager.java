package cn.telveno.doctor.manager;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera, runs its preview and hands single preview frames to the decoder.
 */
public class CameraManager {

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private final FrameCallback frameCallback = new FrameCallback();

    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is opened once and reused. A null from Camera.open becomes an IOException.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // Frames come in the camera's landscape size; the screen is portrait.
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Kept in the camera's own orientation, with x as the long side. DecodeThread turns each
        // frame a quarter to match the portrait screen.
        cameraResolution = new Point(size.width, size.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Dropping the handler means a frame requested before the stop is not delivered.
            frameCallback.handler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1, arg2 = width, height; obj = the data). */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            frameCallback.handler = handler;
            frameCallback.what = what;
            // One-shot callback: every frame must be requested again, so the decoder gets at most
            // one frame per request.
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    /** The preview size, x being the camera's long side. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** Turns the flashlight on when it is off and off when it is on. */
    public synchronized void flashHandler() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Torch on goes off. Any other mode, null included, turns the torch on.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }

    class FrameCallback implements Camera.PreviewCallback {
        Handler handler;
        int what;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The handler is cleared after one send, so a repeated callback delivers nothing until
            // the next request.
            if (handler != null) {
                handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                handler = null;
            }
        }
    }
}
