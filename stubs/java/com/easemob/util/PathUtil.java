/** Stand-in for the chat SDK's storage paths: folders under the app's files dir. */
package com.easemob.util;

import android.app.ActivityThread;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    private File dir(String name) {
        File dir = new File(ActivityThread.currentApplication().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }

    File getVoicePath() {
        return dir("voice");
    }
}
