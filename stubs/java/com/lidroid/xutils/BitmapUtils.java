/** Replacement of xUtils' BitmapUtils: shows http(s) images (cached on disk) or local image files in views. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.cache.FileNameGenerator;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** The uri each view was last asked to show, so a recycled view keeps only its newest image. */
    private static final Map<View, String> WANTED = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private final File cacheDir;
    private FileNameGenerator fileNameGenerator;

    public BitmapUtils(Context context) {
        cacheDir = new File(context.getCacheDir(), "xbitmap");
    }

    /** Names disk cache files with the given generator instead of a hash of the uri. */
    public void configDiskCacheFileNameGenerator(FileNameGenerator generator) {
        fileNameGenerator = generator;
    }

    public void display(View container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        WANTED.put(container, uri);
        // the cache file is named when the image is asked for, with the generator set then
        final File cached = uri == null ? null : new File(cacheDir, fileName(uri));
        HttpUtils.POOL.execute(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = cached != null && cached.isFile() ? cached : null;
                    if (file == null && !TextUtils.isEmpty(uri)) {
                        from = BitmapLoadFrom.URI;
                        file = new File(uri);
                        if (uri.startsWith("http://") || uri.startsWith("https://")) {
                            file = cached;
                            cacheDir.mkdirs();
                            File tmp = File.createTempFile("load", ".tmp", cacheDir);
                            new HttpUtils().save(uri, tmp, false, false, null);
                            tmp.renameTo(file);
                        }
                    }
                    if (file != null) {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                final BitmapLoadFrom loadedFrom = from;
                HttpUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(uri, WANTED.get(container))) {
                            return;
                        }
                        if (callBack != null) {
                            if (loaded != null) {
                                callBack.onLoadCompleted(container, uri, loaded, null, loadedFrom);
                            } else {
                                callBack.onLoadFailed(container, uri, null);
                            }
                        } else if (loaded != null && container instanceof ImageView) {
                            ((ImageView) container).setImageBitmap(loaded);
                        } else if (loaded != null) {
                            container.setBackground(new BitmapDrawable(container.getResources(), loaded));
                        }
                    }
                });
            }
        });
    }

    /** The disk cache file for uri, or null when it is not cached. */
    public File getBitmapFileFromDiskCache(String uri) {
        if (uri == null) {
            return null;
        }
        File file = new File(cacheDir, fileName(uri));
        return file.isFile() ? file : null;
    }

    private String fileName(String uri) {
        if (fileNameGenerator != null) {
            return fileNameGenerator.generate(uri);
        }
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            return String.valueOf(uri.hashCode());
        }
    }
}
