/*
 * Abstract base Activity that owns one QooWebviewController and forwards loading, navigation,
 * script and client calls to it, so subclasses go through these wrappers rather than the WebView.
 * setWebView has to run before these methods act on a real page, because until then the controller
 * wraps no WebView. Header buttons work in two steps: setters store the page's scripts, and the
 * click handlers run them later, only when non-empty. Subclasses get page events through three
 * empty ...ForUi hooks and page requests through whichever QooWebClientListener methods they
 * override.
 */
package net.sytador.qlibrary.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import net.sytador.qlibrary.ContentsAppResource;

/**
 * A screen showing a site page. setWebView sets the layout's WebView up (settings, the bridge
 * objects "sytador" and "sytador_return" handing the page's calls to this screen's
 * QooWebClientListener methods, a QooWebviewClient calling the three ...ForUi hooks) and every
 * load carries the QooWebLoadInfoData headers. It also keeps the header state the page sets: the
 * scripts behind the header buttons and the list view types.
 */
public abstract class QooWebBaseActivity extends Activity implements QooWebClientListener {

    /**
     * Built around no WebView so the field is never null before setWebView replaces it.
     */
    private QooWebviewController mController = new QooWebviewController((WebView) null);

    /**
     * An empty string means unset; these five fields are cleared together by
     * initJsExecuteFunctions and otherwise change only through their setters.
     */
    private String mCurrentListViewType = "";
    private String mReviewCurrentListViewType = "";
    private String mExecuteFunctionJsForLeft = "";
    private String mExecuteFunctionJsForRight = "";
    private String mExecuteFunctionJsForRightListChange = "";

