/*
 * Robolectric tests of the main screen, each reached through launchToMainScreen from the AppStart
 * base class, which also supplies the app, sign-in, waiting and next-screen helpers used here.
 * They check the web view's user agent, the message badge bound to the stored message count, the
 * event banner opening a web screen, the location popup and search dialog feeding the header title
 * and saved postal code, and the quit prompt on back. clickRow lays a RecyclerView out by hand and
 * clicks into the first row of a holder class. Its boolean result lets waitFor retry until that
 * row exists.
 */
package net.sytador.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.header.holder.AddressItemViewHolder;
import net.sytador.common.qstyle.header.holder.SearchLocationViewHolder;
import net.sytador.common.utils.managers.PreferenceManager;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppStart {
    @Test
    public void laterLaunchGoesFromTheIntroToTheMainScreen() {
        Activity main = launchToMainScreen();
        assertNotNull(main.findViewById(R.id.topNavigation));
        // the page is asked for with the app's user agent, its secret code written with the site's URL-safe marks
        String agent = ((WebView) main.findViewById(R.id.scroll_view)).getSettings().getUserAgentString();
        // The pattern needs, anywhere in the agent, an opening parenthesis, GMKTV2_, one or more
        // letters, digits or underscores, then a semicolon. The agent itself is the failure
        // message, so a mismatch prints it.
        assertTrue(agent, agent.matches(".*\\(GMKTV2_[A-Za-z0-9_]+;.*"));
    }

    @Test
    public void badgeShowsTheServersMessageCount() {
        signIn(app, "member-key-1", "{}");
        Activity main = launchToMainScreen();
        // member-key-1 has three messages in the stub's catalogue, none read yet
        waitFor(() -> PreferenceManager.getInstance(app).getQpostMessageCount() == 3);
        TextView badge = main.findViewById(R.id.tvCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // a later count, as my page or the side menu fetch it, shows on the same screen
        PreferenceManager.getInstance(app).setQpostMessageCount(0);
        // Zero hides the badge rather than showing "0", and the check runs right after the write
        // with no wait.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void floatingEventBannerOpensItsPage() {
        Activity main = launchToMainScreen();
        ViewGroup pager = main.findViewById(R.id.event_view_pager);
        // The pager's pages are waited for before clicking; child 0 is the first page laid out.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // the bundled ContentsEventInfo3 event
        assertEquals("https://m.shop.example/gmkt.inc/Mobile/Event/Funzone.aspx",
                next(StyleWebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void addressChosenInTheSearchDialogBecomesTheHeaderLocation() {
        Activity main = launchToMainScreen();
        main.findViewById(R.id.locationTitle).performClick();
        // Clicking the title opens a popup window, not a dialog; its list holds the
        // search-location row that opens the dialog below.
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        // Passing null clicks the whole row rather than a view inside it.
        clickRow(menu, SearchLocationViewHolder.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchInputEdit)).setText("orchard");
        dialog.findViewById(R.id.btnSearch).performClick();
        // SearchQPrimeAppAddress_420 finds 1 Orchard Road; GetQPrimeAppSimpleLocation_420 names its area
        RecyclerView found = dialog.findViewById(R.id.recyclerView);
        // clickRow returns false until the results list holds an address row, so waitFor keeps
        // retrying. The click goes to the row's title view.
        waitFor(() -> clickRow(found, AddressItemViewHolder.class, R.id.titleTextView));
        TextView title = main.findViewById(R.id.locationTitle);
        // contentEquals compares with the CharSequence from getText, so the title need not be a
        // String.
        waitFor(() -> "Selected location: Orchard".contentEquals(title.getText()));
        // The chosen address is also kept in PreferenceManager with its postal code.
        assertEquals("238823", PreferenceManager.getInstance(app).getSavedLocation().getPostalCode());
    }

    /** Lays the list out and clicks the first row of the given holder type (or its view of the given id). */
    private static boolean clickRow(RecyclerView list, Class<?> holderType, Integer viewId) {
        // The list is measured at exactly 1080 wide and at most 1920 tall, then laid out at its
        // measured height, so it creates row views for its items. Without a layout the list has no
        // child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by ViewHolder class, so the first laid-out row of that class wins.
            // Rows below the 1920 limit are never seen.
            if (holderType.isInstance(list.getChildViewHolder(row))) {
                (viewId == null ? row : row.findViewById(viewId)).performClick();
                return true;
            }
        }
        // Returns false when no laid-out row has that holder type.
        return false;
    }

    @Test
    public void backOnTheMainScreenAsksToQuit() {
        Activity main = launchToMainScreen();
        // Back on the main screen is expected to show a dialog rather than leave.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // contains accepts other text around the style_quit_message string in the dialog's
        // message.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains(app.getString(R.string.style_quit_message)));
    }
}
