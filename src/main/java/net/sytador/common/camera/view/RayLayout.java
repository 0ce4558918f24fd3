/*
 * Keeps a row of square child views that appear and disappear together. switchState flips
 * mExpanded and fades every child to match, optionally spinning it as well. onViewAdded gives each
 * new child the current state. Measuring and layout size each child to childSize, or to this
 * layout's height when none is set, and place the children one size apart along the hint
 * direction.
 */
package net.sytador.common.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of MenuLayout: collapsed, they are hidden under the holder button; expanded, they
 * stand in a row from the start of the layout in the hint direction (0 left, 1 up, 2 right,
 * 3 down), each childSize square.
 */
public class RayLayout extends ViewGroup {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_DOWN = 3;

    private static final int ANIMATION_DURATION = 200;

    /**
     * Any value other than 0, 1 or 3 is laid out like DIRECTION_RIGHT.
     */
    private int mHintDirection = DIRECTION_RIGHT;
    /**
     * Zero or less means each item is as large as this layout's measured height.
     */
    private int mChildSize;
    private boolean mItemRotation;
    private boolean mExpanded = false;

    public RayLayout(Context context) {
        super(context);
    }

    public RayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHintDirection(int direction) {
        mHintDirection = direction;
        requestLayout();
    }

    public void setChildSize(int size) {
        mChildSize = size;
        requestLayout();
    }

    public void setItemRotation(boolean rotation) {
        mItemRotation = rotation;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void switchState(boolean showAnimation) {
        mExpanded = !mExpanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Stops an animation left over from an earlier toggle, which also drops its end
            // action, so the new fade starts from the current alpha.
            child.animate().cancel();
            if (showAnimation) {
                // The child must be visible for the fade to be seen either way; it is hidden only
                // when a fade-out ends.
                child.setVisibility(VISIBLE);
                final View target = child;
                child.animate().alpha(mExpanded ? 1f : 0f).rotation(mItemRotation && mExpanded ? 360f : 0f)
                        .setDuration(ANIMATION_DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Reads mExpanded when the animation ends, not when it began.
                                target.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
                            }
                        }).start();
            } else {
                child.setAlpha(mExpanded ? 1f : 0f);
                child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A child added while collapsed starts hidden and transparent.
        child.setAlpha(mExpanded ? 1f : 0f);
        child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
    }

    private int getItemSize() {
        return mChildSize > 0 ? mChildSize : getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that getItemSize falls back on this pass's measured
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getItemSize();
        int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getItemSize();
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Items start one size in from the edge. With size 48 and RIGHT, child 0 sits at left
            // 48 and child 1 at 96. With LEFT and width 300, child 0 sits at 300 - 48 - 48 = 204
            // and child 1 at 156.
            int offset = (i + 1) * size;
            int left = 0;
            int top = 0;
            if (mHintDirection == DIRECTION_LEFT) {
                left = width - size - offset;
            } else if (mHintDirection == DIRECTION_UP) {
                top = height - size - offset;
            } else if (mHintDirection == DIRECTION_DOWN) {
                top = offset;
            } else {
                left = offset;
            }
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
