/*
 * Robolectric tests that open StyleWebActivity on the site's event page and act as the page would,
 * calling the bridge objects and the WebViewClient found on the shadow WebView, then check the
 * activity, the stored cart count or the started intents.
 */
package net.sytador.qlibrary.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.utils.managers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A site page in StyleWebActivity talking to the app through the bridge objects. */
@RunWith(RobolectricTestRunner.class)
public class QooWebBridgeTest {

    private StyleWebActivity start() {
        // Robolectric's main looper runs posted work only when idled, so whatever is already
        // queued is drained before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleWebActivity.class)
                .putExtra("url", CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Event/Event.aspx");
        return Robolectric.buildActivity(StyleWebActivity.class, intent).setup().get();
    }

    private static ShadowWebView webOf(StyleWebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void pageCallsReachTheScreen() throws Exception {
        StyleWebActivity activity = start();
        ShadowWebView web = webOf(activity);
        // Only the header's presence on the load is checked, not its value.
        assertNotNull(web.getLastAdditionalHttpHeaders().get("Sytador-Network-State"));

        QooWebJavascriptBridge sytador = (QooWebJavascriptBridge) web.getJavascriptInterface("sytador");
        // Start from 3 so that addCartCnt(2) should leave 5.
        sytador.resetCartCnt(3);
        // a call from the WebView's own thread runs on the main thread
        Thread bridgeThread = new Thread(() -> sytador.addCartCnt(2));
        bridgeThread.start();
        bridgeThread.join();
        // join() only proves the bridge call returned; the work it handed to the main thread runs
        // here, before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, PreferenceManager.getInstance(activity).getCurrentCartCount());
    }

    @Test
    public void pageInfoRoundTrip() {
        StyleWebActivity activity = start();
        ShadowWebView web = webOf(activity);
        // Robolectric's WebView does not call the client on a load, so onPageFinished is called by
        // hand; it should evaluate script that answers through sytador_return.returnResult.
        web.getWebViewClient().onPageFinished(activity.findViewById(R.id.webview), web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("sytador_return.returnResult(86,resultForApp)"));

        ((QooWebJavascriptBridge.ReturnBridge) web.getJavascriptInterface("sytador_return"))
                .returnResult(86, "{\"title\":\"Spring sale\",\"image\":\"\"}");
        // The returnResult call above acts as the page's reply to that script; the title in its
        // JSON should become the activity's page title.
        assertEquals("Spring sale", activity.getPageTitle());
    }

    @Test
    public void linksThatAreNoPagesLeaveTheWebView() {
        StyleWebActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        // Gives the package manager a dialer that resolves the tel: VIEW intent, so the link has
        // an activity to go to.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("tel:0212345678")), dialer);

        // True means the WebView does not load the URL itself; the link should leave as a VIEW
        // intent started from the activity.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:0212345678"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:0212345678"), dial.getData());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=net.sytador.qpost"));
        // the store, or without Play services the messenger's page on the site
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }
}
