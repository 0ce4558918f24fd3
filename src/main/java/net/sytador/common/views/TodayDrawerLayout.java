/*
 * Drawer layout holding the today list. It posts a refresh_today_side event through
 * EventBusPostHelper, with true on open and false on close. It keeps the latest slide offset so
 * that a drag ending with the drawer part way out finishes opening it, and it picks up the list
 * view by its id as the child is added.
 */
package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import net.sytador.common.R;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.utils.EventBusUtils.EventBusPostHelper;

public class TodayDrawerLayout extends QDrawerLayout {

    private TodayListView mTodayListView;
    float slideOffset;

    @Override
    protected void drawerCustomClose() {
        closeDrawers();
    }

    public TodayDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // locked closed
        setDrawerLockMode(1);
        setOpenDrawerListener(new OpenDrawerListener() {

            @Override
            public void onOpen() {
                EventBusPostHelper.postEvent("refresh_today_side", true);
            }

            @Override
            public void onClose() {
                EventBusPostHelper.postEvent("refresh_today_side", false);
            }
        });

        setDrawerListener(new DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                // When the state changes to 0 after a slide offset above zero, the list's drawer
                // is opened fully. This relies on mTodayListView having been captured in
                // onViewAdded.
                if (slideOffset > 0 && newState == 0) {
                    openDrawer(mTodayListView);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                TodayDrawerLayout.this.slideOffset = slideOffset;
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the right drawer is closed, touches are not consumed here, so they are left for
        // other views.
        if (isDrawerOpen(Gravity.RIGHT)) {
            return super.onTouchEvent(event);
        }
        else {
            return false;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child.getId() == R.id.today_list_view) {
            mTodayListView = (TodayListView) child;
            mTodayListView.setFirstCurrentTab();
        }
    }
}
