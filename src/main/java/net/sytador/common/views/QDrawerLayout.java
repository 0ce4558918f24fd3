package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout whose tap on the dimmed content goes to drawerCustomClose, which subclasses
 * override to choose what closes. OpenDrawerListener hears every open and close through its own
 * listener, so it stays in place when setDrawerListener replaces the other one.
 */
public class QDrawerLayout extends DrawerLayout {

    private OpenDrawerListener mOpenDrawerListener;
    private float mDownX, mDownY;
    private final int mTouchSlop;

    public QDrawerLayout(Context context) {
        this(context, null);
    }

    public QDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (mOpenDrawerListener != null) mOpenDrawerListener.onOpen();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mOpenDrawerListener != null) mOpenDrawerListener.onClose();
            }
        });
    }

    public void setOpenDrawerListener(OpenDrawerListener listener) {
        mOpenDrawerListener = listener;
    }

    /**
     * Called for a tap on the content beside an open drawer. Closes every drawer by default.
     */
    protected void drawerCustomClose() {
        closeDrawers();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isTapOnContent(ev)) {
                    // The base layout would close all drawers on this tap: it gets a cancel
                    // instead, and the subclass decides.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    drawerCustomClose();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isTapOnContent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (dx * dx + dy * dy >= mTouchSlop * mTouchSlop) return false;

        boolean drawerOpen = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawerView(child)) continue;
            if (isDrawerOpen(child)) {
                drawerOpen = true;
                if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
                        && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                    return false;
                }
            }
        }
        return drawerOpen;
    }

    private boolean isDrawerView(View child) {
        return child.getLayoutParams() instanceof LayoutParams
                && ((LayoutParams) child.getLayoutParams()).gravity != 0;
    }

    public interface OpenDrawerListener {
        void onOpen();

        void onClose();
    }
}
