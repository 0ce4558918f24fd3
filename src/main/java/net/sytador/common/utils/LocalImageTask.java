/*
 * Loads bitmaps from local file paths on a background thread and delivers them on the main thread.
 * Decoding goes through a static in-memory cache that every instance shares. When a view was given
 * and exactly one path was requested, the image is set on it. Every result array is also passed to
 * onResultDelivery, which subclasses can override.
 */
package net.sytador.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.HashMap;

public class LocalImageTask extends AsyncTask<String, Void, Bitmap[]> {

    public static final int IMGAE_CACHE_LIMIT_SIZE = 50;
    /**
     * Keyed by file path and shared by all tasks; a failed decode is stored as null, so that path
     * is decoded again next time.
     */
    public static HashMap<String, Bitmap> mImageCache = new HashMap<>();

    private ImageView imageView;

    public LocalImageTask() {
        super();
    }

    public LocalImageTask(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    /**
     * Both entry points call execute, and an AsyncTask runs only once, so use one of them once per
     * instance.
     */
    public void display(String url) {
        this.execute(url);
    }

    public void getBitmaps(String... params) {
        this.execute(params);
    }

    @Override
    protected Bitmap[] doInBackground(String... params) {
        // Results keep the order of the paths, and a null path gives a null slot.
        Bitmap[] bitmaps = new Bitmap[params.length];
        for (int i = 0; i < params.length; i++) {
            bitmaps[i] = downloadBitmap(params[i]);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmaps) {
        if (imageView != null) {
            // With several results the view is left untouched.
            if (bitmaps.length == 1) {
                imageView.setImageBitmap(bitmaps[0]);
            }
        }

        onResultDelivery(bitmaps);
    }

    static Bitmap downloadBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        Bitmap bitmap = mImageCache.get(filePath);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                // Falls back to the same path with ".dat" appended, so "a.png" is retried as
                // "a.png.dat".
                bitmap = BitmapFactory.decodeFile(filePath + ".dat", options);
            }

            // The whole cache is dropped rather than single entries. With a limit of 50 it grows
            // to 51 entries, and the next miss clears it before storing.
            if (mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE) {
                mImageCache.clear();
            }
            mImageCache.put(filePath, bitmap);
        }

        return bitmap;
    }

    /**
     * Empty by default; runs on the main thread after any view update.
     */
    public void onResultDelivery(Bitmap[] bitmaps) {
    }

}
