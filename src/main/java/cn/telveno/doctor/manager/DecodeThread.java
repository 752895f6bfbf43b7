/*
 * Decodes barcodes and QR codes from camera preview frames on a dedicated looper thread. The
 * constructor turns the mode bits into the list of formats that is given to the reader. run
 * prepares a looper, creates the DecodeHandler and then opens the latch, so getHandler blocks
 * until a handler exists and callers can post right after start(). An R.id.decode message carries
 * the frame bytes with width and height in arg1 and arg2. An R.id.quit message ends the loop. Each
 * frame's outcome is posted to the activity's handler.
 */
package cn.telveno.doctor.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames: a frame sent as R.id.decode is searched for a code
 * inside the activity's framing rectangle, and the activity's handler gets R.id.decode_succeeded
 * with the Result or R.id.decode_failed.
 */
public class DecodeThread extends Thread {

    /**
     * The modes are bit flags that can be combined: BARCODE_MODE | QRCODE_MODE (0x300) enables all
     * seven formats, and a mode with neither bit leaves the list empty.
     */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * This opens once, after run has assigned the handler, and it never closes again, so later
     * getHandler calls return at once.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity, int decodeMode) {
        this.activity = activity;
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // UTF-8 is the character set the reader assumes for text in a code.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    public Handler getHandler() {
        try {
            // An interrupt ends the wait early, and the handler may then still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must be prepared before the Handler is built, because a Handler created on a
        // thread without a looper throws.
        Looper.prepare();
        handler = new DecodeHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    class DecodeHandler extends Handler {
        /**
         * The reader is built and used only on this thread, one per handler.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler() {
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == R.id.quit) {
                // Quitting makes Looper.loop() in run return, which ends the thread.
                Looper.myLooper().quit();
            }
        }

        /** The frame is landscape and the screen portrait: turn it a quarter right, then read the framing rectangle. */
        private void decode(byte[] data, int width, int height) {
            // Only the first width*height bytes, the luminance plane, are copied. Pixel (x, y)
            // moves to row x, column height-1-y of a frame that is height pixels wide. For width 4
            // and height 3, pixel (0,0) lands at index 2, which is row 0, column 2.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // The rectangle is read as coordinates in the rotated frame, which is height wide and
            // width tall. The luminance source rejects a crop that does not fit inside it.
            Rect rect = activity.getFramingRect();
            Result result = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // The reader is reset whether or not a code was found, so no state from this frame
                // carries into the next.
                reader.reset();
            }
            Handler captureHandler = activity.getHandler();
            // Without a capture handler, the outcome is dropped and no message is sent.
            if (captureHandler == null) {
                return;
            }
            if (result != null) {
                Message.obtain(captureHandler, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