    public void setWebView(WebView webView, QooWebLoadInfoData loadInfoData, ContentsAppResource appResource) {
        // Each call builds a fresh controller, so setWebChromeClient, setCustomUserAgent and
        // similar calls must come after it; any made earlier went to the controller being
        // replaced.
        mController = new QooWebviewController(webView);
        mController.setWebLoadInfoData(loadInfoData);
        // Registers this activity as the object behind the page's bridge calls, so the
        // QooWebClientListener methods a subclass overrides become reachable from JavaScript.
        mController.addJavascriptInterfaces(this);

        QooWebviewClient client = new QooWebviewClient(this, appResource) {
            @Override
            public void _shouldOverrideUrlLoading(WebView view, String url) {
                shouldOverrideUrlLoadingForUi(view, url);
            }

            @Override
            public void _onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageStartedForUi(view, url, favicon);
            }

            @Override
            public void _onPageFinished(WebView view, String url) {
                // The controller's finish handling runs first, so the subclass hook sees the page
                // after it.
                mController.onPageFinished();
                onPageFinishedForUi(view, url);
            }
        };
        client.setOnWebClientListener(this);
        // A later setWebViewClient call replaces this client, after which the three hooks and the
        // controller's finish handling are no longer called.
        mController.setWebViewClient(client);
    }

    public WebView getWebView() {
        return mController.getWebView();
    }

    public void setWebViewDebugingEnabled(boolean enabled) {
        mController.setWebViewDebugingEnabled(enabled);
    }

    public void setWebChromeClient(QooWebChromeClient client) {
        mController.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        mController.setWebViewClient(client);
    }

    public void setCustomUserAgent(String userAgent) {
        mController.setCustomUserAgent(userAgent);
    }

    public void setWebviewLayoutParam(RelativeLayout.LayoutParams layoutParams) {
        // The check covers the state before setWebView, when there is no WebView to size.
        if (getWebView() != null) {
            getWebView().setLayoutParams(layoutParams);
        }
    }

    /** Opens url in a new web screen. */
    public abstract void startWebActivity(String url);

    /**
     * Empty by default, so a subclass overrides only the hooks it needs.
     */
    protected void shouldOverrideUrlLoadingForUi(WebView view, String url) {
    }

    protected void onPageStartedForUi(WebView view, String url, Bitmap favicon) {
    }

    protected void onPageFinishedForUi(WebView view, String url) {
    }

    public void webviewLoadUrl(String url) {
        mController.loadUrl(url);
    }

    public void webviewLoadUrlWithClearHistory(String url) {
        mController.loadUrlWithClearHistory(url);
    }

    public void webviewReload() {
        mController.reload();
    }

    public void webviewStopLoading() {
        mController.stopLoading();
    }

    public boolean webviewCanGoBack() {
        return mController.canGoBack();
    }

    public void webviewGoBack() {
        mController.goBack();
    }

    public void webviewClearHistory() {
        mController.clearHistory();
    }

    public String webviewGetUrl() {
        return mController.getUrl();
    }

    public void webviewLoadWhitePage() {
        mController.loadWhitePage();
    }

    public void webviewMoveToScrollTop() {
        mController.moveToScrollTop();
    }

    public void evaluateJavascript(String script) {
        mController.evaluateJavascript(script, null);
    }

    public void evaluateJavascriptForJsonSerialize(String script, ValueCallback<String> callback) {
        mController.evaluateJavascriptForJsonSerialize(script, callback);
    }

    public void executeWebFunction(String script, ValueCallback<String> callback) {
        mController.evaluateJavascript(script, callback);
    }

    /**
     * Runs the script with no result callback, like evaluateJavascript; executeWebFunction is the
     * form that passes a callback through.
     */
    public void executeJavascriptFunction(String script) {
        mController.evaluateJavascript(script, null);
    }

    /**
     * The page's value for function goes to methodName on the bridge object objectName together
     * with taskId, which lets the receiver match the answer to this request.
     */
    public void excuteJavascriptForReturnValue(int taskId, String function, String objectName, String methodName) {
        mController.executeJavascriptForReturnValue(taskId, function, objectName, methodName);
    }

    /** Forgets the scripts and list types the previous page set for the header. */
    public void initJsExecuteFunctions() {
        // Empty scripts make the header click handlers do nothing until the page sets new ones.
        mExecuteFunctionJsForLeft = "";
        mExecuteFunctionJsForRight = "";
        mExecuteFunctionJsForRightListChange = "";
        mCurrentListViewType = "";
        mReviewCurrentListViewType = "";
    }

    public String getCurrentListViewType() {
        return mCurrentListViewType;
    }

    public void setCurrentListViewType(String type) {
        mCurrentListViewType = type;
    }

    public String getReviewCurrentListViewType() {
        return mReviewCurrentListViewType;
    }

    public void setReviewCurrentListViewType(String type) {
        mReviewCurrentListViewType = type;
    }

    public void setExecuteFunctionJsForLeft(String script) {
        mExecuteFunctionJsForLeft = script;
    }

    public void setExecuteFunctionJsForRight(String script) {
        mExecuteFunctionJsForRight = script;
    }

    public void setExecuteFunctionJsForRightListChange(String script) {
        mExecuteFunctionJsForRightListChange = script;
    }

    public String getExecuteFunctionJsForRightListChange() {
        return mExecuteFunctionJsForRightListChange;
    }

    /** The title (left of the header) runs the script the page gave with initLeftButton. */
    public void onClickMiniShopTitle() {
        runHeaderScript(mExecuteFunctionJsForLeft);
    }

    public void onClickRightButton() {
        runHeaderScript(mExecuteFunctionJsForRight);
    }

    /**
     * Shares the right button's script; this button has no script of its own.
     */
    public void onClickRightSeeTodayButton() {
        runHeaderScript(mExecuteFunctionJsForRight);
    }

    public void onClickJoinFellowButton() {
        // These two call fixed page functions with no arguments instead of running stored scripts.
        callWebFunction("joinFellow");
    }

    public void onClickUnfollowButton() {
        callWebFunction("unFollow");
    }

    private void runHeaderScript(String script) {
        // Null and empty both count as unset, so a click before the page sets a script does
        // nothing.
        if (!TextUtils.isEmpty(script)) {
            evaluateJavascript(script);
        }
    }

    public void sendFacebookLoginInfoToWeb(String userId, String email, String name, String gender, String bsUids, String token) {
        // The arguments reach the page in this order, each quoted as a string by
        // buildFunctionCall.
        callWebFunction("facebookLoginResult", userId, email, name, gender, bsUids, token);
    }

    public void sendGoogleLoginInfoToWeb(String userId, String email, String name, String gender, String bsUids, String token) {
        callWebFunction("googleLoginResult", userId, email, name, gender, bsUids, token);
    }

    public void sendAlipayResult(String transactionNo, String resultCode, String sign) {
        callWebFunction("alipayResult", transactionNo, resultCode, sign);
    }

    /** Calls window.function('arg', ...) when the page has it. */
    protected void callWebFunction(String function, String... args) {
        evaluateJavascript(QooWebviewController.buildFunctionCall(function, args));
    }
}
