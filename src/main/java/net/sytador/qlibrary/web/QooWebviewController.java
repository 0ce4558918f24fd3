package net.sytador.qlibrary.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one WebView, either one of a layout or its own headless one: sets it up (settings, user
 * agent, the JavaScript objects "sytador" and "sytador_return"), loads pages with the headers of
 * its QooWebLoadInfoData, and runs scripts on the main thread, with their answers through a
 * ValueCallback or the returnResult round trip.
 */
public class QooWebviewController {

    public static final String BRIDGE_NAME = "sytador";
    public static final String RETURN_BRIDGE_NAME = "sytador_return";

    private WebView mWebView;
    private QooWebLoadInfoData mWebLoadInfoData = new QooWebLoadInfoData();
    private boolean mClearHistoryOnFinish = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** A headless WebView of its own. */
    public QooWebviewController(Context context) {
        this(new WebView(context));
    }

    /** The given WebView of a layout; null until a screen has one (then every call does nothing). */
    public QooWebviewController(WebView webView) {
        mWebView = webView;
        if (mWebView != null) {
            initSettings();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
    }

    /** Adds "sytador" and "sytador_return", both handing calls on to the listener. */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterfaces(QooWebClientListener listener) {
        if (mWebView == null) {
            return;
        }
        mWebView.addJavascriptInterface(new QooWebJavascriptBridge(listener), BRIDGE_NAME);
        mWebView.addJavascriptInterface(new QooWebJavascriptBridge.ReturnBridge(listener), RETURN_BRIDGE_NAME);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebLoadInfoData(QooWebLoadInfoData data) {
        mWebLoadInfoData = data != null ? data : new QooWebLoadInfoData();
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (mWebView != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    public void setWebViewClient(WebViewClient client) {
        if (mWebView != null) {
            mWebView.setWebViewClient(client);
        }
    }

    public void setCustomUserAgent(String userAgent) {
        if (mWebView != null && !TextUtils.isEmpty(userAgent)) {
            mWebView.getSettings().setUserAgentString(userAgent);
        }
    }

    public void setWebViewDebugingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void loadUrl(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url, mWebLoadInfoData.getRequestHeaders());
        }
    }

    /** Loads the url; once it has finished, the pages before it are dropped from the history. */
    public void loadUrlWithClearHistory(String url) {
        mClearHistoryOnFinish = true;
        loadUrl(url);
    }

    /** Called by the clients on page finished. */
    void onPageFinished() {
        if (mClearHistoryOnFinish && mWebView != null) {
            mClearHistoryOnFinish = false;
            mWebView.clearHistory();
        }
    }

    public void loadWhitePage() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
    }

    public void evaluateJavascript(final String script, final ValueCallback<String> callback) {
        if (mWebView == null || TextUtils.isEmpty(script)) {
            return;
        }
        Runnable run = () -> {
            if (mWebView != null) {
                mWebView.evaluateJavascript(script, callback);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mHandler.post(run);
        }
    }

    /**
     * Runs the script and hands its value on as text: a string value arrives without the JSON
     * quotes the engine wraps it in (the page answers JSON as strings); other values as they are.
     */
    public void evaluateJavascriptForJsonSerialize(String script, final ValueCallback<String> callback) {
        evaluateJavascript(script, value -> {
            if (callback != null) {
                callback.onReceiveValue(unquote(value));
            }
        });
    }

    static String unquote(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            try {
                return new JSONArray("[" + value + "]").getString(0);
            } catch (JSONException e) {
                return value;
            }
        }
        return value;
    }

    /**
     * Runs function in the page and sends its value back to the app through
     * objectName.methodName(taskId, value) (e.g. sytador_return.returnResult).
     */
    public void executeJavascriptForReturnValue(int taskId, String function, String objectName, String methodName) {
        String script = String.format("javascript:try { var resultForApp = %s; %s.%s(%s,resultForApp); } catch(ex) {};",
                function, objectName, methodName, String.valueOf(taskId));
        evaluateJavascript(script, null);
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void stopLoading() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : null;
    }

    public void moveToScrollTop() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    /** window.function('arg', ...) when the page has the function; the arguments escaped. */
    public static String buildFunctionCall(String function, String... args) {
        StringBuilder call = new StringBuilder("javascript:if(window.").append(function).append(") ")
                .append(function).append("(");
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? "," : "").append(JSONObject.quote(args[i] != null ? args[i] : ""));
        }
        return call.append(");").toString();
    }

    public void destroyWebview() {
        if (mWebView != null) {
            WebView webView = mWebView;
            mWebView = null;
            webView.stopLoading();
            webView.removeJavascriptInterface(BRIDGE_NAME);
            webView.removeJavascriptInterface(RETURN_BRIDGE_NAME);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
