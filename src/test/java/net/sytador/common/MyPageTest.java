/*
 * Robolectric tests of my page (QboxActivity) and its settings. Each starts from a main screen
 * that the myPage helper opens after writing the member key and Base64 login info into
 * PreferenceLoginManager. The main field keeps that main screen, so later steps can read its
 * header or open my page again. Rows of my page's list are found by adapter view type through row,
 * which scrolls to the row and idles the main looper so its holder is bound. Checks cover counts
 * and seller links from the stub server, the banner page, the push flag round trip, the hidden
 * developer menu and sign-out.
 */
package net.sytador.common;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.activitys.StyleSettingActivity;
import net.sytador.common.qstyle.qbox.QBoxAdapter;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My page (QboxActivity) and the settings screen it opens, from the main screen. */
public class MyPageTest extends AppStart {
    private Activity main;

    @Test
    public void signedInMyPageShowsTheServersCountsSellerSitesAndTurnsItsBanner() {
        // Login info is given as plain JSON; myPage Base64-encodes it before storing.
        Activity myPage = myPage("member-key-1", "{\"cust_nm\":\"Mia\",\"cust_type\":\"EC\"}");
        RecyclerView list = myPage.findViewById(R.id.qBoxRecyclerView);
        // member-key-1 holds one coupon and three unread messages; it sells as seller1
        waitFor(() -> row(list, 1) != null
                && "1".equals(text(row(list, 1).findViewById(R.id.qbox_coupon_layout), R.id.qbox_count_num))
                && "3".equals(text(row(list, 1), R.id.qbox_profile_post_count)));
        // Type 7 is the seller menu row. Its inner list reaching four entries marks its links as
        // loaded, and entry 1 is the shop link.
        waitFor(() -> row(list, 7) != null && ((RecyclerView) row(list, 7).findViewById(R.id.qbox_menu_list_view)).getChildCount() == 4);
        RecyclerView sellerMenu = row(list, 7).findViewById(R.id.qbox_menu_list_view);
        assertEquals("My shop", text(sellerMenu.getChildAt(1), R.id.qbox_menu_title));
        sellerMenu.getChildAt(1).performClick();
        // getNextStartedActivity takes the intent the click started and reads its url extra.
        assertEquals("https://m.shop.example/shop/seller1", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // a refresh (setBannerRandomPage) turns the bundled two-page banner to a random page: some turn shows the other
        waitFor(() -> row(list, 11) != null);
        ViewPager banner = row(list, 11).findViewById(R.id.home_banner_pager);
        // Up to 40 random turns are tried. If each turn picks either page with even odds, staying
        // put all 40 times has odds near 2 to the power -40.
        int first = banner.getCurrentItem();
        for (int i = 0; i < 40 && banner.getCurrentItem() == first; i++) {
            ((QBoxAdapter) list.getAdapter()).setBannerRandomPage();
        }
        assertNotEquals(first, banner.getCurrentItem());
    }

    @Test
    public void settingsShowThePushFlagOfTheServerAndWriteItBack() {
        Activity settings = settings(myPage("member-key-2", "{\"cust_nm\":\"Leo\"}"));
        CheckBox push = settings.findViewById(R.id.setting_promo_push_check);
        // member-key-2 has promotion pushes off ("NY")
        waitFor(() -> !push.isChecked());
        push.performClick();
        // The second member entry of the catalogue must change to YY after the click.
        waitFor(() -> "YY".equals(server.getCatalogue().getAsJsonArray("members").get(1).getAsJsonObject().get("push_flag").getAsString()));
        assertTrue(push.isChecked());
    }

    @Test
    public void elevenTapsOnTheSettingsTitleOpenTheDeveloperMenu() {
        // Signed out, with a null key and null info, is enough to reach settings.
        Activity settings = settings(myPage(null, null));
        View title = settings.findViewById(R.id.header_layout).findViewById(R.id.title_textview);
        View developerMenu = settings.findViewById(R.id.hidden_developer_mode_on);
        // Ten taps leave the menu hidden and the eleventh shows it, so the threshold is exactly
        // eleven. The flag is also stored in PreferenceManager.
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        assertEquals(View.GONE, developerMenu.getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, developerMenu.getVisibility());
        assertTrue(PreferenceManager.getInstance(app).isDeveloperMode());
    }

    @Test
    public void signingOutInSettingsShowsTheScreensSignedOut() {
        Activity settings = settings(myPage("member-key-2", "{\"cust_nm\":\"Leo\"}"));
        assertEquals("Leo", text(main, R.id.login_title));
        settings.findViewById(R.id.BtnClearCertification).performClick();
        // Sign-out leaves the key as an empty string but the info as null, so each is checked in
        // its own form.
        assertEquals("", PreferenceLoginManager.getInstance(app).getLoginKeyValue());
        assertNull(PreferenceLoginManager.getInstance(app).getLoginInfoValue());
        // The main screen kept in the field must switch to its signed-out title by itself, without
        // being reopened.
        waitFor(() -> "Sign in".equals(text(main, R.id.login_title)));
        // my page, opened again, asks to sign in
        Activity myPage = myPage(main);
        RecyclerView list = myPage.findViewById(R.id.qBoxRecyclerView);
        waitFor(() -> row(list, 1) != null && "Please sign in.".equals(text(row(list, 1), R.id.qbox_profile_name)));
    }

    /** Starts the app signed in with the member's key and login information (or signed out), and opens my page. */
    private Activity myPage(String member, String loginInfo) {
        // Signed out is stored as empty strings, not null, for both the key and the info.
        PreferenceLoginManager.getInstance(app).setLoginKeyValue(member == null ? "" : member);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks in the stored value.
        PreferenceLoginManager.getInstance(app).setLoginInfoValue(
                loginInfo == null ? "" : Base64.encodeToString(loginInfo.getBytes(), Base64.NO_WRAP), true);
        // Kept in the field so tests can check the main screen after leaving my page.
        main = launchToMainScreen();
        return myPage(main);
    }

    /**
     * Opens my page from a main screen that is already running; the sign-out test uses it again.
     */
    private Activity myPage(Activity main) {
        main.findViewById(R.id.btnQbox).performClick();
        return next(QboxActivity.class);
    }

    private Activity settings(Activity myPage) {
        myPage.findViewById(R.id.btnSetting).performClick();
        return next(StyleSettingActivity.class);
    }

    /** The list's row of the given view type, scrolled to; null while the list holds none. */
    private static View row(RecyclerView list, int type) {
        // Only the first position of the given type is used, and it is scrolled to even if already
        // on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                list.scrollToPosition(i);
                // Advancing the main looper 50 ms lets the scroll lay out and bind the row before
                // its holder is asked for.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // A holder can still be missing right after the scroll; the null lets the caller's
                // waitFor try again.
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
