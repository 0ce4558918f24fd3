/*
 * Draws a bitmap inside rounded corners through a shader rather than by clipping. The bitmap feeds
 * a clamped BitmapShader on an antialiased paint. onBoundsChange insets the bounds by the margin
 * and maps the whole bitmap onto that inset rectangle through the shader's matrix. draw then fills
 * the rectangle with rounded corners. Nothing shows until bounds are set, since the rectangle
 * starts empty.
 */
package net.sytador.common.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap stretched over the bounds, minus margin on every side, with corners rounded by
 * cornerRadius pixels.
 */
public class RoundedDrawable extends Drawable {

    private final int mCornerRadius;
    private final int mMargin;
    private final Bitmap mBitmap;
    private final BitmapShader mShader;
    private final Paint mPaint;
    private final RectF mRect = new RectF();

    public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
        mBitmap = bitmap;
        mCornerRadius = cornerRadius;
        mMargin = margin;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mShader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,100,80 with margin 10 give the rectangle 10,10,90,70.
        mRect.set(bounds.left + mMargin, bounds.top + mMargin, bounds.right - mMargin, bounds.bottom - mMargin);
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own, so the aspect ratio is not kept: a 50x40 bitmap in an
        // 80x60 rectangle is stretched by 1.6 across and 1.5 down.
        matrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mRect, Matrix.ScaleToFit.FILL);
        mShader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The margin counts on both sides: a bitmap 50 pixels wide with margin 10 reports 70.
        return mBitmap.getWidth() + mMargin * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight() + mMargin * 2;
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners and the margin leave pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
}
