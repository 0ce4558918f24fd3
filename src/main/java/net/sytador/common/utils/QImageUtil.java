/*
 * Fits a bitmap into an ImageView without distorting it. The image is scaled so one side matches
 * the view, then drawn centred on a white bitmap the size of the view, and that bitmap is set on
 * the view. The view must already be laid out, since a zero width or height makes bitmap creation
 * fail.
 */
package net.sytador.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class QImageUtil {

    public static void getScaledBitmap(ImageView iv, Bitmap bitmap) {
        // 원본 이미지 크기
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        // 뷰의 비율 -> 이미지 사이즈에 뷰의 비율에 의해 이미지가 깨지지 않게 한다.
        int viewWidth  = iv.getWidth();
        int viewHeight = iv.getHeight();

        Bitmap roBit = null;

        // A non-square image is fitted along its longer side. A square one is fitted along the
        // view's shorter side.
        if (imgWidth != imgHeight) {
            if (imgHeight > imgWidth) {
                // Scales so the image height equals the view height. For a 100x200 image in a
                // 300x400 view, the ratio is 2 and the scaled image is 200x400.
                float ratio = (float) viewHeight / (float)imgHeight;

                Bitmap scaleBit = Bitmap.createScaledBitmap(bitmap, (int)(imgWidth * ratio), (int)(viewHeight) ,true);

                // 남은 양쪽 width를 구함
                float left = (viewWidth - scaleBit.getWidth()) / 2;

                // The side margin is computed with integer division before it is stored as a
                // float, so (300 - 200) / 2 puts 50 pixels on each side. The canvas is filled
                // white so the margins show white.
                Bitmap transparentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(transparentBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(scaleBit, left, 0, new Paint(Paint.ANTI_ALIAS_FLAG));

                roBit = transparentBitmap;
            } else {
                // For a wider image, scales so its width matches the view, then centres it
                // vertically with white bands above and below.
                float ratio = (float) viewWidth / (float)imgWidth;

                Bitmap scaleBit = Bitmap.createScaledBitmap(bitmap, (int)(viewWidth), (int)(imgHeight * ratio) ,true);

                // 남은 위아래 height를 구함
                float top = (viewHeight - scaleBit.getHeight()) / 2;

                Bitmap transparentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(transparentBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(scaleBit, 0, top, new Paint(Paint.ANTI_ALIAS_FLAG));

                roBit = transparentBitmap;
            }
        }
        else {
            // A square image in a wide view is fitted to the height and centred horizontally.
            // Otherwise it is fitted to the width and centred vertically.
            if (viewWidth > viewHeight) {
                float ratio = (float) viewHeight / (float)imgHeight;

                Bitmap scaleBit = Bitmap.createScaledBitmap(bitmap, (int)(imgWidth * ratio), (int)(viewHeight) ,true);

                // 남은 양쪽 width를 구함
                float left = (viewWidth - scaleBit.getWidth()) / 2;

                Bitmap transparentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(transparentBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(scaleBit, left, 0, new Paint(Paint.ANTI_ALIAS_FLAG));

                roBit = transparentBitmap;
            } else {
                float ratio = (float) viewWidth / (float)imgWidth;

                Bitmap scaleBit = Bitmap.createScaledBitmap(bitmap, (int)(viewWidth), (int)(imgHeight * ratio) ,true);

                // 남은 위아래 height를 구함
                float top = (viewHeight - scaleBit.getHeight()) / 2;

                Bitmap transparentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(transparentBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(scaleBit, 0, top, new Paint(Paint.ANTI_ALIAS_FLAG));

                roBit = transparentBitmap;
            }
        }

        // roBit is assigned in every branch, so the view always gets the new bitmap.
        iv.setImageBitmap(roBit);
    }

}
