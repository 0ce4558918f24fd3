package net.sytador.qlibrary.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.sytador.qlibrary.ContentsAppResource;

/**
 * The app's WebViewClient. Site pages (http, https) load in the WebView and are reported to the
 * screen through the three hooks; everything else leaves the WebView through the listener:
 * market links to startMarketBrowser (the package named by id), intent:, mailto:, tel: and app
 * schemes to startWebBrowser, which opens them outside. Finished pages and load errors are handed
 * on to the listener as well.
 */
public abstract class QooWebviewClient extends WebViewClient {

    protected final Context mContext;
    protected final ContentsAppResource mAppResource;
    private QooWebClientListener mListener;

    public QooWebviewClient(Context context, ContentsAppResource appResource) {
        mContext = context;
        mAppResource = appResource;
    }

    public void setOnWebClientListener(QooWebClientListener listener) {
        mListener = listener;
    }

    public abstract void _shouldOverrideUrlLoading(WebView view, String url);

    public abstract void _onPageStarted(WebView view, String url, Bitmap favicon);

    public abstract void _onPageFinished(WebView view, String url);

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            return true;
        }

        String scheme = Uri.parse(url).getScheme();
        scheme = scheme == null ? "" : scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            if (url.contains("://market.android.com") || url.endsWith(".apk")) {
                if (mListener != null) {
                    mListener.startWebBrowser(url);
                }
                return true;
            }
            _shouldOverrideUrlLoading(view, url);
            return false;
        }

        if (mListener != null) {
            String packageName = scheme.equals("market") ? Uri.parse(url).getQueryParameter("id") : null;
            if (!TextUtils.isEmpty(packageName)) {
                mListener.startMarketBrowser(packageName);
            } else {
                mListener.startWebBrowser(url);
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        _onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        _onPageFinished(view, url);
        if (mListener != null && url != null) {
            mListener.pageFinishedLogOut(url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mListener != null) {
            mListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
