package net.sytador.common;

import android.app.Activity;

import com.google.gson.JsonObject;

import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.managers.PreferenceManager;

import org.junit.Test;

public class AppNoticeTest extends AppStart {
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
}
