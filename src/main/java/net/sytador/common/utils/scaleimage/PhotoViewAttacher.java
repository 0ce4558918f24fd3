package net.sytador.common.utils.scaleimage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag for an ImageView: the view is scaled around its center (between 1 and the
 * maximum scale) and, when zoomed, moved within its enlarged bounds. Touches are ignored while
 * zoom is off.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1.0f;

    private final ImageView mImageView;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mZoomable;
    private float mMaxScale = 3.0f;
    private float mScale = MIN_SCALE;

    public PhotoViewAttacher(ImageView imageView, boolean zoomable) {
        mImageView = imageView;
        mZoomable = zoomable;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(mScale * detector.getScaleFactor(), false);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            setScale(MIN_SCALE);
        }
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = Math.max(MIN_SCALE, maximumScale);
        if (mScale > mMaxScale) {
            setScale(mMaxScale);
        }
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Sets the scale (kept between 1 and the maximum) and centers the image again.
     */
    public void setScale(float scale) {
        setScale(scale, true);
    }

    private void setScale(float scale, boolean recenter) {
        mScale = Math.max(MIN_SCALE, Math.min(mMaxScale, scale));
        mImageView.setScaleX(mScale);
        mImageView.setScaleY(mScale);
        if (recenter) {
            mImageView.setTranslationX(0);
            mImageView.setTranslationY(0);
        } else {
            moveBy(0, 0);
        }
    }

    private void moveBy(float dx, float dy) {
        float maxX = (mScale - 1) * mImageView.getWidth() / 2;
        float maxY = (mScale - 1) * mImageView.getHeight() / 2;
        mImageView.setTranslationX(Math.max(-maxX, Math.min(maxX, mImageView.getTranslationX() + dx)));
        mImageView.setTranslationY(Math.max(-maxY, Math.min(maxY, mImageView.getTranslationY() + dy)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mZoomable) {
            return false;
        }
        // The view itself moves and scales, so the gestures are read in the parent's coordinates.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(v.getMatrix());
        mScaleDetector.onTouchEvent(parentEvent);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(parentEvent);
        }
        parentEvent.recycle();
        // While zoomed the pager must not take the drag.
        if (mScale > MIN_SCALE && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
