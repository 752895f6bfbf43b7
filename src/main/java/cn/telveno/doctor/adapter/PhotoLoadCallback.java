/*
 * Receives a finished bitmap load for one page of the image detail pager, shows the bitmap and
 * stores it in the application's bitmap cache under that page's image id.
 */
package cn.telveno.doctor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.photoview.PhotoView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class PhotoLoadCallback extends BitmapLoadCallBack<PhotoView> {
    final ImageDetailPageAdapter adapter;
    final PhotoView photoView;
    final int position;

    PhotoLoadCallback(ImageDetailPageAdapter imagedetailpageadapter, PhotoView photoview, int i)
    {
        adapter = imagedetailpageadapter;
        photoView = photoview;
        position = i;
    }

    @Override
    public void onLoadFailed(PhotoView photoview, String s, Drawable drawable)
    {
    }

    @Override
    public void onLoadCompleted(PhotoView photoview, String s, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom bitmaploadfrom)
    {
        // Sets the bitmap on the view captured at construction, not the view the loader passes in.
        photoView.setImageBitmap(bitmap);
        // Keyed by imageIds[position], so position must fall inside the adapter's id array.
        BaseApplication.getInstance().putBitmap(adapter.imageIds[position], bitmap);
    }
}
