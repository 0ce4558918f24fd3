package net.sytador.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.sytador.common.activitys.CommIntroActivity;
import net.sytador.common.qstyle.activitys.GetStartedActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.stubserver.OpenApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, run as a phone runs it: from the launcher intent, against the open-API stub server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;
    private OpenApiStubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new OpenApiStubServer(new File("stubs/server/data"));
        server.start(0);
        PreferenceManager.getInstance(app).setCurrentTestApi(server.getUrl() + "/api");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        launch();
        Activity guide = next(GetStartedActivity.class);
        guide.findViewById(R.id.start_button).performClick();
        // the location question is answered (denied): the guide moves on all the same
        String[] asked = shadowOf(guide).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        guide.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(next(StyleMainActivity.class).findViewById(R.id.bottom_layout));
    }

    @Test
    public void laterLaunchGoesFromTheIntroToTheMainScreen() {
        PreferenceManager.getInstance(app).setCheckGetStartedPage(true);
        launch();
        assertNotNull(next(StyleMainActivity.class).findViewById(R.id.topNavigation));
    }

    @Test
    public void badgeShowsTheServersMessageCount() {
        PreferenceManager.getInstance(app).setCheckGetStartedPage(true);
        // logged in as the site's page leaves it: the member's key and its login information
        PreferenceLoginManager.getInstance(app).setLoginKeyValue("member-key-1");
        PreferenceLoginManager.getInstance(app).setLoginInfoValue(Base64.encodeToString("{}".getBytes(), Base64.NO_WRAP), true);
        launch();
        next(StyleMainActivity.class);
        // member-key-1 has three messages in the stub's catalogue, none read yet
        waitFor(() -> PreferenceManager.getInstance(app).getQpostMessageCount() == 3);
        Activity main = Robolectric.buildActivity(StyleMainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tvCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void appInformationNoticeIsShown() {
        JsonObject info = server.getCatalogue().getAsJsonObject("apps").getAsJsonObject("qstl_and_sg");
        info.addProperty("NoticeType", "Notice");
        info.addProperty("NoticeMessage", "Maintenance tonight");
        PreferenceManager.getInstance(app).setCheckGetStartedPage(true);
        launch();
        Activity main = next(StyleMainActivity.class);
        waitFor(() -> shownText(main, "Maintenance tonight"));
    }

    @Test
    public void backOnTheMainScreenAsksToQuit() {
        PreferenceManager.getInstance(app).setCheckGetStartedPage(true);
        launch();
        Activity main = next(StyleMainActivity.class);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains(app.getString(R.string.style_quit_message)));
    }

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, CommIntroActivity.class);
        Robolectric.buildActivity(CommIntroActivity.class, intent).setup();
    }

    /** Runs the main looper until the app starts an activity of the given type, and starts it as the OS would. */
    private <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    private static boolean shownText(Activity activity, String text) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windowManager.getViews()) {
            if (root.findViewById(R.id.tv_contentText) != null
                    && text.contentEquals(((TextView) root.findViewById(R.id.tv_contentText)).getText())) {
                return true;
            }
        }
        return false;
    }
}
