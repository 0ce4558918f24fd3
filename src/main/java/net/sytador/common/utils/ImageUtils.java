/*
 * Static helpers for picking, storing and reshaping images. They cover temp files in an app
 * subfolder of the external files directory, resolving content URIs to paths or local copies,
 * rotating and scaling bitmaps, sample-size estimation, nine-patch rendering, alpha masking and
 * EXIF orientation conversion. The methods share no state and are linked only by the constants and
 * the temp folder, which getReviewTempImageFile creates and deleteAllTempImageFile empties.
 */
package net.sytador.common.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sytador.common.R;

import org.apache.commons.io.IOUtils;

public class ImageUtils {

    public static final int CROP_RESULT_ERROR = 404;

    public static final int PICK_FROM_CAMERA = 10;
    public static final int PICK_FROM_ALBUM = 11;
    public static final int PICK_VIDEO_FROM_ALBUM = 14;
    public static final int PICK_VIDEO_FROM_CAMERA = 15;
    public static final int VIDEO_VIEW = 16;

    public static final int MAX_RESOLUTION = 720;

    public static final String TAG_CROP = "CROP";
    public static final String TAG_CAMERA = "CAMERA";

    public static final String IMAGE_NAME_ORIGIN = "originTemp.jpg";
    public static final String IMAGE_NAME_CROP = "cropTemp.jpg";

    public static final String UPLOAD_FILE_NAME_VIDEO = "videoTemp.mp4";
    public static final String UPLOAD_FILE_ENCODING_NAME_VIDEO = "videoEncodingTemp.mp4";

    public static final String UPLOAD_FILE_NAME_CAMERA = "cameraTemp.jpg";

