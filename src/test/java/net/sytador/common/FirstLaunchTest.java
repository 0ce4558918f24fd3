/*
 * Runs a fresh launch through the guide screen: start_button asks for fine location, the test
 * answers it as denied, and the main screen must still follow.
 */
package net.sytador.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import net.sytador.common.qstyle.activitys.GetStartedActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FirstLaunchTest extends AppStart {
    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        launch();
        Activity guide = next(GetStartedActivity.class);
        guide.findViewById(R.id.start_button).performClick();
        // the location question is answered (denied): the guide moves on all the same
        String[] asked = shadowOf(guide).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // The result is delivered by hand with request code 100, since Robolectric records the
        // request but does not answer it.
        guide.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(next(StyleMainActivity.class).findViewById(R.id.bottom_layout));
    }
}
