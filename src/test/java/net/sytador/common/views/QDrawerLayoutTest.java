/*
 * Exercises DoubleDrawerLayout holding a full-size content view plus 100-pixel start and end
 * drawers inside a real activity. build installs an open/close listener and a custom close
 * listener that both append to the shared events list, so tests check which callbacks fired and in
 * what order. The open listener must survive a host's setDrawerListener call. A tap beside an open
 * start drawer must close it without the custom close. A tap beside an open end drawer must
 * trigger the custom close, and a tap inside a drawer must leave it open.
 */
package net.sytador.common.views;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDrawerLayoutTest {

    /**
     * Filled by the listeners from build; JUnit makes a new test instance per test, so each test
     * starts with it empty.
     */
    private final List<String> events = new ArrayList<>();
    private View left, right;

    /**
     * Making the layout the activity's content and idling the looper gives it a real layout pass,
     * so drawer edges and tap coordinates are meaningful.
     */
    private DoubleDrawerLayout build() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleDrawerLayout layout = new DoubleDrawerLayout(context, null);
        // The first child, with no gravity, is the content; -1 is MATCH_PARENT.
        layout.addView(new View(context), new DrawerLayout.LayoutParams(-1, -1));
        left = new View(context);
        right = new View(context);
        layout.addView(left, new DrawerLayout.LayoutParams(100, -1, GravityCompat.START));
        layout.addView(right, new DrawerLayout.LayoutParams(100, -1, GravityCompat.END));
        context.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        layout.setOpenDrawerListener(new QDrawerLayout.OpenDrawerListener() {
            @Override
            public void onOpen() {
                events.add("open");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        layout.setCustomCloseListener(() -> events.add("customClose"));
        return layout;
    }

    /**
     * A down and an up at one point 50 ms apart, which the layout treats as a tap.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void openAndCloseReachTheOpenListenerEvenAfterSetDrawerListener() {
        DoubleDrawerLayout layout = build();
        // A host replacing the drawer listener (as SideView does) keeps the open listener.
        layout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
        });

        // false skips the animation so the open state holds immediately.
        layout.openDrawer(left, false);
        assertTrue(layout.isDrawerOpen(Gravity.START));
        layout.closeDrawer(left, false);
        assertFalse(layout.isDrawerOpen(Gravity.START));
        assertEquals(List.of("open", "close"), events);
    }

    @Test
    public void tapBesideAnOpenDrawerGoesToTheCustomClose() {
        DoubleDrawerLayout layout = build();

        layout.openDrawer(left, false);
        // Five pixels past the open start drawer's right edge lands on the content beside it.
        tap(layout, left.getRight() + 5, 100);
        // DoubleDrawerLayout closes the start drawer itself first (animated).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the animation time has passed, one more scroll step lets the close settle before
        // the state is read.
        layout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(events.contains("customClose"));

        layout.openDrawer(right, false);
        // Five pixels left of the open end drawer's left edge, on the content.
        tap(layout, right.getLeft() - 5, 100);
        assertTrue(events.contains("customClose"));

        // A tap inside the open drawer closes nothing.
        events.clear();
        // Five pixels inside the end drawer's left edge.
        tap(layout, right.getLeft() + 5, 100);
        assertFalse(events.contains("customClose"));
        assertTrue(layout.isDrawerOpen(right));
    }
}
