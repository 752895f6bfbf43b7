/*
 * Image-load callback for a news picture that puts the loaded bitmap into the target view.
 */
package cn.telveno.doctor.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.telveno.doctor.R;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImageLoadCallback extends BitmapLoadCallBack<ImageView> {
    final NewsHolder holder;

    ImageLoadCallback(NewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        container.setImageBitmap(bitmap);

    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        // The drawable passed in is not used; the fixed news thumbnail resource is shown on any
        // load failure.
        container.setImageResource(R.drawable.news_thumbnail);
    }
}
