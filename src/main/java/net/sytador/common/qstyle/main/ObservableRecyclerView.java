/*
 * Reports scrolling to the callbacks. A down touch is caught in onInterceptTouchEvent, where the
 * start offset is saved and dragging and first-scroll are set. Each onScrolled passes dy with
 * these flags and then clears the first-scroll flag. On up or cancel, dispatchTouchEvent clears
 * dragging and reports the state between the start offset and the current one. Programmatic
 * scrolls go through scrollBy, using the offset that the RecyclerView computes.
 */
package net.sytador.common.qstyle.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.qstyle.main.views.ObservableScrollViewCallbacks;
import net.sytador.common.qstyle.main.views.Scrollable;
import net.sytador.common.views.observablescrollview.ScrollState;

/**
 * RecyclerView that reports its scrolling to ObservableScrollViewCallbacks: every scroll with the
 * distance moved, the touch going down, and the touch ending with the direction the list moved
 * since it went down.
 */
public class ObservableRecyclerView extends RecyclerView implements Scrollable {

    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mTouchInterceptionViewGroup;
    private boolean mDragging;
    /**
     * True from a down touch until the first onScrolled after it, so only the first move of a
     * gesture is flagged.
     */
    private boolean mFirstScroll;
    /**
     * Scroll offset at the last down touch, compared with the offset at up or cancel.
     */
    private int mDownScrollY;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mCallbacks != null) {
            // Reports the relative move dy, not an absolute position, along with whether this is
            // the gesture's first move and whether a finger is down.
            mCallbacks.onScrollChanged(dy, mFirstScroll, mDragging);
        }
        mFirstScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Seen here, as a child may take the down event.
            mDragging = true;
            mFirstScroll = true;
            // Saved now, so the end of the touch can be compared with where it started.
            mDownScrollY = getCurrentScrollY();
            if (mCallbacks != null) mCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The event is handled first, so the offset read at up already includes the gesture's
        // final scroll.
        boolean result = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (mCallbacks != null) {
                // Passes the offsets from the down touch and from now; a fling that continues
                // after the up is not included.
                mCallbacks.onUpOrCancelMotionEvent(ScrollState.between(mDownScrollY, getCurrentScrollY()));
            }
        }
        return result;
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Turns an absolute target into a relative scroll. For example, a current offset of 120
        // and a target of 300 scroll by 180.
        scrollBy(0, y - getCurrentScrollY());
    }

    @Override
    public int getCurrentScrollY() {
        // The offset comes from RecyclerView's computed estimate, not from a stored position.
        return computeVerticalScrollOffset();
    }

    /**
     * Scrolls by delta; sticky is not used by this view.
     */
    @Override
    public void scroll(int delta, int sticky) {
        scrollBy(0, delta);
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    @Override
    public int getComputeVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @Override
    public int getComputeVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @Override
    public int getComputeVerticalScrollRange() {
        return computeVerticalScrollRange();
    }
}
