/*
 * Builds every item view from the adapter whenever the data changes and measures it. On each
 * layout it adds as children only the views that overlap the visible width, placed by the current
 * offset. A drag moves the offset directly. A fling runs the Scroller, and computeScroll feeds its
 * position into scrollToX each frame. The adapter observer only sets mDataChanged and requests a
 * layout, so the rebuild happens in the next onLayout. Selection is not supported.
 */
package net.sytador.common.pagelog;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A list that lays its items side by side and scrolls sideways. mCurrentX is the scroll offset,
 * mMaxX the largest offset (all items' width minus the view's width). A tap on an item calls the
 * item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public int mCurrentX;
    public int mMaxX;

    private ListAdapter mAdapter;
    private final ArrayList<View> mItemViews = new ArrayList<>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Starts true so that the first layout builds the item views.
     */
    private boolean mDataChanged = true;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // Unlike onChanged, an invalidated data set also moves the list back to its start.
            mCurrentX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger going down stops any running fling, so the list halts under the touch.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset;
                // scrollToX keeps the result in range.
                scrollToX(mCurrentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has a negative velocity but
                // must raise the offset. The fling is bounded to 0..mMaxX.
                mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Children are only the visible items, so the hit test checks just the x range of
                // those on screen.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // mItemViews is built in adapter order, so its index is the adapter
                        // position.
                        int position = mItemViews.indexOf(child);
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old adapter first, so its later changes no longer trigger a relayout here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts at the left edge.
        mCurrentX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollToX(int x) {
        // Clamps to 0..mMaxX. With mMaxX 300, an x of 350 gives 300 and an x of -20 gives 0.
        mCurrentX = Math.max(0, Math.min(mMaxX, x));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // True while the fling is still moving; each frame asks for the next one until it ends.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        if (mDataChanged) {
            mItemViews.clear();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Passes no convertView, so each rebuild creates fresh views for every item.
                View view = mAdapter.getView(i, null, this);
                // An unspecified width lets each item take its natural width; its height is capped
                // at the view's height.
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                mItemViews.add(view);
            }
            mDataChanged = false;
        }
        int totalWidth = 0;
        for (View view : mItemViews) {
            totalWidth += view.getMeasuredWidth();
        }
        // For example, three items 200 wide in a 450-wide view give mMaxX 150. Items narrower than
        // the view give 0.
        mMaxX = Math.max(0, totalWidth - (right - left));
        // Keeps the offset valid when the data shrinks or the view grows.
        mCurrentX = Math.min(mCurrentX, mMaxX);

        removeAllViewsInLayout();
        // Positions start at minus the offset. With an offset of 150, the first 200-wide item
        // spans -150..50 and is still added, because part of it is on screen.
        int x = -mCurrentX;
        for (View view : mItemViews) {
            int width = view.getMeasuredWidth();
            if (x + width > 0 && x < right - left) {
                addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
                view.layout(x, 0, x + width, view.getMeasuredHeight());
            }
            x += width;
        }
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event even when a child has handled it. The result is
        // true if either of them handled the event.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
