/*
 * Reads the device's image folder names, per-folder image lists and video lists from MediaStore,
 * and finds or makes thumbnails. One instance holds the application context. loadPhotoList turns a
 * folder index into a name by calling getPhotoFolderNames again, so the index is resolved against
 * the bucket names present at the time of that call. The thumbnail loaders first look in
 * MediaStore's thumbnail table, then decode the source themselves and save a JPEG into the cache
 * folder.
 */
package net.sytador.common.camera.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.sytador.common.camera.data.MediaData;

/**
 * Reads the device's photos and videos from MediaStore. The list and thumbnail loads run on a
 * worker thread and call back there; callers move to the UI thread themselves.
 */
@SuppressWarnings("deprecation")
public class GalleryDataHelper {
    /**
     * The target longest side in pixels, used to pick the decode sample size for photo thumbnails.
     */
    private static final int THUMBNAIL_SIZE = 320;

    private static GalleryDataHelper sInstance;
    private final Context mContext;

    private GalleryDataHelper(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity
        // passed to getInstance.
        mContext = context.getApplicationContext();
    }

    public static synchronized GalleryDataHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GalleryDataHelper(context);
        }
        return sInstance;
    }

    /**
     * Names of the photo folders (MediaStore buckets) in name order. Folder index 0 is every
     * photo, index n the (n-1)th name here.
     */
    public ArrayList<String> getPhotoFolderNames() {
        ArrayList<String> names = new ArrayList<>();
        // The query returns one row per image, so each folder name repeats; the loop below keeps
        // only its first appearance.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Images with an empty bucket name get no folder index; they appear only under
                // index 0.
                if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                    names.add(name);
                }
            }
            cursor.close();
        }
        return names;
    }

    public void loadPhotoList(final int folderIndex, final ImageLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String selection = null;
                String[] selectionArgs = null;
                ArrayList<String> folders = getPhotoFolderNames();
                // Index 0, or an index past the end of the list, leaves the query unfiltered. For
                // example, with names [A, B, C], index 2 filters on B, and index 4 returns every
                // photo.
                if (folderIndex > 0 && folderIndex <= folders.size()) {
                    selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
                    selectionArgs = new String[]{folders.get(folderIndex - 1)};
                }
                ArrayList<MediaData> list = new ArrayList<>();
                Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION},
                        selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Rows without a file path are skipped, so each listed item has a path to
                        // display.
                        if (!TextUtils.isEmpty(cursor.getString(1))) {
                            list.add(new MediaData(cursor.getString(0), cursor.getString(1), null, 0, cursor.getInt(2)));
                        }
                    }
                    cursor.close();
                }
                // Runs on the worker thread, even with an empty list when the query returns no
                // cursor; the listener has to move to the UI thread itself.
                listener.onComplete(list);
            }
        }).start();
    }

    public void loadVideoList(final ImageLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MediaData> list = new ArrayList<>();
                Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (!TextUtils.isEmpty(cursor.getString(1))) {
                            // Videos carry their duration from the DURATION column, read as a
                            // long.
                            list.add(new MediaData(cursor.getString(0), cursor.getString(1), null, cursor.getLong(2), 0));
                        }
                    }
                    cursor.close();
                }
                listener.onComplete(list);
            }
        }).start();
    }

    /**
     * The thumbnail MediaStore keeps for the photo, else one made into the cache folder; "" when
     * the photo can't be read.
     */
    public void loadPhotoThumbNailUri(final String id, final ThumbNailUriLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // MediaStore's own thumbnail is used when its file still exists on disk;
                // queryThumbnail returns null otherwise.
                String path = queryThumbnail(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID, id);
                if (TextUtils.isEmpty(path)) {
                    String imagePath = queryPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(imagePath)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the width and height, so the size can be
                        // checked without loading the pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        // For a 4000x3000 photo, 4000/320 gives 12, which the decoder rounds down
                        // to 8. Images smaller than 320 give 0, which is raised to 1.
                        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(imagePath, options);
                    }
                    // A missing path or a failed decode leaves bitmap null, which saveThumbnail
                    // turns into "".
                    path = saveThumbnail(bitmap, "photo_" + id);
                }
                listener.onComplete(path);
            }
        }).start();
    }

    /**
     * "" when no thumbnail can be had: the video is then treated as not playable.
     */
    public void loadVideoThumbNailUri(final String id, final ThumbNailUriLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = queryThumbnail(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.VIDEO_ID, id);
                if (TextUtils.isEmpty(path)) {
                    String videoPath = queryPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    Bitmap bitmap = TextUtils.isEmpty(videoPath) ? null
                            : ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    path = saveThumbnail(bitmap, "video_" + id);
                }
                listener.onComplete(path);
            }
        }).start();
    }

    private String queryThumbnail(Uri uri, String idColumn, String id) {
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, idColumn + "=?", new String[]{id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // A row whose file is gone counts as having no thumbnail, which sends the caller to the
        // fallback.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return null;
    }

    private String queryPath(Uri uri, String id) {
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns._ID + "=?", new String[]{id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // Null when no row matches the id; both callers test it with TextUtils.isEmpty.
        return path;
    }

    private String saveThumbnail(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        // The file name is fixed for each id, so loading the same item again overwrites the same
        // cache file.
        File file = new File(mContext.getCacheDir(), "gallery_thumb_" + name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Stored as JPEG at quality 90, and the absolute path is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Called on the loader's worker thread and never on the UI thread.
     */
    public interface ImageLoadedListener {
        void onComplete(ArrayList<MediaData> list);
    }

    public interface ThumbNailUriLoadedListener {
        void onComplete(String filePath);
    }
}
