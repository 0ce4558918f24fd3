package net.sytador.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots for a LoopViewPager: one dot a page, the current page filled dark, the others light.
 * Navigation type TYPE_CIRCLE draws round dots, TYPE_SQUARE square ones. At most
 * setMaximumCircleSize dots are drawn; past that the dots stand for the pages around the current
 * one.
 */
public class GalleryNavigator extends View {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_SQUARE = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize;
    private int mPosition;
    private int mType = TYPE_CIRCLE;
    private int mMaxCircleSize = Integer.MAX_VALUE;
    private final float mDotRadius;
    private final float mSpacing;

    public GalleryNavigator(Context context) {
        this(context, null);
    }

    public GalleryNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = 3 * density;
        mSpacing = 6 * density;
    }

    public void setSize(int size) {
        mSize = size;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    public void setNavigationType(int type) {
        mType = type;
        invalidate();
    }

    public void setMaximumCircleSize(int maxSize) {
        mMaxCircleSize = maxSize;
        requestLayout();
        invalidate();
    }

    private int getDotCount() {
        return Math.min(mSize, mMaxCircleSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        int width = (int) (count * mDotRadius * 2 + Math.max(0, count - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mDotRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        if (count == 0) return;
        // With more pages than dots, the current page keeps the dot of its place in the window.
        int first = Math.max(0, Math.min(mPosition - count / 2, mSize - count));
        float cy = getPaddingTop() + mDotRadius;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(first + i == mPosition ? Color.DKGRAY : Color.LTGRAY);
            float cx = getPaddingLeft() + mDotRadius + i * (mDotRadius * 2 + mSpacing);
            if (mType == TYPE_SQUARE) {
                canvas.drawRect(cx - mDotRadius, cy - mDotRadius, cx + mDotRadius, cy + mDotRadius, mPaint);
            } else {
                canvas.drawCircle(cx, cy, mDotRadius, mPaint);
            }
        }
    }
}
