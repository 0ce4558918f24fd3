/*
 * Keeps one shared instance that builds the page-log image folder path from a context, and creates
 * folders or deletes files at given paths. getInstance keeps the context from its first call, and
 * later contexts are ignored. deleteFiles lists that folder and removes the plain files in it.
 */
package net.sytador.common.utils.managers;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Folders the app keeps its own files in. The page-log screenshots live in PageLogImage under
 * the app's external files folder (internal files when external storage is unavailable).
 */
public class PathManager {
    private static final String PAGE_LOG_IMG_DIR = "PageLogImage";

    private static PathManager sInstance;
    private final Context mContext;

    private PathManager(Context context) {
        // Holding the application context keeps a passed activity from living as long as the
        // singleton; the given context is used when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PathManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PathManager(context);
        }
        return sInstance;
    }

    public String getAllocatedPageLogImgDirPath() {
        // Null when external storage is unavailable; the fallback folder under internal files is
        // not created here.
        File dir = mContext.getExternalFilesDir(PAGE_LOG_IMG_DIR);
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), PAGE_LOG_IMG_DIR);
        }
        return dir.getAbsolutePath();
    }

    public void makePathDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs creates missing parent folders too; its result is not checked.
                dir.mkdirs();
            }
        }
    }

    public void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Deletes the page-log images.
     */
    public void deleteFiles() {
        File[] files = new File(getAllocatedPageLogImgDirPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files are removed; subfolders and their contents stay.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
