/*
 * Decodes the photo named by the intent data at reduced size and shows it in CropImageView. On the
 * bottom bar's completion button, it cuts the frame's area out of that same bitmap, writes it as
 * JPEG to a temp file named from the "Tag" extra and returns it. A photo that can't be decoded, or
 * a failed write, ends with ImageUtils.CROP_RESULT_ERROR.
 */
package net.sytador.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sytador.common.R;
import net.sytador.common.camera.view.CameraDetailView;
import net.sytador.common.utils.ImageUtils;

/**
 * Crops the photo given as data (file://) with a square frame. COMPLETION saves the crop as
 * "&lt;Tag&gt;_cropTemp.jpg" and ends with RESULT_OK, the extra "Tag" and the crop's file uri as
 * data; CANCEL ends with RESULT_CANCELED.
 */
public class UpLoadImageCropActivity extends Activity {
    /**
     * Longest side allowed after sampling, in pixels.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private CropImageView mCropImageView;
    private Bitmap mBitmap;
    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image_crop);
        // Used in the output file name and echoed back in the result.
        mTag = getIntent().getStringExtra("Tag");
        mCropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        mBitmap = decode(getIntent().getData());
        if (mBitmap == null) {
            setResult(ImageUtils.CROP_RESULT_ERROR);
            finish();
            return;
        }
        mCropImageView.setImageBitmap(mBitmap);

        final CameraDetailView bottomLayout = (CameraDetailView) findViewById(R.id.bottom_layout);
        bottomLayout.initUpLoadImageCrop();
        bottomLayout.setCameraDetailBottomListener(new CameraDetailView.CameraDetailBottomViewListener() {
            @Override
            public void onClickView(String tag) {
                // Tags other than completion and cancel are ignored.
                if (tag.equals(bottomLayout.TAG_COMPLETION)) {
                    saveCrop();
                } else if (tag.equals(bottomLayout.TAG_CANCEL)) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    /**
     * The photo, sampled down to at most MAX_DECODE_SIZE and turned upright by its EXIF.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the width and height, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. For 5000 by 3000: 5000 > 2048, then
        // 2500 > 2048, then 1250 fits, so inSampleSize is 4 and the bitmap is about 1250 by 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        try {
            // BitmapFactory ignores the EXIF orientation, so it is read from the file here; if it
            // can't be read, the bitmap is returned unrotated.
            ExifInterface exif = new ExifInterface(path);
            int degree = ImageUtils.exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            return ImageUtils.rotate(bitmap, degree);
        } catch (IOException e) {
            return bitmap;
        }
    }

    private void saveCrop() {
        // The rect is asked for in mBitmap's size, the bitmap the view shows, so it is in the
        // sampled, rotated pixels and fits inside mBitmap.
        Rect rect = mCropImageView.getCropRect(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap crop = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        File file = ImageUtils.getReviewTempImageFile(getApplicationContext(), mTag + "_" + ImageUtils.IMAGE_NAME_CROP);
        // try-with-resources closes the stream before the result is set, so the caller reads a
        // complete file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            crop.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(ImageUtils.CROP_RESULT_ERROR);
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("Tag", mTag);
        intent.setData(Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }
}
