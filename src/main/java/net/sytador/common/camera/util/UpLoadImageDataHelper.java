package net.sytador.common.camera.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The photos chosen in the camera module, by media id, and the crops made of them. One instance
 * for the app; CameraActivity clears it when the module opens.
 */
public class UpLoadImageDataHelper {
    /**
     * Largest photo that can be chosen, in bytes.
     */
    public static final long IMAGE_SIZE_LIMIT = 20 * 1024 * 1024;

    private static UpLoadImageDataHelper sInstance;

    // 선택 순서를 유지한다
    private final LinkedHashMap<String, Uri> mCheckImageMap = new LinkedHashMap<>();
    private final HashMap<String, Uri> mCropImageMap = new HashMap<>();

    public static synchronized UpLoadImageDataHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpLoadImageDataHelper();
        }
        return sInstance;
    }

    public void clear() {
        mCheckImageMap.clear();
        mCropImageMap.clear();
    }

    public HashMap<String, Uri> getCheckImageMap() {
        return mCheckImageMap;
    }

    public void putCheckImageMap(String id, Uri uri) {
        mCheckImageMap.put(id, uri);
    }

    public void removeCheckImage(String id) {
        mCheckImageMap.remove(id);
    }

    public boolean isCheckImageUri(String id) {
        return mCheckImageMap.containsKey(id);
    }

    public Uri getCheckImageUri(String id) {
        return mCheckImageMap.get(id);
    }

    public void putCropImageMap(String id, Uri uri) {
        mCropImageMap.put(id, uri);
    }

    public boolean isCropImageUri(String id) {
        return mCropImageMap.containsKey(id);
    }

    public Uri getCropImageUri(String id) {
        return mCropImageMap.get(id);
    }

    /**
     * The chosen photos' file paths in the order chosen, a crop in place of its photo.
     */
    public ArrayList<String> getUploadPathList() {
        ArrayList<String> paths = new ArrayList<>();
        for (String id : mCheckImageMap.keySet()) {
            Uri uri = isCropImageUri(id) ? getCropImageUri(id) : getCheckImageUri(id);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * True when the file is readable and within IMAGE_SIZE_LIMIT.
     */
    public boolean checkImageSizeLimit(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() <= IMAGE_SIZE_LIMIT;
    }
}
