/*
 * ViewPager that intercepts touches for paging only while its MainPagerAdapter reports canScroll,
 * and caches that adapter on first use.
 */
package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import net.sytador.common.qstyle.adapter.MainPagerAdapter;

public class ZoomInViewPager extends ViewPager{
	private MainPagerAdapter adpater;
	
	public ZoomInViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public ZoomInViewPager(Context context) {
        super(context);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// intercept only while the adapter allows paging
		if( adpater == null )
			adpater = (MainPagerAdapter)getAdapter();
		
		if( adpater != null  && adpater.canScroll() ){
			// If the base interception throws IllegalArgumentException, the exception is printed
			// and false is returned.
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		return false;

	}


}
