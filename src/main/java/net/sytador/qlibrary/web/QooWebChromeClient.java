package net.sytador.qlibrary.web;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The app's WebChromeClient: shows the load progress on the progress bar it is given. Screens
 * override onJsAlert, onJsConfirm and onConsoleMessage.
 */
public class QooWebChromeClient extends WebChromeClient {

    protected final Context mContext;
    private ProgressBar mProgressBar;

    public QooWebChromeClient(Context context) {
        mContext = context;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
        }
    }
}
