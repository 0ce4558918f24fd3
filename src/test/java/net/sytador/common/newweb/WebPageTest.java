/*
 * Exercises the web screen through its page bridge and web view client. It covers the goods option
 * drawer built from page data, the header cart button, partner sign-in callbacks, a loading
 * dialog's scheduled tasks, page logging with exclusion patterns, and links that enter the app
 * from outside. loaded replays the client's start and finish callbacks for the last requested URL,
 * and the page's answers go back through the return bridge under the request code the screen used.
 * openLink resolves an intent the way the OS would and builds whichever activity matches.
 */
package net.sytador.common.newweb;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.sytador.common.AppStart;
import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.CommIntroActivity;
import net.sytador.common.pagelog.data.PageLogData;
import net.sytador.common.pagelog.data.PageLogPreference;
import net.sytador.common.qstyle.activitys.StyleCartActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.CommLoadingDaialog;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.web.QooWebJavascriptBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen's page jobs, the page played through the bridge objects and the engine's callbacks, and the links
 * that other apps open into it.
 */
public class WebPageTest extends AppStart {
    /**
     * The site root that every page path in these tests is joined to.
     */
    private static final String SITE = "https://m.shop.example";

    private ActivityController<StyleWebActivity> open(String url) {
        return webScreen(SITE + url);
    }

    /**
     * The shadow of the screen's web view, used to read the last loaded URL and the last evaluated
     * script.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private static QooWebJavascriptBridge sytador(Activity activity) {
        return sytador((WebView) activity.findViewById(R.id.webview));
    }

    /**
     * The second bridge object, through which the page answers the screen's numbered requests.
     */
    private static QooWebJavascriptBridge.ReturnBridge sytadorReturn(Activity activity) {
        return sytadorReturn((WebView) activity.findViewById(R.id.webview));
    }

    /** The engine loads the page the screen asked for. */
    private static void loaded(Activity activity) {
        // Start and finish are called by hand, in that order, for the URL the screen last asked to
        // load.
        WebView view = activity.findViewById(R.id.webview);
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    /** A link another app opens, resolved and started as the OS does. */
    @SuppressWarnings("unchecked")
    private void openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves against the app's declared intent filters; resolveActivity gives null when
        // nothing matches.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        view.setClassName(app, target.activityInfo.name);
        // setup runs create, start and resume on the resolved activity, with the link as its
        // intent.
        Robolectric.buildActivity((Class<Activity>) Class.forName(target.activityInfo.name), view).setup();
    }

