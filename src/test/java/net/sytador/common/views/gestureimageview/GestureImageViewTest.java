package net.sytador.common.views.gestureimageview;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The image viewer lets its pager swipe only at the start scale or with a zoomed image panned to
 * an edge (MainPagerAdapter.canScroll reads GestureData for that).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureImageViewTest {

    private long t;

    private void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void doubleTapZoomsAndPanningStopsAtTheEdge() {
        GestureImageView view = new GestureImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 400);
        GestureData data = view.getGestureData();
        assertEquals(4f, data.getStartScale(), 0.001f);
        assertEquals(data.getStartScale(), data.getCurruntScale(), 0f);

        t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        t += 50;
        touch(view, MotionEvent.ACTION_UP, 200, 200);
        t += 100;
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        t += 50;
        touch(view, MotionEvent.ACTION_UP, 200, 200);
        data = view.getGestureData();
        assertEquals(8f, data.getCurruntScale(), 0.001f);
        // Zoomed about the centre: the image is off both edges.
        assertEquals(-200f, data.getCurruntPoint(), 0.001f);
        assertNotEquals(data.getBoundaryLeft(), data.getCurruntPoint());
        assertNotEquals(data.getBoundaryRight(), data.getCurruntPoint());

        // Dragging far to the right stops with the image's left edge on the view's left edge.
        t += 500;
        touch(view, MotionEvent.ACTION_DOWN, 50, 200);
        for (int x = 100; x <= 350; x += 50) {
            t += 20;
            touch(view, MotionEvent.ACTION_MOVE, x, 200);
        }
        data = view.getGestureData();
        assertEquals(data.getBoundaryRight(), data.getCurruntPoint(), 0f);
        assertEquals(-400f, data.getBoundaryLeft(), 0.001f);
    }
}
