/*
 * Builds a SlidingDrawer by hand with a 100-pixel handle view and a ScrollView content, then lays
 * it out at 1000 by 900. Taps and direct calls then drive it, and the test checks the content's
 * visibility and height, the open state flags and the order of state callbacks. Closing through
 * closeDrawerWhenKeyboardOpened is expected to fire no callback.
 */
package net.sytador.common.views.option;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingDrawerTest {

    @Test
    public void handleTapOpensAndClosesAndKeyboardCloseIsSilent() {
        Context context = RuntimeEnvironment.getApplication();
        SlidingDrawer drawer = new SlidingDrawer(context);
        drawer.addView(new View(context), new LinearLayout.LayoutParams(-1, 100));
        ScrollView content = new ScrollView(context);
        drawer.addView(content, new LinearLayout.LayoutParams(-1, -2));
        // Called directly because nothing is inflated from XML; the drawer is expected to pick up
        // its two children here.
        drawer.onFinishInflate();
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1000, 900);
        List<String> events = new ArrayList<>();
        drawer.setOnDrawerStateListener(new SlidingDrawer.OnDrawerStateListener() {
            @Override
            public void onDrawerOpened() {
                events.add("opened");
            }

            @Override
            public void onDrawerClosed() {
                events.add("closed");
            }
        });
        // Before any opening, the content starts hidden.
        assertEquals(View.GONE, content.getVisibility());

        long t = SystemClock.uptimeMillis();
        // y 50 falls inside the 100-pixel handle, so this down/up pair is a tap on the handle.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 50, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 50, 0));
        assertTrue(drawer.isFullOpened());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Fully open, the content gets the 900 height minus the 100 handle, 800 pixels.
        assertEquals(800, content.getLayoutParams().height);

        drawer.closeDrawer();
        // Half open gives 400, half of the 800 available to the content.
        drawer.halfOpenDrawer();
        assertTrue(drawer.isExpanded());
        assertFalse(drawer.isFullOpened());
        assertEquals(400, content.getLayoutParams().height);

        // The event list below has no trailing closed: only the tap, closeDrawer and
        // halfOpenDrawer report, so this close must stay silent.
        drawer.closeDrawerWhenKeyboardOpened(500);
        assertFalse(drawer.isExpanded());
        assertEquals(List.of("opened", "closed", "opened"), events);
    }
}
