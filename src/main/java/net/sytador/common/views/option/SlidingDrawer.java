package net.sytador.common.views.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Bottom drawer: a handle bar (the first child) over a scrolling content (the ScrollView child).
 * Closed, only the handle shows; half open, the content takes half the height above the drawer's
 * bottom; fully open, all of it. A tap on the handle opens a closed drawer fully and closes an
 * open one. The listener hears each change between closed and open.
 */
public class SlidingDrawer extends LinearLayout {

    private static final int STATE_CLOSED = 0;
    private static final int STATE_HALF = 1;
    private static final int STATE_FULL = 2;

    private int mState = STATE_CLOSED;
    private OnDrawerStateListener mListener;
    private float mDownX, mDownY;
    private boolean mDownOnHandle;
    private final int mTouchSlop;

    public SlidingDrawer(Context context) {
        this(context, null);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) content.setVisibility(View.GONE);
    }

    private View getHandle() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ScrollView) return getChildAt(i);
        }
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    public void setOnDrawerStateListener(OnDrawerStateListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mState != STATE_CLOSED;
    }

    public boolean isFullOpened() {
        return mState == STATE_FULL;
    }

    /**
     * The drawer's current top edge in its parent.
     */
    public int getCurrentTop() {
        return getTop();
    }

    public void openDrawer() {
        changeState(STATE_FULL, true);
    }

    public void halfOpenDrawer() {
        changeState(STATE_HALF, true);
    }

    public void closeDrawer() {
        changeState(STATE_CLOSED, true);
    }

    /**
     * Closes without telling the listener: the host handles this close itself and keeps the
     * keyboard, which now leaves height for the page.
     */
    public void closeDrawerWhenKeyboardOpened(int height) {
        changeState(STATE_CLOSED, false);
    }

    private void changeState(int state, boolean notify) {
        int oldState = mState;
        mState = state;
        View content = getContent();
        if (content != null) {
            if (state == STATE_CLOSED) {
                content.setVisibility(View.GONE);
            } else {
                View handle = getHandle();
                int available = getBottom() - (handle != null ? handle.getHeight() : 0);
                LayoutParams params = (LayoutParams) content.getLayoutParams();
                params.height = state == STATE_FULL ? available : available / 2;
                params.weight = 0;
                content.setLayoutParams(params);
                content.setVisibility(View.VISIBLE);
            }
        }
        if (notify && mListener != null) {
            if (oldState == STATE_CLOSED && state != STATE_CLOSED) {
                mListener.onDrawerOpened();
            } else if (oldState != STATE_CLOSED && state == STATE_CLOSED) {
                mListener.onDrawerClosed();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View handle = getHandle();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOnHandle = handle != null && ev.getY() >= handle.getTop() && ev.getY() < handle.getBottom();
                if (mDownOnHandle) {
                    // Kept even if nothing on the handle takes the touch, so the tap ends here.
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mDownOnHandle && dx * dx + dy * dy < mTouchSlop * mTouchSlop) {
                    super.dispatchTouchEvent(ev);
                    if (isExpanded()) closeDrawer();
                    else openDrawer();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDrawerStateListener {
        void onDrawerOpened();

        void onDrawerClosed();
    }
}
