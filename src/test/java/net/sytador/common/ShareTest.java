/*
 * Share tests for the main screen, a web screen and a page's shareLink, driven through the page's
 * script bridge objects from the base class, sytador and sytadorReturn. nextStarted keeps taking
 * started intents until one has the given action, and drops the earlier ones it takes. The first
 * test checks the short url, the clipboard copy and the send text. The second answers the bridge
 * to open the sheet, posts to a stub theme through SharePostActivity and hands its result back.
 * The third checks the chooser's target app and its three in-app share screens.
 */
package net.sytador.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.activitys.ShareFacebookActivity;
import net.sytador.common.activitys.ShareQtalkActivity;
import net.sytador.common.activitys.ShareTwitterActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.activitys.ShareActivity;
import net.sytador.common.qstyle.activitys.SharePostActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.qlibrary.web.QooWebJavascriptBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet (ShareActivity, its post entry to SharePostActivity) and the share chooser of a page's shareLink. */
public class ShareTest extends AppStart {
    /**
     * The goods page url shared in every test; the expected chooser text and Facebook url are
     * built from it.
     */
    private static final String PAGE = "https://m.shop.example/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=1001";

    private Intent nextStarted(String action) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. Each poll removes an
        // intent from the queue, so intents with other actions are lost.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && action.equals(started[0].getAction()));
        return started[0];
    }

    @Test
    public void homePageShareShowsTheServersShortUrlToCopyAndSend() {
        StyleMainActivity main = launchToMainScreen();
        // Calls the bridge method straight from Java, as the page's script would, with an image on
        // the stub server.
        sytador(main.findViewById(R.id.scroll_view)).showShareDialog(PAGE, "Red Shoes", server.getUrl() + "/shoe.jpg");
        ShareActivity sheet = next(ShareActivity.class);
        assertEquals("Red Shoes", ((TextView) sheet.findViewById(R.id.contentsText1)).getText().toString());
        // The post button is hidden here; in the second test it appears when the page info sets
        // post_share_yn to Y.
        assertEquals(View.GONE, sheet.findViewById(R.id.btnSharePost).getVisibility());

        TextView copyUrl = sheet.findViewById(R.id.copy_url_text);
        // The short url is waited for; it must start with the stub server's /s/ path.
        waitFor(() -> copyUrl.getText().toString().startsWith(server.getUrl() + "/s/"));
        sheet.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(copyUrl.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheet.findViewById(R.id.btnShareEtc).performClick();
        // The send text is the title, one space, then the short url shown on the sheet.
        assertEquals("Red Shoes " + copyUrl.getText(), nextStarted(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webPageShareWithPostFieldsPostsToAThemeAndClosesTheSheet() {
        signIn(app, "member-key-1", "{\"email\":\"mia@example.com\"}");
        StyleWebActivity web = webScreen(PAGE).get();
        QooWebJavascriptBridge.ReturnBridge page = sytadorReturn(web.getWebView());
        // The boolean answer is given before the share button is pressed. The share info comes
        // only after the getPageShareInfo script has been checked, in that order.
        page.returnResultForBool(87, true);
        web.findViewById(R.id.btnShare).performClick();
        assertTrue(shadowOf(web.getWebView()).getLastEvaluatedJavascript().contains("getPageShareInfo("));
        // post_share_yn Y with post_no 9001 makes the sheet show the post button and pass 9001 on
        // as postNo.
        page.returnResult(88, "{\"title\":\"Red Shoes\",\"url\":\"" + PAGE + "\",\"post_share_yn\":\"Y\",\"post_no\":\"9001\"}");
        ShareActivity sheet = next(ShareActivity.class);
        assertEquals("Red Shoes", ((TextView) sheet.findViewById(R.id.contentsText1)).getText().toString());

        sheet.findViewById(R.id.btnSharePost).performClick();
        ShadowActivity.IntentForResult post = shadowOf(sheet).getNextStartedActivityForResult();
        // The post screen is started for a result with SharePostActivity.REQ, so its result comes
        // back to the sheet.
        assertEquals(SharePostActivity.REQ, post.requestCode);
        assertEquals("9001", post.intent.getStringExtra("postNo"));
        // Robolectric does not start the requested screen, so it is built by hand from the
        // recorded intent.
        SharePostActivity poster = Robolectric.buildActivity(SharePostActivity.class, post.intent).setup().get();
        RecyclerView themes = poster.findViewById(R.id.post_theme_recyclerview);
        // the gallery row, then the stub's themes 501 and 502
        waitFor(() -> themes.getChildCount() == 3);
        // Position 1 is theme 501, the first one after the gallery row.
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        poster.findViewById(R.id.post_share).performClick();
        // The wait covers both a dialog showing and its OK button being found.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitFor(poster::isFinishing);
        // The first theme's posts must hold 9001 alone.
        assertEquals("[\"9001\"]", server.getCatalogue().getAsJsonArray("themes").get(0).getAsJsonObject().get("posts").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());
        // The result is handed back by hand, as Robolectric does not pass it between activities;
        // receiving it must finish the sheet.
        shadowOf(sheet).receiveResult(post.intent, shadowOf(poster).getResultCode(), shadowOf(poster).getResultIntent());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void pageShareLinkListsTheInAppShareScreens() {
        // another app on the phone takes shared text
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        // The resolve info is tied to a text/plain ACTION_SEND intent, so a query for that intent
        // finds the chat app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        sytador(webScreen(PAGE).get().getWebView()).shareLink(PAGE, "");

        Intent chooser = nextStarted(Intent.ACTION_CHOOSER);
        // EXTRA_INTENT is the chooser's main intent, aimed at the chat app's package with the page
        // as its text.
        Intent toChat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", toChat.getPackage());
        assertEquals(PAGE, toChat.getStringExtra(Intent.EXTRA_TEXT));
        List<String> screens = new ArrayList<>();
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            screens.add(((Intent) p).getComponent().getClassName());
        }
        // The initial intents must come in this order: Qtalk, Facebook, Twitter.
        assertEquals(Arrays.asList(ShareQtalkActivity.class.getName(), ShareFacebookActivity.class.getName(),
                ShareTwitterActivity.class.getName()), screens);

        // Index 1 is the Facebook screen, per the order checked above. Started, it must open a
        // view intent to the sharer with the page url encoded by Uri.encode.
        Robolectric.buildActivity(ShareFacebookActivity.class, (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[1]).setup();
        assertEquals("https://www.facebook.com/sharer.php?u=" + Uri.encode(PAGE), nextStarted(Intent.ACTION_VIEW).getDataString());
    }
}
