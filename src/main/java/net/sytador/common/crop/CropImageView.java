/*
 * Draws a movable square crop frame over an image shown with FIT_CENTER. The frame is kept in view
 * coordinates in mFrame, and resetFrame centres it on the drawn image on every layout. Touch moves
 * drag the frame while keeping it inside the image, and onDraw shades everything outside it.
 * getCropRect maps the frame back through the inverted image matrix into bitmap pixels.
 */
package net.sytador.common.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the photo to crop with a square frame over it that the finger moves. getCropRect gives
 * the frame in the bitmap's pixels.
 */
public class CropImageView extends ImageView {
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final RectF mFrame = new RectF();
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
        mFramePaint.setColor(Color.WHITE);
        mShadePaint.setColor(Color.argb(128, 0, 0, 0));
    }

    /**
     * The photo's area on screen.
     */
    private RectF getImageBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF();
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image matrix maps drawable pixels into the content area, so the padding is added
            // on top; with no drawable the bounds stay empty.
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        }
        return bounds;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resetFrame();
    }

    public void resetFrame() {
        RectF image = getImageBounds();
        // For image bounds of 1000 by 600, the frame is 480 square and centred on the image.
        float size = Math.min(image.width(), image.height()) * 0.8f;
        mFrame.set(image.centerX() - size / 2, image.centerY() - size / 2, image.centerX() + size / 2, image.centerY() + size / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF image = getImageBounds();
            // dx is clamped so the frame stays inside the image: with frame.left 120 and
            // image.left 100, the frame can move left by at most 20.
            float dx = Math.max(image.left - mFrame.left, Math.min(image.right - mFrame.right, event.getX() - mLastX));
            float dy = Math.max(image.top - mFrame.top, Math.min(image.bottom - mFrame.bottom, event.getY() - mLastY));
            mFrame.offset(dx, dy);
            invalidate();
        }
        // Recorded on down as well, so the first move is measured from where the finger landed;
        // returning true keeps the move events coming.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        // Four bands shade the view outside the frame: full-width bands above and below it, and
        // strips to its left and right between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    /**
     * The frame in the shown bitmap's pixels; the whole bitmap before the view is laid out.
     */
    public Rect getCropRect(int bitmapWidth, int bitmapHeight) {
        if (mFrame.isEmpty()) {
            return new Rect(0, 0, bitmapWidth, bitmapHeight);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF frame = new RectF(mFrame);
        // Undoes the padding offset added in getImageBounds before the inverse matrix takes view
        // coordinates back to bitmap pixels.
        frame.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(frame);
        Rect rect = new Rect();
        frame.round(rect);
        // Clips the rounded rectangle to the bitmap; if nothing overlaps, the whole bitmap is
        // used.
        if (!rect.intersect(0, 0, bitmapWidth, bitmapHeight)) {
            rect.set(0, 0, bitmapWidth, bitmapHeight);
        }
        return rect;
    }
}
