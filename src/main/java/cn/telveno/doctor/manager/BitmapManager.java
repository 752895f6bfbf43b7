/*
 * Keeps one lazily created BitmapUtils for the whole process and shows images in views through it.
 * diplay first checks the disk cache for a file under the caller's name and shows that file if it
 * exists, otherwise it loads the uri. While it runs, it points the shared cache's file-name
 * generator at that name, so the image is stored under it, and then it clears the generator.
 */
package cn.telveno.doctor.manager;

import android.content.Context;
import android.view.View;

import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.cache.FileNameGenerator;

public class BitmapManager {

    private static String temp;
    private static BitmapUtils bitmapUtils;
    /**
     * Cache location under the app directory; diplay looks up cached files here by the caller's
     * file name.
     */
    private static final String cacheDir = AppUtils.getAppDir()+"img/";
    private BitmapManager(){
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static BitmapUtils getBitmapUtils(Context context){
        if(bitmapUtils==null){
            synchronized (BitmapManager.class){
                if (bitmapUtils==null){
                    bitmapUtils = new BitmapUtils(context);
                }
            }
        }
        return bitmapUtils;
    }

    public static void diplay(Context context, final View view, String uri, final String fileName){
        if(BitmapManager.bitmapUtils==null){
            synchronized (BitmapManager.class){
                if (BitmapManager.bitmapUtils==null){
                    bitmapUtils = new BitmapUtils(context);
                }
            }
        }

        BitmapManager.getBitmapUtils(context);
        // Cache every image under the given file name
        bitmapUtils.configDiskCacheFileNameGenerator(new FileNameGenerator() {
            @Override
            public String generate(String s) {
                return fileName;
            }
        });
        // A null here means nothing is cached under fileName yet, so the view loads the remote uri
        // instead.
        if(bitmapUtils.getBitmapFileFromDiskCache(cacheDir+fileName)==null){
            bitmapUtils.display(view,uri);
        }else {
            bitmapUtils.display(view,cacheDir+fileName);
        }
        // The shared BitmapUtils names other callers' images by their uri again
        bitmapUtils.configDiskCacheFileNameGenerator(null);
    }
}
