package cn.telveno.doctor.utils;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

/**
 * Loads one case image's thumbnail into a view; the image's id and the caller's credentials come
 * with it.
 */
public class ThumbnailLoader {

    private final Context context;

    /**
     * Only the context is stored; the image id and credentials are not kept by this object.
     */
    public ThumbnailLoader(Context context, String imageId, String openId, String accessToken) {
        this.context = context;
    }

    public void load(String url, View view) {
        // A new BitmapUtils is made on each call.
        new BitmapUtils(context).display(view, url);
    }

    public void loadImage(String url, View view) {
        load(url, view);
    }

    public void display(String url, View view) {
        load(url, view);
    }
}
