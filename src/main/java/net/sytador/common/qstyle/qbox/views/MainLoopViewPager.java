/*
 * A LoopViewPager that can open on a randomly chosen page and can stop the user from swiping.
 * setFirstBindCurrentItem picks the start index, which setAdapter then jumps to without animation
 * and setPageNavigation passes on to the navigator. It must therefore be called before those two
 * for the pick to take effect, and setRandomNumZero returns the start to the first page. While
 * paging is disabled, only move events are refused, so taps and other actions still reach the base
 * touch handling.
 */
package net.sytador.common.qstyle.qbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Random;

import net.sytador.common.views.GalleryNavigator;
import net.sytador.common.views.LoopViewPager;

public class MainLoopViewPager extends LoopViewPager {

    private int randomNum = 0;
    protected boolean pagingEnabled = true;

    public MainLoopViewPager(Context context) {
        super(context);
    }

    public MainLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(randomNum, false);
    }

    /**
     * bound must be positive, since Random.nextInt throws IllegalArgumentException for zero or a
     * negative value; for example, bound 5 yields an index from 0 to 4.
     */
    public void setFirstBindCurrentItem(int bound) {
        Random random = new Random();

        randomNum = random.nextInt(bound);
    }

    public void setRandomNumZero() {
        randomNum = 0;
    }

    public int getRandomNum() {
        return randomNum;
    }

    @Override
    public void setPageNavigation(GalleryNavigator pageNavigation) {
        super.setPageNavigation(pageNavigation);

        super.setPositionPageNavigation(randomNum);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, ACTION_MOVE returns false so no drag or swipe starts, while DOWN, UP
        // and the rest still go to the base class.
        if (pagingEnabled)
            return super.onTouchEvent(ev);
        else {
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_MOVE:
                    return false;
                default: {
                    return super.onTouchEvent(ev);
                }
            }
        }
    }

    public void setPagingEnabled(boolean b) {
        pagingEnabled = b;
    }

}
