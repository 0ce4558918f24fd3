/*
 * A ViewPager whose touch handling, hover interception and scrolling obey the inherited
 * pagingEnabled flag, while setCurrentItem can still change pages when paging is off; both
 * constructors start with paging enabled.
 */
package net.sytador.common.qstyle.main.floatingevent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.sytador.common.qstyle.qbox.views.MainLoopViewPager;

public class NonScrollablePager extends MainLoopViewPager {
    /**
     * True only while setCurrentItem runs, which lets the scrollTo calls it makes through.
     */
    private boolean changeCurrentItem = false;

    public NonScrollablePager(Context context) {
        super(context);
        setPagingEnabled(true);
    }

    public NonScrollablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        changeCurrentItem = true;
        super.setCurrentItem(item, smoothScroll);
        changeCurrentItem = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptHoverEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // With paging disabled, only scrolls made inside setCurrentItem move the pager; all other
        // scrollTo calls are dropped.
        if (pagingEnabled || changeCurrentItem) {
            super.scrollTo(x, y);
        }
    }
}
