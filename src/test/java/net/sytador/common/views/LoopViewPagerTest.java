/*
 * Checks how LoopViewPager maps its inner page indexes to the caller's adapter positions, using a
 * minimal adapter that adds one plain View per page. With three pages, the expectations imply one
 * extra inner page wrapping each end. getCurrentItem, setCurrentItem and onPageSelected are all
 * expected to use real positions. A single page must not loop.
 */
package net.sytador.common.views;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewPagerTest {

    /**
     * Each page is a fresh View added to the container and used as its own key, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    private static PagerAdapter pages(int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
    }

    @Test
    public void edgePagesWrapAndCallersSeeRealPositions() {
        Context context = RuntimeEnvironment.getApplication();
        LoopViewPager pager = new LoopViewPager(context);
        PagerAdapter adapter = pages(3);
        pager.setAdapter(adapter);
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // The caller's adapter comes back (BannerViewHolder casts it).
        assertSame(adapter, pager.getAdapter());
        // A new pager starts on real page 0 even though the inner index is shifted by the leading
        // wrap page.
        assertEquals(0, pager.getCurrentItem());
        // Inner page 0 shows the last page, inner page 4 the first again.
        assertEquals(2, pager.toRealPosition(0));
        // With three real pages, inner indexes run 0 to 4: 0 maps to 2, indexes 1 to 3 map to 0 to
        // 2, and 4 maps back to 0.
        assertEquals(0, pager.toRealPosition(4));

        // false jumps without a smooth scroll, so the selection takes effect at once.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        // Selecting the same page again must not fire onPageSelected twice, and the one event
        // carries real position 2, not inner index 3.
        pager.setCurrentItem(2, false);
        assertEquals(List.of(2), selected);
    }

    @Test
    public void onePageDoesNotLoop() {
        LoopViewPager pager = new LoopViewPager(RuntimeEnvironment.getApplication());
        // With one page there are no wrap copies, so inner 0 and real 0 coincide.
        pager.setAdapter(pages(1));
        assertEquals(0, pager.toRealPosition(0));
        assertEquals(0, pager.getCurrentItem());
    }
}
