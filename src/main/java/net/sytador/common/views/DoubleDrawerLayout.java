/*
 * Drawer layout with a left and a right drawer that routes events from one internal listener to up
 * to three registered listeners: one per side and a main one. While one side drawer is open the
 * other is locked closed, and every close resets the lock mode. Side events are matched by
 * comparing the event view with the views given to setRightDrawerListener and
 * setLeftDrawerListener, so those must be the actual drawer children.
 */
package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class DoubleDrawerLayout extends QDrawerLayout {

    private View rightChild, leftChild;
    private DrawerLayout.DrawerListener rightListener, leftListener, mainListener;
    private CustomCloseListener mCustomCloseListener;

    public DoubleDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListener();
    }

    private void initListener() {
        // The combined listener is registered once at construction; the side and main listeners
        // live in fields reached only through it, so they can be replaced at any time.
        super.setDrawerListener(new QDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                // State and slide events are not filtered by side: every registered listener gets
                // them, whichever drawer moves.
                if (rightListener != null) rightListener.onDrawerStateChanged(state);
                if (leftListener != null) leftListener.onDrawerStateChanged(state);
                if (mainListener != null) mainListener.onDrawerStateChanged(state);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (rightListener != null) rightListener.onDrawerSlide(drawerView, slideOffset);
                if (leftListener != null) leftListener.onDrawerSlide(drawerView, slideOffset);
                if (mainListener != null) mainListener.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A drawer matching neither registered view reaches only the main listener and
                // locks nothing.
                if (drawerView == rightChild) {
                    if (rightListener != null) rightListener.onDrawerOpened(drawerView);
                    if (leftChild != null)
                        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, leftChild);
                } else if (drawerView == leftChild) {
                    if (leftListener != null) leftListener.onDrawerOpened(drawerView);
                    if (rightChild != null)
                        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, rightChild);
                }

                if (mainListener != null) mainListener.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerView == rightChild) {
                    if (rightListener != null) rightListener.onDrawerClosed(drawerView);
                } else if (drawerView == leftChild) {
                    if (leftListener != null) leftListener.onDrawerClosed(drawerView);
                }
                if (mainListener != null) mainListener.onDrawerClosed(drawerView);

                // Runs on every close, after the listeners, to lift the lock placed on the
                // opposite drawer when one opened.
                setDrawerLockMode(LOCK_MODE_UNLOCKED);
            }
        });
    }

    public void setRightDrawerListener(View rightChild, DrawerLayout.DrawerListener listener) {
        this.rightChild = rightChild;
        rightListener = listener;
    }

    public void setLeftDrawerListener(View leftChild, DrawerLayout.DrawerListener listener) {
        this.leftChild = leftChild;
        leftListener = listener;
    }

    public void setMainDrawerListener(DrawerLayout.DrawerListener listener) {
        mainListener = listener;
    }


    @Override
    protected void drawerCustomClose() {
        // An open start drawer is closed here; otherwise the request goes to mCustomCloseListener,
        // which must be set before that case is reached.
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START);
        } else {
            mCustomCloseListener.closeDrawers();
        }
    }

    public void setCustomCloseListener(CustomCloseListener listener) {
        mCustomCloseListener = listener;
    }

    public interface CustomCloseListener {
        void closeDrawers();
    }

}
