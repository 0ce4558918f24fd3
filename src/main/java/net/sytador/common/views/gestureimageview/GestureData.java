package net.sytador.common.views.gestureimageview;

/**
 * Zoom and pan state of a GestureImageView. The point is the image's left edge in the view; it
 * equals getBoundaryLeft when the image's right edge meets the view's right edge, and
 * getBoundaryRight when its left edge meets the view's left edge (or when it is narrower than the
 * view and centred).
 */
public class GestureData {
    private final float mStartScale;
    private final float mCurrentScale;
    private final float mCurrentPoint;
    private final float mBoundaryLeft;
    private final float mBoundaryRight;

    public GestureData(float startScale, float currentScale, float currentPoint, float boundaryLeft, float boundaryRight) {
        mStartScale = startScale;
        mCurrentScale = currentScale;
        mCurrentPoint = currentPoint;
        mBoundaryLeft = boundaryLeft;
        mBoundaryRight = boundaryRight;
    }

    public float getStartScale() {
        return mStartScale;
    }

    public float getCurruntScale() {
        return mCurrentScale;
    }

    public float getCurruntPoint() {
        return mCurrentPoint;
    }

    public float getBoundaryLeft() {
        return mBoundaryLeft;
    }

    public float getBoundaryRight() {
        return mBoundaryRight;
    }
}
