/*
 * Unlike the screens, builds its controller from a Context in the constructor, so a WebView exists
 * as soon as the object does and nothing here places it on screen. Page events go straight to
 * abstract methods. Several QooWebClientListener methods are redeclared abstract, so every
 * subclass has to implement them. Script results arrive later through JavascriptResultListener,
 * and destroyWebView hands teardown to the controller.
 */
package net.sytador.qlibrary.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import net.sytador.qlibrary.ContentsAppResource;

/**
 * A page kept in a headless WebView of its own, with the same bridge objects "sytador" and
 * "sytador_return" as the screens: the page's calls reach this object's QooWebClientListener
 * methods, and the app queries the page with evaluateJavascript.
 */
public abstract class QooWebBaseObject implements QooWebClientListener {

    /**
     * Callback for script results; only String results are produced here.
     */
    public interface JavascriptResultListener<T> {
        void onReceiveValue(T value);
    }

    private QooWebviewController mController;

    public QooWebBaseObject(Context context, QooWebLoadInfoData loadInfoData, ContentsAppResource appResource) {
        mController = new QooWebviewController(context);
        mController.setWebLoadInfoData(loadInfoData);
        mController.addJavascriptInterfaces(this);

        QooWebviewClient client = new QooWebviewClient(context, appResource) {
            @Override
            public void _shouldOverrideUrlLoading(WebView view, String url) {
                // The qualified this is needed: inside the anonymous client, an unqualified
                // shouldOverrideUrlLoading or onPageStarted would resolve to the client's own
                // WebViewClient method with the same signature instead of this object's.
                QooWebBaseObject.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void _onPageStarted(WebView view, String url, Bitmap favicon) {
                QooWebBaseObject.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void _onPageFinished(WebView view, String url) {
                // Unlike the screens, no controller finish handling runs before the subclass
                // method.
                QooWebBaseObject.this.onPageFinished(view, url);
            }
        };
        client.setOnWebClientListener(this);
        mController.setWebViewClient(client);
    }

    public abstract void shouldOverrideUrlLoading(WebView view, String url);

    public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

    public abstract void onPageFinished(WebView view, String url);

    /**
     * Redeclared abstract, so each subclass must implement these listener methods even though the
     * interface gives them empty defaults.
     */
    @Override
    public abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    @Override
    public abstract void searchKeyword(String keyword);

    @Override
    public abstract void showAppAlert(String title, String text, String uris);

    @Override
    public abstract void isAppLogin(String callback);

    @Override
    public abstract void startNativeActivity(String appAction);

    @Override
    public abstract void saveLoginKeyValue(String loginKey);

    @Override
    public abstract void saveLoginKeyValue(String loginKey, boolean isLogin);

    @Override
    public abstract void saveLoginKeyValue(String loginKey, boolean isLogin, String loginInfo);

    @Override
    public abstract void uploadReviewImage(String params, String callBack, String id, int imageCount, String fileSourceType);

    @Override
    public abstract void uploadReviewImage(String params, String callBack, String id, String fileSourceType);

    /**
     * returnResultForBool is not redeclared, so it stays the empty default unless a subclass
     * overrides it.
     */
    @Override
    public abstract void returnResult(int taskId, String result);

    public WebView getWebView() {
        return mController.getWebView();
    }

    public void setWebChromeClient(QooWebChromeClient client) {
        mController.setWebChromeClient(client);
    }

    public void setCustomUserAgent(String userAgent) {
        mController.setCustomUserAgent(userAgent);
    }

    public void webViewLoadUrl(String url) {
        mController.loadUrl(url);
    }

    public void evaluateJavascript(String script) {
        mController.evaluateJavascript(script, null);
    }

    public void evaluateJavascript(String script, final JavascriptResultListener<String> listener) {
        // A null listener is allowed: the script still runs and its value is dropped.
        mController.evaluateJavascript(script, value -> {
            if (listener != null) {
                listener.onReceiveValue(value);
            }
        });
    }

    /** As evaluateJavascript, with a string value handed on without its JSON quotes. */
    public void evaluateJavascriptForJsonSerialize(String script, final JavascriptResultListener<String> listener) {
        mController.evaluateJavascriptForJsonSerialize(script, value -> {
            if (listener != null) {
                listener.onReceiveValue(value);
            }
        });
    }

    public void destroyWebView() {
        // mController is not cleared, so later calls still reach the controller that did the
        // teardown.
        mController.destroyWebview();
    }
}
