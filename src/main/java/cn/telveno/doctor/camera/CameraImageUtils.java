package cn.telveno.doctor.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import cn.telveno.doctor.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Contains utils function to manage the image taken by the user
 */
public class CameraImageUtils {
    /**
     * store the bitmap into a .jpg file
     *
     * @param context the application context
     * @param bitmap  the bitmap to save on the disk
     * @return the image uri, or null if the directory could not be created or the file could not be written.
     */
    public static Uri saveBitmap(final Context context, final Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The shorter side of the bitmap; nothing later in this method reads it.
        int newWidth = height > width ? width : height;
        Uri uri = null;
        File dir = AppUtils.getPhotoDir();
        // An existing directory is used as is; mkdirs also makes any missing parent folders.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // Returns null only when the directory is missing and cannot be made.
                return null;
            }
        }

        // The file name has second resolution, so two saves within the same second write to the
        // same file and the later one wins.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        File photo = new File(dir.getPath() + File.separator + date + ".jpg");

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the whole image sits in memory before it is
            // written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream fo;
            fo = new FileOutputStream(photo);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            // An IO failure is logged and the method returns null without broadcasting.
            e.printStackTrace();
            return null;
        }

        // Asks the media scanner to index the new file so that gallery apps can see it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        uri = Uri.fromFile(photo);
        mediaScanIntent.setData(uri);
        // Sent only after the stream is closed, so the scanner reads a complete file.
        context.sendBroadcast(mediaScanIntent);
        return uri;
    }

    /**
     * decodes the camera data into a bitmap scaled to the screen size
     *
     * @param context the application context
     * @param data    the byte array of date from camera
     * @return a Bitmap instance with the right size or null if the data is not an image.
     */
    public static Bitmap decodeScaledBitmap(final Context context, final byte[] data) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        //检测手机版本，以相对应的方法获取
        int width, height;
        Point point = new Point();
        // getSize arrived in API 13; older versions fall back to the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        //---------------------处理拍摄到的图片显示，适应手机屏幕--------------------
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight, and the
        // call returns null.
        options.inJustDecodeBounds = true;
        // inMutable stays set for the second pass, so the returned bitmap can be changed.
        options.inMutable = true;

        // inBitmap is therefore null, so the second decode allocates a new bitmap instead of
        // reusing one.
        options.inBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Must come after the bounds pass, because the sample size is worked out from outWidth and
        // outHeight.
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // The decoder scales by inTargetDensity / inDensity. For a 4000-wide photo, sample size 4
        // and a 1080-wide screen, the sampled 1000 pixels times 4320 / 4000 give 1080.
        options.inScaled = true;
        //设置允许缩放
        options.inDensity = options.outWidth;
        //解码后图片宽度
        options.inTargetDensity = width * options.inSampleSize;
        //目标宽度
        options.inJustDecodeBounds = false;
        //解码数据
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The second pass does the real decode, using the sample size and the density scaling set
        // above.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Sample sizes up to 8 round up to a power of two (3 becomes 4); larger ones round up to a
     * multiple of 8 (9 becomes 16).
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        boolean powerOf2 = initialSize <= 8;
        if (powerOf2) {
            roundedSize = 1;
            // An initialSize of 1 or less returns 1, since the loop never runs.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Integer division drops the remainder before multiplying: (12 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Called with reqWidth and reqHeight as minSideLength and maxNumOfPixels, so both are screen
     * sizes in pixels, not a side and a pixel count.
     */
    private static int computeSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
        // outHeight and outWidth are read into w and h crosswise; the product w * h comes out the
        // same either way.
        final double w = options.outHeight;
        final double h = options.outWidth;
        // The int multiplication happens before the widening to long, so it can overflow; a
        // negative product falls back to a size of 1.
        final long maxPixels = minSideLength * maxNumOfPixels;
        // With a 1080x1920 screen this is 1080.
        final int maxSampleSize = Math.min(maxNumOfPixels, minSideLength);
        // This is the sample size that keeps the decoded pixel count within maxPixels, e.g.
        // 4000x3000 against 1080x1920 gives ceil(sqrt(12e6/2073600)) = 3.
        final int initialSize = maxPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels));
        // For a 4000x3000 photo against 1080: min(floor(3000/1080), floor(4000/1080)) = 2. That is
        // below initialSize 3, so 3 is returned and calculateInSampleSize rounds it to 4.
        final int minSize = maxSampleSize < 0 ? 128 : (int) Math.min(Math.floor(w / maxSampleSize), Math.floor(h / maxSampleSize));
        final boolean bothLessZero = maxPixels < 0 && maxSampleSize < 0;
        final boolean bothGreaterEqualZero = minSize >= initialSize;
        // Returns minSize only when it is at least initialSize and the limits are not negative;
        // every other case returns initialSize.
        return(bothGreaterEqualZero?(bothLessZero?1:(maxSampleSize<0?initialSize:minSize)):initialSize);
    }

}
