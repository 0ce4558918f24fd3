package net.sytador.common;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppStart {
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
}
