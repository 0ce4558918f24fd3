/*
 * Opens the web screen on a payment page, calls the bridge's payment method with an order, and
 * checks the script the page gets back. For order ORD-7 that script passes status "4000" and an
 * empty third field to the page's alipayResult.
 */
package net.sytador.common.alipay;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.sytador.common.R;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.qlibrary.web.QooWebJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    @Test
    public void paymentAskedByThePageAnswersUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleWebActivity.class)
                .putExtra("url", "https://m.shop.example/Order/Pay.aspx");
        StyleWebActivity activity = Robolectric.buildActivity(StyleWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadowWebView = shadowOf(webView);
        // The bridge is the object the screen registered on its web view under the name "sytador".
        QooWebJavascriptBridge bridge = (QooWebJavascriptBridge) shadowWebView.getJavascriptInterface("sytador");

        bridge.sendProductInfoToAlipay("ORD-7", "2", "5.00", "10.00", "Shirt", "AL");
        // The answer is posted to the main thread, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Whichever the shadow recorded is checked: the answer may arrive as evaluated script or
        // as a loaded javascript: URL.
        String js = shadowWebView.getLastEvaluatedJavascript() != null ? shadowWebView.getLastEvaluatedJavascript()
                : shadowWebView.getLastLoadedUrl();
        assertEquals("javascript:if(window.alipayResult) alipayResult(\"ORD-7\",\"4000\",\"\");", js);
    }
}
