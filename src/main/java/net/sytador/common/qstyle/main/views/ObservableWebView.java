/*
 * Forwards the web view's vertical scrolling and touch phases to the one callbacks object set
 * through setScrollViewCallbacks, and lets callers read and move the scroll position through the
 * Scrollable methods. Touch events set the drag and first-scroll flags and record the scroll
 * position at touch down. onScrollChanged reads those flags with each change it reports. On up or
 * cancel, the recorded position and the current one give the direction handed to the callbacks.
 */
package net.sytador.common.qstyle.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.sytador.common.views.observablescrollview.ScrollState;

/**
 * WebView that reports its scrolling to ObservableScrollViewCallbacks: every scroll change with
 * the distance moved, the touch going down, and the touch ending with the direction the page
 * moved since it went down.
 */
public class ObservableWebView extends WebView implements Scrollable {

    /**
     * Null means no reports are made; every place that calls it checks first.
     */
    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mTouchInterceptionViewGroup;
    private boolean mDragging;
    /**
     * True from a touch down until the first scroll change after it, so only that one change is
     * flagged as the first.
     */
    private boolean mFirstScroll;
    /**
     * Scroll position at the last touch down, compared with the position at up or cancel.
     */
    private int mDownScrollY;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // Vertical distance of this change, positive when scrollY grows, e.g. oldt 100 and t
            // 130 report 30.
            mCallbacks.onScrollChanged(t - oldt, mFirstScroll, mDragging);
        }
        // Cleared after the report, so only the first change after a down carries true.
        mFirstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mFirstScroll = true;
                mDownScrollY = getScrollY();
                if (mCallbacks != null) mCallbacks.onDownMotionEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // mDragging is cleared first, so scroll changes after the finger lifts, such as a
                // fling, report not dragging.
                if (mCallbacks != null) mCallbacks.onUpOrCancelMotionEvent(ScrollState.between(mDownScrollY, getScrollY()));
                break;
        }
        // Events are only observed; the web view still handles each one and its result is
        // returned.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // The horizontal position is reset to 0, not kept.
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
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
