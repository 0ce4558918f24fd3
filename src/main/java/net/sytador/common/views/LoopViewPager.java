/*
 * Translates between the positions callers use and the positions of the pager underneath, which
 * holds an edge copy at each end while the adapter has two or more pages. One internal listener,
 * registered in init, receives every page event from the base pager, maps its position with
 * toRealPosition and passes it to the listeners kept in this class. The public listener methods
 * only fill that list and never reach the base pager. When scrolling rests on an edge copy,
 * jumpFromEdge moves without animation to the same page in the real range. dispatchPageSelected
 * drops the repeated selection this causes and keeps an optional GalleryNavigator in step.
 */
package net.sytador.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * ViewPager that loops: with more than one page, swiping past the last page shows the first and
 * back again. Callers see only real positions (0..count-1) in getCurrentItem, setCurrentItem and
 * the page change listeners, and getAdapter returns the adapter they set.
 *
 * Inside, the pager holds one extra page at each end (inner 0 shows the last page, inner
 * count+1 the first) and jumps to the matching real page once scrolling stops there.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Null until an adapter is set; while it is null or has fewer than two pages, positions pass
     * through unchanged.
     */
    private LoopAdapter mLoopAdapter;
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    /**
     * Listener from setOnPageChangeListener, called after the list; setting a new one replaces
     * only it.
     */
    private OnPageChangeListener mSingleListener;
    private GalleryNavigator mPageNavigation;
    private boolean mAutoHeight;
    /**
     * Last real page reported as selected; reset to -1 by setAdapter so the first selection with a
     * new adapter is always reported.
     */
    private int mLastRealPosition = -1;
    /**
     * Set while the base pager handles keys or accessibility actions, so a setCurrentItem call it
     * makes meanwhile is taken as an inner position and not shifted by one.
     */
    private boolean mInnerPositionCall;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Offsets pass unchanged; on an edge copy the reported position is the page it
                // shows, e.g. with 3 pages inner 0 reports 2.
                int real = toRealPosition(position);
                for (OnPageChangeListener l : getAllListeners()) {
                    l.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                dispatchPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // The jump happens before listeners hear of idle, so they see the pager
                    // already inside the real range.
                    jumpFromEdge();
                }
                for (OnPageChangeListener l : getAllListeners()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private ArrayList<OnPageChangeListener> getAllListeners() {
        // A copy, so a listener that adds or removes listeners while being called does not change
        // the loop in progress.
        ArrayList<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mSingleListener != null) all.add(mSingleListener);
        return all;
    }

    private void dispatchPageSelected(int real) {
        // The jump from an edge page selects the same real page again: reported once.
        if (real == mLastRealPosition) return;
        mLastRealPosition = real;
        // The navigator is updated before any listener is called.
        setPositionPageNavigation(real);
        for (OnPageChangeListener l : getAllListeners()) {
            l.onPageSelected(real);
        }
    }

    private void jumpFromEdge() {
        if (mLoopAdapter == null || !mLoopAdapter.isLooping()) return;
        // With 3 pages the inner positions are 0 to 4. Resting on inner 4 gives real 0, so the
        // pager jumps to inner 1. Resting on inner 0 gives real 2, so it jumps to inner 3.
        int inner = super.getCurrentItem();
        int real = toRealPosition(inner);
        if (inner != real + 1) {
            // Without smooth scroll the jump is immediate, and the selection it triggers carries
            // the same real position, which dispatchPageSelected ignores.
            super.setCurrentItem(real + 1, false);
        }
    }

    /**
     * Maps an inner pager position to the real page it shows.
     */
    int toRealPosition(int innerPosition) {
        // Also used by LoopAdapter for every item call.
        if (mLoopAdapter == null || !mLoopAdapter.isLooping()) return innerPosition;
        int count = mLoopAdapter.getRealCount();
        // With count 3, inner 0 gives ((-1 % 3) + 3) % 3 = 2 and inner 4 gives (3 % 3 + 3) % 3 =
        // 0; adding count keeps Java's negative remainder in range.
        return ((innerPosition - 1) % count + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Unregisters from the previous caller's adapter so its changes no longer refresh this
        // pager.
        if (mLoopAdapter != null) mLoopAdapter.release();
        mLoopAdapter = adapter != null ? new LoopAdapter(adapter) : null;
        mLastRealPosition = -1;
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null && mLoopAdapter.isLooping()) {
            // Starts on inner 1, the first real page, so a swipe back from it reaches the copy of
            // the last page at inner 0.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // The caller's own adapter, so its getCount is the real page count.
        return mLoopAdapter != null ? mLoopAdapter.mRealAdapter : null;
    }

    @Override
    public int getCurrentItem() {
        return toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        mInnerPositionCall = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            // Cleared in finally as well, for when no setCurrentItem call came or the base call
            // threw, so a later caller's position is not taken as inner.
            mInnerPositionCall = false;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        mInnerPositionCall = true;
        try {
            return super.performAccessibilityAction(action, arguments);
        } finally {
            mInnerPositionCall = false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mLoopAdapter == null || !mLoopAdapter.isLooping() || mInnerPositionCall) {
            // The flag is cleared on first use, so only one nested call per key event or action
            // passes through unshifted.
            mInnerPositionCall = false;
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // The page already shown (also on an edge copy) is left where it is.
        if (toRealPosition(super.getCurrentItem()) == item) return;
        // Real page p becomes inner p + 1; e.g. on inner 4, which shows page 0 of 3, a request for
        // page 2 scrolls one step back to inner 3.
        super.setCurrentItem(item + 1, smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // Kept only here; the internal listener from init calls it with real positions.
        mListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        // Clears only the callers' list; the internal listener registered on the base pager keeps
        // working.
        mListeners.clear();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mSingleListener = listener;
    }

    public void setPageNavigation(GalleryNavigator pageNavigation) {
        mPageNavigation = pageNavigation;
        if (mPageNavigation != null) {
            PagerAdapter adapter = getAdapter();
            // getAdapter is the caller's adapter, so the navigator gets the real page count
            // without edge copies.
            mPageNavigation.setSize(adapter != null ? adapter.getCount() : 0);
            mPageNavigation.setPosition(getCurrentItem());
        }
    }

    public void setPositionPageNavigation(int position) {
        if (mPageNavigation != null) {
            PagerAdapter adapter = getAdapter();
            // The size is set again on every selection, so the navigator follows changes in the
            // page count.
            mPageNavigation.setSize(adapter != null ? adapter.getCount() : 0);
            mPageNavigation.setPosition(position);
        }
    }

    /**
     * With auto height the pager takes the height of its tallest page instead of filling its
     * parent (unless its height is fixed).
     */
    public void setAutoHeight(boolean autoHeight) {
        mAutoHeight = autoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped for an exact height, so a fixed height wins over auto height.
        if (mAutoHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An unspecified height lets each page report its natural height; only pages
                // currently attached as children are measured.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Wraps the caller's adapter with one copy page at each end while it has more than one page.
     */
    private class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mRealAdapter;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Changes in the caller's adapter refresh the wrapper, so the pager counts again,
                // including the edge copies.
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter realAdapter) {
            mRealAdapter = realAdapter;
            mRealAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mRealAdapter.unregisterDataSetObserver(mObserver);
        }

        int getRealCount() {
            return mRealAdapter.getCount();
        }

        boolean isLooping() {
            return getRealCount() > 1;
        }

        @Override
        public int getCount() {
            // E.g. 3 real pages give 5 inner pages; with one page or none, no copies are added and
            // positions map one to one.
            return isLooping() ? getRealCount() + 2 : getRealCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Both an edge copy and its real page ask for the same real position, e.g. with 3
            // pages inner 1 and inner 4 both ask for page 0, so the caller's adapter is asked for
            // a second view of a page.
            return mRealAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The real position passed here is the one the object was created for, since both
            // calls use the same mapping.
            mRealAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mRealAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return mRealAdapter.getItemPosition(object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mRealAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mRealAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mRealAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public Parcelable saveState() {
            return mRealAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mRealAdapter.restoreState(state, loader);
        }
    }
}