    @Test
    public void goodsPageOptionsBuildTheDrawerAndAChoiceReachesThePage() {
        StyleWebActivity web = open("/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=1").get();
        loaded(web);
        // Marking the page as a goods page makes the screen ask the page for its initial data.
        sytador(web).isGoodsUrl(true);
        assertTrue(web(web).getLastEvaluatedJavascript().contains("Common.GetInitData()"));
        // Code 97 answers that request: one option, Color, with the choices Red (R1, price 0) and
        // Blue (B2, price 1.5), and a current quantity of 1.
        sytadorReturn(web).returnResult(97, "{\"goods_data\":{\"gd_no\":\"1\",\"gd_type\":\"GD\"},"
                + "\"option_data_list\":[{\"level\":0,\"sel_no\":\"10\",\"sel_name\":\"Color\",\"sel_client_name\":\"Color\","
                + "\"option_detail_list\":[{\"sel_no\":\"R1\",\"sel_client_value\":\"Red\",\"sel_price\":0},"
                + "{\"sel_no\":\"B2\",\"sel_client_value\":\"Blue\",\"sel_price\":1.5}]}],"
                + "\"multi_option_data\":{\"selected_option_cnt\":\"0\"},\"qty_data\":{\"current_qty\":\"1\",\"purchase_unit\":1}}");
        sytador(web).showOptionView();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the option view is shown, the drawer's button reads as add-to-cart.
        assertEquals(web.getString(R.string.option_add_to_cart), ((Button) web.findViewById(R.id.option_cart_btn)).getText().toString());

        // the user taps the drawer's handle, the option's title and its second choice
        ViewGroup drawer = web.findViewById(R.id.optionSlidingDrawer);
        // The handle is the drawer's first child, and both touches land at its vertical middle.
        View handle = drawer.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap that opens the drawer.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, handle.getHeight() / 2f, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, handle.getHeight() / 2f, 0));
        ViewGroup options = web.findViewById(R.id.optionView);
        options.getChildAt(0).performClick();
        ListView choices = (ListView) options.getChildAt(1);
        assertEquals(View.VISIBLE, choices.getVisibility());
        // The view passed is Blue's row; the script that follows carries B2 and 1.5.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 2, 0);
        String js = web(web).getLastEvaluatedJavascript();
        // The choice's name, code, price and label each end with $$.
        assertTrue(js, js.contains("AddMultiOptionFromApp(1, '', '', '', '', '', '', 'Color$$', 'B2$$', '1.5$$', 'Blue$$', '', '', '')"));

        // the page takes it and hands back the chosen options
        sytadorReturn(web).returnResultForBool(94, true);
        // After code 94 reports true, the screen asks for the selection again under code 95.
        assertTrue(web(web).getLastEvaluatedJavascript().contains("returnResult(95,resultForApp)"));
        sytadorReturn(web).returnResult(95, "{\"multi_option_data\":{\"selected_option_cnt\":\"1\"},\"qty_data\":{\"current_qty\":\"1\"}}");
        // The handle shows selected_option_cnt in brackets, so 1 gives " (1)".
        assertEquals(web.getString(R.string.option_select_option) + " (1)",
                ((TextView) web.findViewById(R.id.handleText)).getText().toString());
    }

    @Test
    public void headerCartButtonOpensTheCartPage() {
        // Set before the screen opens, so the header shows the count when it is drawn.
        PreferenceManager.getInstance(app).setCurrentCartCount(2);
        StyleWebActivity web = open("/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx").get();
        loaded(web);
        // initTitle is the call that draws the header, with its cart count.
        sytador(web).initTitle("Food basket");
        View header = web.findViewById(R.id.header_layout);
        assertEquals("2", ((TextView) header.findViewById(R.id.tvCount)).getText().toString());
        header.findViewById(R.id.btn_cart).performClick();

        StyleCartActivity cart = next(StyleCartActivity.class);
        // The cart screen loads the cart page on the same site.
        assertEquals(SITE + "/gmkt.inc/Mobile/Order/Cart.aspx", web(cart).getLastLoadedUrl());
    }

    @Test
    public void partnerSignInResultsReachTheOpenSignInPage() throws Exception {
        StyleWebActivity web = open("/gmkt.inc/Mobile/Login/Login.aspx").get();
        loaded(web);

        // the companion shop app signs in and opens this app's callback link
        sytador(web).loginWithQoo10App();
        Intent companion = shadowOf(app).getNextStartedActivity();
        // The callback link that the companion app opens is passed inside its url parameter.
        assertTrue(companion.getData().getQueryParameter("url").endsWith("&callback_url=qstylesg://appLoginResult"));
        // next_url is encoded so that its own ? and & stay inside one parameter.
        openLink("qstylesg://appLoginResult?auth_key=K1&next_url=" + Uri.encode(SITE + "/gmkt.inc/Mobile/My/Default.aspx?tab=2&page=1"));
        waitFor(() -> web(web).getLastLoadedUrl().contains("MobilePass"));
        // The screen passes auth_key on as oauth_key and sends the page through MobilePass with
        // next_url still encoded.
        assertEquals(SITE + "/gmkt.inc/Mobile/MobilePass.aspx?next_url=" + Uri.encode(SITE + "/gmkt.inc/Mobile/My/Default.aspx?tab=2&page=1") + "&oauth_key=K1",
                web(web).getLastLoadedUrl());

        // Google: the device's account chooser answers
        sytador(web).googleLogin();
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        // The account chooser's result carries only the account name.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "amy@example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        // The callback gets the account name twice, then the part before the @ sign, then three
        // empty fields.
        assertEquals("javascript:if(window.googleLoginResult) googleLoginResult(\"amy@example.com\",\"amy@example.com\",\"amy\",\"\",\"\",\"\");",
                web(web).getLastEvaluatedJavascript());
    }

    @Test
    public void loadingDialogClosedBeforeItIsLaidOutLeavesNothingRunning() {
        CommLoadingDaialog dialog = new CommLoadingDaialog(open("/gmkt.inc/Mobile/Default.aspx").get());
        // Five seconds pass first, so every task the screen scheduled on opening has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialog.show();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ZERO means the main looper has no task left, so nothing the dialog posted outlives its
        // dismissal.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void leftPagesAreLoggedButThePatternsExcludedOnes() {
        // the bundled contents' patterns are read
        waitFor(() -> CommApplication.sApplicationInfo.getPageLogPattern() != null);
        ActivityController<StyleWebActivity> login = open("/gmkt.inc/Mobile/Login/Login.aspx");
        loaded(login.get());
        // Pausing leaves the page, and leaving is when a page log entry is written.
        login.pause();
        ActivityController<StyleWebActivity> goods = open("/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=1");
        loaded(goods.get());
        goods.pause();

        String goodsUri = "styleh://styleweb?url=" + Uri.encode(SITE + "/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=1");
        // Logging is asynchronous, so the goods entry is awaited; the login page is the one the
        // patterns exclude.
        waitFor(() -> logged(goodsUri));
        assertFalse(logged("styleh://styleweb?url=" + Uri.encode(SITE + "/gmkt.inc/Mobile/Login/Login.aspx")));
    }

    /**
     * Walks every saved entry and returns true at the first exact URI match.
     */
    private boolean logged(String uri) {
        for (PageLogData entry : PageLogPreference.getInstance(app).getPageLogList()) {
            if (uri.equals(entry.getUri())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void linksFromOutsideOpenTheirPages() throws Exception {
        PreferenceManager.getInstance(app).setCheckGetStartedPage(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Links are opened only once the contents report as installed.
        waitFor(() -> ContentsManager.getInstance().isContestsInstalled());

        // an app-scheme link; the OS lists no running task of the app, so each link goes through its start
        openLink("qstylesg://execute?type=W&url=" + Uri.encode(SITE + "/gmkt.inc/Mobile/Deal/Deal.aspx"));
        // The scheme link goes through the main screen before the web screen opens the deal page.
        next(StyleMainActivity.class);
        // startsWith, because the screen appends its own parameters after the ?.
        assertTrue(web(next(StyleWebActivity.class)).getLastLoadedUrl().startsWith(SITE + "/gmkt.inc/Mobile/Deal/Deal.aspx?"));

        // an app-indexing link of the site
        openLink(SITE + "/sg/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=7");
        // The site link starts at the intro screen, then the main screen, then the web screen.
        next(CommIntroActivity.class);
        next(StyleMainActivity.class);
        assertTrue(web(next(StyleWebActivity.class)).getLastLoadedUrl().startsWith(SITE + "/sg/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=7"));
    }

    @Test
    public void appPayLinkOpensThePaymentPageAndAnswersTheCallingApp() throws Exception {
        // params is encoded once, so its inner & and %2B survive; the page URL gets them back
        // unchanged, followed by sign and from_where=APP.
        openLink("qstylesg://appPay?appPkg=com.example.partner&orderNo=77&params=" + Uri.encode("order_no=77&amount=10&item=A%2BB") + "&sign=S1");
        StyleWebActivity pay = next(StyleWebActivity.class);
        assertEquals(SITE + "/gmkt.inc/Mobile/AppPayment/MobilePayment.aspx?order_no=77&amount=10&item=A%2BB&sign=S1&from_where=APP",
                web(pay).getLastLoadedUrl());

        // The status 0 and the two strings are the payment result the page reports.
        sytador(pay).appPayResult(0, "TX1", "S2");
        // The latest broadcast is the one this result produced.
        Intent result = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertTrue(result.getAction().endsWith(".action.DELIVERY_PAY_RESULT"));
        assertEquals("com.example.partner", result.getStringExtra("targetPkg"));
        // the answer goes to the calling app alone
        assertEquals("com.example.partner", result.getPackage());
        assertEquals("77", result.getStringExtra("orderNo"));
        // The payment screen closes itself after answering.
        assertTrue(pay.isFinishing());
    }
}
