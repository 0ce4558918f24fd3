/*
 * Search tests that open SearchActivity from the main screen's search bar and read its list
 * through texts, which collects the text of one view id from each laid-out row and skips rows
 * without it. The first test types queries against the stub server's suggestions, submits, and
 * expects a web screen with the keyword in its url, then finds that keyword among the recent
 * searches. The second opens a search web page directly and checks its category button.
 */
package net.sytador.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.activitys.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppStart {
    @Test
    public void suggestionsFromTheServerThenASubmittedKeywordOpensTheSearchPageAndIsKeptAsRecent() {
        Activity main = launchToMainScreen();
        Activity search = openSearch(main);
        EditText input = search.findViewById(R.id.search_input_edit);
        // each row shows its own suggestion, also where the typed case differs (no bold part): rows are re-bound
        input.setText("denim");
        // The lists are compared whole and in order, so a stale row left from an earlier query
        // fails the check.
        waitFor(() -> texts(search, R.id.search_result_text).equals(Arrays.asList("denim jacket", "denim skirt")));
        input.setText("Dress");
        waitFor(() -> texts(search, R.id.search_result_text).equals(Arrays.asList("dress", "dress shirt", "summer dress")));
        // a typed sign of the pattern syntax is matched as itself
        input.setText("$20");
        waitFor(() -> texts(search, R.id.search_result_text).equals(Arrays.asList("gifts under $20")));
        // Returning to Dress after $20 checks that the list recovers fully from the
        // special-character query.
        input.setText("Dress");
        waitFor(() -> texts(search, R.id.search_result_text).equals(Arrays.asList("dress", "dress shirt", "summer dress")));

        search.findViewById(R.id.search_button).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(StyleWebActivity.class.getName(), page.getComponent().getClassName());
        // The keyword keeps its typed case, Dress, in the url.
        assertTrue(page.getStringExtra("url").endsWith("/gmkt.inc/Mobile/Qsquare/search.aspx?keyword=Dress"));
        // the next search lists it among the recent keywords
        Activity again = openSearch(main);
        // contains, not equality: other recent keywords may be listed too.
        waitFor(() -> texts(again, R.id.searchData).contains("Dress"));
    }

    @Test
    public void categoryButtonOnASearchPageCarriesItsKeywordToTheFilterPage() {
        StyleWebActivity page = webScreen("https://m.shop.example/gmkt.inc/Mobile/Qsquare/search.aspx?keyword=denim").get();
        page.findViewById(R.id.btn_category).performClick();
        assertEquals("https://m.shop.example/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx?keyword=denim",
                next(StyleWebActivity.class).getIntent().getStringExtra("url"));
    }

    private Activity openSearch(Activity main) {
        main.findViewById(R.id.search_layout).performClick();
        Activity search = next(SearchActivity.class);
        // The list's adapter is waited for, so callers get the screen only once it is there.
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter() != null);
        return search;
    }

    private static List<String> texts(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Only rows that are currently laid out are read, in child order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }
}
