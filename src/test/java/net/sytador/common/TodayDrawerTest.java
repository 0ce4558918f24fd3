package net.sytador.common;

import android.Manifest;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.web.QooWebBaseObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The today drawer of the main screen and the hidden page (CommWebViewHolder's web controller) that feeds it. */
public class TodayDrawerTest extends AppStart {

    /** The WebView of the hidden page that the app keeps. */
    private static WebView hiddenPage() throws Exception {
        Field controller = CommWebViewHolder.class.getDeclaredField("mWebController");
        controller.setAccessible(true);
        return ((QooWebBaseObject) controller.get(null)).getWebView();
    }

    /** Plays the page: the app's last script must call the function; its value is answered as the engine gives it. */
    @SuppressWarnings("unchecked")
    private static void answer(WebView page, String function, String value) {
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains(function + "("));
        ((ValueCallback<String>) shadow.getLastEvaluatedJavascriptCallback()).onReceiveValue(value);
    }

    private static void pageFinished(WebView page) {
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerShowsThePagesTodayListAndSendsWishAndCart() throws Exception {
        PreferenceManager.getInstance(app).setCurrentCartCount(0);
        signIn(app, "member-key-1", "{\"cust_nm\":\"Mia\"}");
        StyleMainActivity main = launchToMainScreen();
        // member-key-1 has two goods in the stub's cart
        waitFor(() -> PreferenceManager.getInstance(app).getCurrentCartCount() == 2);
        WebView page = hiddenPage();
        pageFinished(page);

        main.findViewById(R.id.btnToday).performClick();
        answer(page, "getTodaysViewGoodsList", JSONObject.quote("{\"item_count\":\"2\",\"item_list\":[{\"gd_no\":\"1001\"},{\"gd_no\":\"1004\"}]}"));
        RecyclerView list = main.findViewById(R.id.today_recyclerView);
        // the header, the two goods and the blank row
        waitFor(() -> list.getChildCount() == 4);
        View item = list.findViewHolderForAdapterPosition(1).itemView;

        item.findViewById(R.id.todays_wish_btn).performClick();
        waitFor(() -> server.getCatalogue().getAsJsonArray("members").get(0).getAsJsonObject()
                .getAsJsonArray("wish_goods").toString().equals("[\"1003\",\"1001\"]"));

        item.findViewById(R.id.todays_cart_btn).performClick();
        answer(page, "addToCartByApp", JSONObject.quote("{\"has_option\":\"N\"}"));
        assertEquals(3, PreferenceManager.getInstance(app).getCurrentCartCount());
        View basket = main.findViewById(R.id.btnBasket);
        // the popup flies to the bottom bar's basket, which plays its own animation to the end
        waitFor(() -> !shadowOf(basket).getAnimations().isEmpty() && shadowOf(basket).getAnimations().get(0).hasEnded());
        assertEquals(3, PreferenceManager.getInstance(app).getCurrentCartCount());
    }

    @Test
    public void hiddenPagesLoginInfoAndBasketCountShowOnTheMainScreen() throws Exception {
        // location allowed: the header waits for a fix (none comes here) and sends no location to the page meanwhile
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the site's session left the member's key; its login information is read from the page
        PreferenceLoginManager.getInstance(app).setLoginKeyValue("member-key-1");
        PreferenceLoginManager.getInstance(app).setLoginInfoValue("", true);
        StyleMainActivity main = launchToMainScreen();
        TextView title = main.findViewById(R.id.login_title);
        assertEquals(app.getString(R.string.main_header_sign_in), title.getText().toString());
        WebView page = hiddenPage();
        // the page answers the app's start queries: its food basket count, then, loaded, the login information
        answer(page, "getFoodBasketCount", "4");
        pageFinished(page);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("getLoginInfo()"));
        sytadorReturn(page).returnResult(103, "{\"cust_nm\":\"Mia Tan\",\"email\":\"mia@example.com\"}");
        waitFor(() -> PreferenceLoginManager.getInstance(app).isLogin());
        assertEquals("Mia Tan", title.getText().toString());
        assertEquals(4, PreferenceManager.getInstance(app).getCurrentFoodBasketCount());
        TextView badge = main.findViewById(R.id.tvBasketCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("4", badge.getText().toString());
    }
}
