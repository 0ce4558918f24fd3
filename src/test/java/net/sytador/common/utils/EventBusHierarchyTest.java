/*
 * Checks that setting the food basket count through PreferenceManager updates the count badge of a
 * BottomNavigationView built inside a bare Robolectric activity, with the test itself posting
 * nothing.
 */
package net.sytador.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.qstyle.views.BottomNavigationView;
import net.sytador.common.utils.managers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Only QstyleEventObj is posted; the bottom bar listens for CommEventPassenger and must still get it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusHierarchyTest {

    @Test
    public void basketCountChangeReachesBottomBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomNavigationView bar = new BottomNavigationView(activity);
        TextView badge = bar.findViewById(R.id.tvBasketCount);

        // The count changes only after the bar exists, so the badge can change only through an
        // update delivered to the live bar.
        PreferenceManager.getInstance(activity).setCurrentFoodBasketCount(7);

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        // Ends the bar's lifetime inside the test so it does not outlive it.
        bar.onDestroyView();
    }
}
