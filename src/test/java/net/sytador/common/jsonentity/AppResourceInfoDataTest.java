/*
 * Checks the two developer screens that override where the app connects. The API screen stores a
 * test API URL and switches the key to the test key, and the site screen stores or clears a site
 * URL. Each test reads the shared application info object after pressing the change button.
 */
package net.sytador.common.jsonentity;

import android.widget.EditText;
import android.widget.RadioButton;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.TestApiChangeActivity;
import net.sytador.common.activitys.TestUrlChangeActivity;
import net.sytador.common.utils.managers.VolleyRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The developer screens save API and site overrides; the app's requests and pages follow them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppResourceInfoDataTest {

    @Test
    public void savedApiOverrideAndTestKeyWin() {
        // Shared static state: the test holds the same instance the screens change.
        AppResourceInfoData info = CommApplication.sApplicationInfo;
        TestApiChangeActivity screen = Robolectric.buildActivity(TestApiChangeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.test_url_edit)).setText("http://localhost:8080/Api.qapi");
        ((RadioButton) screen.findViewById(R.id.test_api_btn)).setChecked(true);
        screen.findViewById(R.id.test_change_btn).performClick();

        // The API override becomes the base of each request URL, with the method name appended
        // after a slash.
        assertEquals("http://localhost:8080/Api.qapi/GetContentsVersion", VolleyRequestManager.getOpenAPIFullUrl("GetContentsVersion"));
        assertEquals(info.getTestApiKey(), info.getApiKey());
    }

    @Test
    public void clearedSiteOverrideFallsBackToContents() {
        AppResourceInfoData info = CommApplication.sApplicationInfo;
        // Kept before any override, so the cleared case has a value to compare against.
        String contentsSite = info.getSiteUrl();

        TestUrlChangeActivity screen = Robolectric.buildActivity(TestUrlChangeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.test_url_edit)).setText("http://localhost:8081");
        screen.findViewById(R.id.test_change_btn).performClick();
        assertEquals("http://localhost:8081", info.getSiteUrl());

        // A new screen instance does the clearing, so the result rests on saved state rather than
        // on the first screen's fields.
        screen = Robolectric.buildActivity(TestUrlChangeActivity.class).setup().get();
        screen.findViewById(R.id.test_clear_btn).performClick();
        // Clear empties the field; changing with nothing entered drops the override, and the site
        // URL comes from the contents again.
        screen.findViewById(R.id.test_change_btn).performClick();
        assertEquals(contentsSite, info.getSiteUrl());
    }
}