    /**
     * Returns a File for fileName inside the temp folder without creating that file. The folder
     * and an empty .nomedia marker are made first if they are missing; the marker keeps the media
     * scanner from indexing the temp images.
     */
    public static File getReviewTempImageFile(Context context, String fileName) {
        String mReviewFilePath = context.getExternalFilesDir(null) + "/Qoo10";
        File tmpQooApp = new File(mReviewFilePath);
        if (!tmpQooApp.exists()) {
            tmpQooApp.mkdir();
        }
        String noMediaFile = mReviewFilePath + "/.nomedia";

        File fileNoMedia = new File(noMediaFile);
        if (!fileNoMedia.exists()) {
            try {
                fileNoMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String tempImagePath = mReviewFilePath + "/" + fileName;
        return new File(tempImagePath);
    }

    /**
     * Clean shut down the closeable, ignoring any exception. Useful in
     * <code>finally</code> statements. Do nothing when null value is passed
     */
    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) throws SecurityException {
        // Both columns are requested so one query serves either branch below.
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        String fileName = null;
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex;

                    // URIs with this gallery provider prefix yield the display name instead of the
                    // file path.
                    if (contentUri.toString().startsWith("content://com.google.android.gallery3d")) {
                        //구글 포토 사진일 경우
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    } else {
                        //Get the column index of MediaStore.Images.Media.DATA
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    }
                    //Gets the String value in the column
                    fileName = cursor.getString(columnIndex);
                }
            } finally {
                // The cursor is closed in finally so it is released even if the column lookup
                // throws.
                cursor.close();
            }
        }
        // The result is null when the query gives no cursor or no rows.
        return fileName;
    }

    /**
     * Copies the content behind photoUri into the app's internal files directory under the URI's
     * last path segment and returns that file. It returns null when no name can be taken from the
     * URI. A failed copy still returns the file.
     */
    public static File getGooglePhotoPathFromURI(Context context, Uri photoUri) {
        String fileName = getFileName(photoUri);
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(context.getFilesDir() + File.separator + fileName);
            copy(context, photoUri, file);
            return file;
        }
        return null;
    }

    public static String getFileName(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fileName = null;
        String path = uri.getPath();
        // Example: the path "/media/external/images/42" yields "42", and a path with no slash
        // yields null.
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    public static void copy(Context context, Uri srcUri, File dstFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(srcUri);
            // openInputStream may return null for some providers; in that case nothing is copied.
            if (inputStream == null) {
                return;
            }
            outputStream = new FileOutputStream(dstFile);
            IOUtils.copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // These closes handle the exception path, where the explicit closes above were
            // skipped.
            closeSilently(inputStream);
            closeSilently(outputStream);
        }

    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Zero degrees or a null bitmap returns the input unchanged.
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            // The bitmap is rotated about its centre with filtering. The source is recycled only
            // when a new bitmap was made, so callers must not use the old reference afterwards.
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            // If createBitmap runs out of memory, the error is swallowed and the original,
            // unrotated bitmap is returned.
            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return bitmap;
    }

    public static Bitmap resize(Bitmap bitmap, float resizableWidth){
        int newWidth;
        int newHeight;

        float realWidth = bitmap.getWidth();
        float realHeight = bitmap.getHeight();

        // Scales the longer side down to resizableWidth while keeping the aspect ratio, and never
        // enlarges. Example: 1440x1080 with 720 gives 720x540, and 600x800 with 720 gives 540x720.
        if(realWidth > realHeight) {
            if (resizableWidth < realWidth) {
                newWidth = (int) resizableWidth;
                newHeight = (int) ((resizableWidth / realWidth) * realHeight);
            } else {
                newWidth = (int) realWidth;
                newHeight = (int) realHeight;
            }
        } else {
            if (resizableWidth < realHeight) {
                newHeight = (int) resizableWidth;
                newWidth = (int) ((resizableWidth / realHeight) * realWidth);
            } else {
                newWidth = (int) realWidth;
                newHeight = (int) realHeight;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static int calculateBitmapSampleSize(Activity activity, Uri bitmapUri) throws Exception {
        InputStream is = null;
        BitmapFactory.Options options;
        int inSampleSize = 1;
        try {
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            // inJustDecodeBounds fills only outWidth and outHeight, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            is = activity.getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.decodeStream(is, null, options); // Just get image size
            int maxSize = Math.max(options.outWidth, options.outHeight);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int requestSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // The result is the image's longer side divided by the screen's longer side, floored
            // and at least 1; e.g. a 4000-pixel image on a 1920-pixel screen gives 2.
            return Math.max(1, maxSize / requestSize);
        } finally {
            ImageUtils.closeSilently(is);
        }
    }

    public static void deleteTempImageFile(Uri fileUri ){
        // Only the URI's path is used, so this applies to file-path URIs; a missing file is
        // ignored.
        File file = new File(fileUri.getPath());
        if (file.exists()) file.delete();
    }

    public static void deleteAllTempImageFile(Context context){
        // Deletes every entry directly in the temp folder, including the .nomedia marker, but
        // leaves the folder itself.
        String filePath = context.getExternalFilesDir(null) + "/Qoo10/";
        File tmpQooApp = new File(filePath);
        String[] fileList=tmpQooApp.list();
        if(fileList != null) {
            for(int i=0; i<fileList.length; i++) {
                String file=fileList[i];
                File f=new File(filePath+file);
                if(f.exists())
                    f.delete();
            }
        }
    }

    public static Bitmap getNinepatchDrawable(int drawable, int width, int height, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        // Draws the nine-patch resource stretched to width by height into a fresh ARGB bitmap,
        // using the chunk decoded from the resource.
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable ninePatch = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        ninePatch.setBounds(0, 0, width, height);
        ninePatch.draw(canvas);
        return output;
    }

    /**
     * 이미지에 마스크를 적용하여 알파값을 적용해주기위한 함수
     */
    public static Bitmap compositeDrawableWithMask(Bitmap drawable, Bitmap mask, int width, int height) {
        // Both inputs are scaled without filtering to the target size so their pixels line up one
        // to one.
        Bitmap scaledDrawable = Bitmap.createScaledBitmap(drawable, width, height, false);
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, width, height, false);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[width];
        int[] maskPixels = new int[width];

        // The work is done one row at a time, so only two width-sized buffers are held.
        for (int y = 0; y < height; y++) {
            scaledDrawable.getPixels(pixels, 0, width, 0, y, width, 1);
            scaledMask.getPixels(maskPixels, 0, width, 0, y, width, 1);
            for (int i = 0; i < width; i++) {
                // Each drawable pixel keeps its RGB and takes its alpha from the mask's red byte.
                // Example: mask 0xFF800000 shifted left 8 and masked gives 0x80000000, so alpha
                // becomes 0x80.
                pixels[i] = (pixels[i] & 0x00FFFFFF) | ((maskPixels[i] << 8) & 0xFF000000);
            }
            result.setPixels(pixels, 0, width, 0, y, width, 1);
        }
        return result;
    }

    /**
     * Converts the orientation in degrees to one of the {@link
     * android.media.ExifInterface} orientation constants.
     */
    public static int degreeToOrientation(int degree) {
        // Any angle other than 90, 180 or 270, including 0 and -90, maps to ORIENTATION_UNDEFINED.
        int orientation;
        if (degree == 90) {
            orientation = ExifInterface.ORIENTATION_ROTATE_90;
        } else if (degree == 180) {
            orientation = ExifInterface.ORIENTATION_ROTATE_180;
        } else if (degree == 270) {
            orientation = ExifInterface.ORIENTATION_ROTATE_270;
        } else {
            orientation = ExifInterface.ORIENTATION_UNDEFINED;
        }
        return orientation;
    }

    public static int exifOrientationToDegrees(int exifOrientation) {
        int orientation;

        // Flipped, transposed and undefined EXIF values all map to 0, so only pure rotations are
        // recognised.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            orientation = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            orientation = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            orientation = 270;
        } else {
            orientation = 0;
        }
        return orientation;
    }


    public static int getAdultImageResource() {
        return R.drawable.adult_image;
    }
}
