/*
 * Keeps zoom and pan in mScale, mTransX and mTransY, which every gesture changes and applyMatrix
 * turns into the image matrix after clamping the translation. fitImage resets the start scale
 * whenever the drawable or the view size changes. Pinch and double tap go through zoomTo, which
 * keeps the scale between the start scale and MAX_ZOOM times it. Drags pan only while zoomed past
 * the start. Each touch event goes to the scale detector, and to the gesture detector only when no
 * pinch is running, then the listener gets a snapshot.
 */
package net.sytador.common.views.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its image to the view, then zooms with two fingers (up to MAX_ZOOM times
 * the fitted size, never below it), pans a zoomed image within its edges, toggles zoom on a
 * double tap and reports a single tap.
 */
public class GestureImageView extends AppCompatImageView {

    /**
     * Relative to mStartScale, not to bitmap pixels: with a start scale of 0.5 the scale can reach
     * 2.0.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix mMatrix = new Matrix();
    private float mStartScale = 1f;
    private float mScale = 1f;
    private float mTransX, mTransY;
    private GestureImageViewListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view place the image by setImageMatrix alone, so mMatrix fully decides
        // position and size.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so multiplying
                // builds up the pinch; zoomTo clamps the product.
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the start scale the image fits inside the view, so there is nothing to pan;
                // the scroll is still consumed.
                if (mScale > mStartScale) {
                    // distanceX and distanceY are the old position minus the new, so subtracting
                    // moves the image with the finger.
                    mTransX -= distanceX;
                    mTransY -= distanceY;
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom past the start returns to it, otherwise the image doubles
                // around the tapped point.
                zoomTo(mScale > mStartScale ? mStartScale : mStartScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onSingleClicked();
                return true;
            }
        });
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // During construction the view has no size yet, so fitImage returns early and
        // onSizeChanged fits the image later.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view and centres it: that scale is the start scale.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // A drawable without intrinsic size, or a view not yet measured, has no fit, so the
        // previous matrix stays.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 1000x500 image in a 400x400 view gives min(0.4, 0.8) = 0.4, drawn 400x200;
        // applyMatrix then centres it vertically with mTransY 100.
        mStartScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mScale = mStartScale;
        mTransX = 0;
        mTransY = 0;
        applyMatrix();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float newScale = Math.max(mStartScale, Math.min(scale, mStartScale * MAX_ZOOM));
        // Example: going from scale 1 to 2 around focusX 100 with mTransX 0 gives 100 - 100 * 2 =
        // -100, and image pixel 100 lands at -100 + 200 = 100, still under the finger.
        float factor = newScale / mScale;
        // The point under the focus stays where it is.
        mTransX = focusX - (focusX - mTransX) * factor;
        mTransY = focusY - (focusY - mTransY) * factor;
        mScale = newScale;
        applyMatrix();
        // Fires even when the clamp leaves the scale unchanged, as in a pinch past MAX_ZOOM.
        if (mListener != null) mListener.onScale(mScale, mStartScale);
    }

    /**
     * Keeps the image inside its edges (centred on an axis where it is smaller than the view) and
     * sets the matrix.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) return;
        mTransX = clamp(mTransX, d.getIntrinsicWidth() * mScale, getWidth());
        mTransY = clamp(mTransY, d.getIntrinsicHeight() * mScale, getHeight());
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        setImageMatrix(mMatrix);
        // Reported after clamping, so listeners see the position actually drawn.
        if (mListener != null) mListener.onPosition(mTransX, mTransY);
    }

    private static float clamp(float trans, float imageSize, float viewSize) {
        // Example: an image 200 wide in a 400 view sits at 100; one 600 wide may range from -200,
        // where the right edges meet, to 0, where the left edges meet.
        if (imageSize <= viewSize) return (viewSize - imageSize) / 2;
        return Math.max(viewSize - imageSize, Math.min(trans, 0));
    }

    public GestureData getGestureData() {
        Drawable d = getDrawable();
        float imageWidth = d != null ? d.getIntrinsicWidth() * mScale : 0;
        // Mirrors clamp on the x axis: boundaryRight is the largest allowed left edge and
        // boundaryLeft the smallest, both equal to the centred position when the image fits.
        float boundaryRight = imageWidth <= getWidth() ? (getWidth() - imageWidth) / 2 : 0;
        float boundaryLeft = imageWidth <= getWidth() ? boundaryRight : getWidth() - imageWidth;
        return new GestureData(mStartScale, mScale, mTransX, boundaryLeft, boundaryRight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // While a pinch runs the gesture detector is skipped, so the fingers' motion does not also
        // pan or count as a tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mListener != null) mListener.onTouch(getGestureData());
        // Always consumed, so the moves and the up of every gesture keep arriving here.
        return true;
    }
}
