package cn.telveno.doctor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.photoview.PhotoView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Shows an original image fetched by its id and caches the bitmap in the application under that
 * id, so the page shows it again without a request.
 */
class GroupChangeListener extends BitmapLoadCallBack<PhotoView> {
    final ImageDetailResponseListener listener;

    GroupChangeListener(ImageDetailResponseListener listener) {
        this.listener = listener;
    }

    /**
     * A failed load shows and caches nothing, so the view keeps what it already had.
     */
    @Override
    public void onLoadFailed(PhotoView photoview, String s, Drawable drawable) {
    }

    @Override
    public void onLoadCompleted(PhotoView photoview, String s, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The bitmap goes to listener.photoView, not to the view passed in. It is cached under
        // listener.url, so a later visit needs no request.
        listener.photoView.setImageBitmap(bitmap);
        BaseApplication.getInstance().putBitmap(listener.url, bitmap);
    }
}
