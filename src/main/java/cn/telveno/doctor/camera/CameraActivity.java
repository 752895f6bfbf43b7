/*
 * Runs a square-photo camera screen on the back camera. onResume opens the camera and hands it to
 * the preview view, and onPause stops and releases it. The preview starts only once both the
 * camera and the drawing surface exist, so either onResume or surfaceCreated may start it,
 * whichever comes second. surfaceChanged works out the cover size from the surface's shape. A tap
 * on the capture button leads to onPictureTaken, which rotates and crops the JPEG and then
 * finishes with its Uri.
 */
package cn.telveno.doctor.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

import java.io.IOException;

/**
 * Square camera: the back camera's preview, masked to a square by two covers; the capture button
 * saves the square photo and returns its Uri as the result's data.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        Camera.PictureCallback {
    /**
     * Bundle key under which imageParameters is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String IMAGE_PARAMETERS = "image_parameters";

    private Camera camera;
    /**
     * After the search in onResume this always describes the camera that was opened. If the loop
     * breaks, it holds that back camera's info. If no back camera is found, the last index it read
     * is 0, and 0 is the one opened. Both displayOrientation and onPictureTaken read its
     * orientation.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private SquareCameraPreview preview;
    private View coverTop;
    private View coverBottom;
    private ImageParameters imageParameters;
    private CameraOrientationListener orientationListener;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; onResume uses it to tell whether
     * the surface is already there.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.squarecamera__activity_camera);
        preview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        coverTop = findViewById(R.id.cover_top_view);
        coverBottom = findViewById(R.id.cover_bottom_view);
        findViewById(R.id.capture_image_button).setOnClickListener(this);
        preview.getHolder().addCallback(this);
        orientationListener = new CameraOrientationListener(this);
        // A restored object keeps the last measured preview size and cover size from before the
        // activity was recreated.
        imageParameters = savedInstanceState == null ? new ImageParameters()
                : (ImageParameters) savedInstanceState.getParcelable(IMAGE_PARAMETERS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        int backCamera = 0;
        // Counts down from the highest index and stops at the first back-facing camera, so the
        // highest-numbered back camera wins. With none, index 0 is opened.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCamera = i;
                break;
            }
        }
        camera = Camera.open(backCamera);
        preview.setCamera(camera);
        // If the surface outlived the pause, surfaceCreated will not fire again, so the preview
        // has to be started here.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        if (camera != null) {
            camera.stopPreview();
            // Clearing the preview's camera before release makes its touch handler return early,
            // so no autofocus or zoom reaches a released camera.
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IMAGE_PARAMETERS, imageParameters);
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Degrees the preview turns so that it stands as the screen does. */
    private int displayOrientation() {
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Display rotation constants 0 to 3 times 90 give degrees, and adding 360 keeps the
        // difference non-negative. Example: sensor 90 at rotation 0 gives (90 - 0 + 360) % 360 =
        // 90; at rotation 1 (90 degrees) it gives 0.
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    /** The covers grow over the part of the preview outside the centred square. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        imageParameters.portrait = height >= width;
        imageParameters.previewWidth = width;
        imageParameters.previewHeight = height;
        // Half the difference between the sides goes to each cover. Example: a 1080 x 1920 surface
        // is portrait with coverSize 420, so the two 420-pixel covers leave a centred 1080 x 1080
        // square.
        imageParameters.coverSize = Math.abs(height - width) / 2;
        coverTop.startAnimation(new SizeAnimation(coverTop, imageParameters));
        coverBottom.startAnimation(new SizeAnimation(coverBottom, imageParameters));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onClick(View v) {
        if (camera != null) {
            // Only the JPEG callback is given, so the result arrives in onPictureTaken. A tap
            // after onPause finds camera null and does nothing.
            camera.takePicture(null, null, this);
        }
    }

    /** Turns the photo upright, cuts the centred square out of it, saves it and returns its Uri. */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = CameraImageUtils.decodeScaledBitmap(this, data);
        if (bitmap == null) {
            AppUtils.showToast(this, "拍照失败，请重试");
            return;
        }
        Matrix matrix = new Matrix();
        // Sensor orientation plus the device rotation from the listener, wrapped to 0 to 359.
        // Example: sensor 90 and rotation 0 give 90.
        matrix.postRotate((cameraInfo.orientation + orientationListener.getRotation()) % 360);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The square is cut from the centre of the unrotated bitmap, and then the matrix is
        // applied. Example: 1600 x 1200 gives side 1200 at x 200, y 0; the rotated result is still
        // 1200 x 1200.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                side, side, matrix, true);
        Uri uri = CameraImageUtils.saveBitmap(this, square);
        if (uri == null) {
            AppUtils.showToast(this, "照片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }
}
