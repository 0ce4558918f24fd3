/*
 * Wraps the pull-to-refresh layout so that horizontal drags go to its children instead of starting
 * a refresh, and lets callers switch refreshing off. onInterceptTouchEvent records the X position
 * of each down event. On a move whose horizontal distance from that point exceeds the system touch
 * slop, it declines to intercept; otherwise it defers to the parent class. canChildScrollUp, which
 * the parent consults before starting a refresh, reports true whenever refreshing is switched off,
 * so the pull gesture never triggers.
 */
package net.sytador.common.qstyle.main;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Custom SwipeRefreshLayout
 * 좌우 스크롤 이벤트와 새로고침 이벤트 구분하기
 */
public class SwipeLayoutView extends SwipeRefreshLayout {

    /**
     * X position of the last ACTION_DOWN; every later move is measured against it, not against the
     * previous move.
     */
    private float mPrevX;
    /**
     * Device-scaled distance in pixels that a finger may drift before the motion counts as a drag.
     */
    private int mTouchSlop;

    /**
     * When false, canChildScrollUp reports true, so the pull-to-refresh gesture cannot start.
     */
    private boolean mIsAbleRefresh = true;

    public SwipeLayoutView(Context context) {
        this(context, null);
    }

    public SwipeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final MotionEvent evDown = MotionEvent.obtain(event);
                mPrevX = evDown.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                // Example: with a slop of 16px, a down at x=100 and a move to x=120 give xDiff 20,
                // so the event is left to the child. Vertical pulls with little sideways drift
                // still reach the parent.
                if (xDiff > mTouchSlop) {
                    return false; // intercept 처리 안함.
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setAbleRefresh(boolean able) {
        this.mIsAbleRefresh = able;
    }

    @Override
    public boolean canChildScrollUp() {
        // Only the last child decides whether a refresh may start.
        View view = getChildAt(getChildCount() - 1);

        boolean result = false;
        // ableRefresh = false 이면 항상 true 리턴
        if (!mIsAbleRefresh) {
            return true;
        }

        // Before API 14 the scroll position is worked out by hand: a list counts as scrolled when
        // its first visible item is past index 0 or its first child's top sits above the top
        // padding.
        if (!(Build.VERSION.SDK_INT >= 14)) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                result = absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 ||
                        absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                result = recyclerView.getChildCount() > 0 && recyclerView.getLayoutManager() != null &&
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0 ||
                        recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop();
            } else {
                result = ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            // On API 14 and later the platform answers directly; -1 asks whether the view can
            // scroll toward its top.
            result = ViewCompat.canScrollVertically(view, -1);
        }

        return result;
    }
}
