/*
 * Drawer layout on QDrawerLayout whose custom close hook closes every drawer; touch handling
 * defers to the parent unchanged.
 */
package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SideDrawerLayout extends QDrawerLayout {

    public SideDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListener();
    }

    @Override
    protected void drawerCustomClose() {
        closeDrawers();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void initListener() {
    }
}
