/*
 * Sets a notice on the stub catalogue's qstl_and_sg app entry, launches to the main screen, then
 * waits until that notice text appears.
 */
package net.sytador.common;

import android.app.Activity;

import com.google.gson.JsonObject;


import org.junit.Test;

public class AppNoticeTest extends AppStart {
    @Test
    public void appInformationNoticeIsShown() {
        JsonObject info = server.getCatalogue().getAsJsonObject("apps").getAsJsonObject("qstl_and_sg");
        info.addProperty("NoticeType", "Notice");
        info.addProperty("NoticeMessage", "Maintenance tonight");
        Activity main = launchToMainScreen();
        // shownText searches every window root's tv_contentText, so a notice shown in a dialog
        // window also counts; waitFor fails after about 200 looper steps.
        waitFor(() -> shownText(main, "Maintenance tonight"));
    }
}
