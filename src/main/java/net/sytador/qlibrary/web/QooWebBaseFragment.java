/*
 * Keeps one QooWebviewController, replaced by setWebView, and forwards loading, script and client
 * calls to it; unlike the Activity form it keeps no header state. Page answers arrive
 * asynchronously: the two executeJavascriptFor... helpers name a receiving listener method, and
 * the value later arrives there with the same taskId.
 */
package net.sytador.qlibrary.web;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import net.sytador.qlibrary.ContentsAppResource;

/**
 * A tab showing a site page, the Fragment form of QooWebBaseActivity: setWebView sets the
 * WebView up with the bridge objects "sytador" and "sytador_return" handing the page's calls to
 * this fragment's QooWebClientListener methods, and a QooWebviewClient calling the ...ForUi hooks.
 */
public abstract class QooWebBaseFragment extends Fragment implements QooWebClientListener {

    /**
     * Placeholder so the field is never null before setWebView.
     */
    private QooWebviewController mController = new QooWebviewController((WebView) null);

    public void setWebView(WebView webView, QooWebLoadInfoData loadInfoData, ContentsAppResource appResource) {
        // Each call replaces the controller, so client and user-agent setters must follow it to
        // take effect on this WebView.
        mController = new QooWebviewController(webView);
        mController.setWebLoadInfoData(loadInfoData);
        mController.addJavascriptInterfaces(this);

        // A Fragment is not a Context, so the client gets the WebView's own, which also means
        // webView must be non-null here.
        QooWebviewClient client = new QooWebviewClient(webView.getContext(), appResource) {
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
                // The controller's finish handling runs before the subclass hook.
                mController.onPageFinished();
                onPageFinishedForUi(view, url);
            }
        };
        client.setOnWebClientListener(this);
        // A later setWebViewClient call replaces this client, after which the hooks and the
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

    public void webviewLoadWhitePage() {
        mController.loadWhitePage();
    }

    public void executeJavascriptFunction(String script) {
        mController.evaluateJavascript(script, null);
    }

    public void executeWebFunction(String script, ValueCallback<String> callback) {
        mController.evaluateJavascript(script, callback);
    }

    /** Runs function in the page; its value comes back as returnResultForBool(taskId, value). */
    protected void executeJavascriptForReturnBool(int taskId, String function) {
        // Differs from executeJavascriptForReturnValue only in the receiving method, so both kinds
        // of answer come through the same bridge object but land in different listener methods.
        mController.executeJavascriptForReturnValue(taskId, function, QooWebviewController.RETURN_BRIDGE_NAME, "returnResultForBool");
    }

    /** Runs function in the page; its value comes back as returnResult(taskId, value). */
    protected void executeJavascriptForReturnValue(int taskId, String function) {
        mController.executeJavascriptForReturnValue(taskId, function, QooWebviewController.RETURN_BRIDGE_NAME, "returnResult");
    }
}
