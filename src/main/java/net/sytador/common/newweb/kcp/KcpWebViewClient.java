/*
 * Routes page loads inside a payment web view. A null or blank URL is blocked. mailto and tel are
 * left to the WebView. Other non-web schemes, plus store, download and .apk links, go to
 * url_scheme_intent. Remaining http and https pages load in this view. url_scheme_intent hands
 * URLs to the listener's startWebBrowser and special-cases some app schemes, sending the user to
 * the store through startMarketBrowser when a required app is absent.
 */
package net.sytador.common.newweb.kcp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import net.sytador.common.utils.QstyleUtils;
import net.sytador.qlibrary.web.QooWebClientListener;

public class KcpWebViewClient extends WebViewClient {

    private final String TAG = "KCP_WEB_CLIENT";

    private QooWebClientListener mListener;
    private Context mContext;

    public KcpWebViewClient(Context context) {
        mContext = context;
    }

    public void setOnWebClientListener(QooWebClientListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "[PayDemoActivity] called__shouldOverrideUrlLoading - url=[" + url + "]");

        // Returning true cancels the load.
        if (url == null || url.equals("about:blank")) {
            return true;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("mailto:") && !url.startsWith("tel:")) {
            return url_scheme_intent(view, url);
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("mailto:")) {
                return false;
            } else if (url.startsWith("tel:")) {
                return false;
            }
        } else if (url.contains("http://market.android.com") || url.contains("http://m.ahnlab.com/kr/site/download") || url.endsWith(".apk")) {//폰 예제같은경우 결제진행 으로 넘어가는 도중에 안전결제 페이지로 인도  할때 마켓으로 연결하는 url
            // These are http URLs but are still sent out of this view through url_scheme_intent.
            return url_scheme_intent(view, url);
        } else {
            view.loadUrl(url);
            return false;
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    private boolean url_scheme_intent(WebView view, String url) {
        Log.d(TAG, "[PayDemoActivity] called__test - url=[" + url + "]");

        if (url.startsWith("intent")) {
            if (mListener != null) {
                mListener.startWebBrowser(url);
            }
            return true;
        }

        if (url.startsWith("ahnlabv3mobileplus")) {
            // substring(19) skips the 18-character prefix and the one character after it. The
            // prefix followed by ":x" is rebuilt as the prefix followed by "://x".
            url = "ahnlabv3mobileplus://" + url.substring(19);
            Log.d(TAG, ">> - ahnlabv3mobileplus url=[" + url + "]");
        } else if (url.startsWith("mpocket.online.ansimclick")) {
            // This scheme is always consumed here. If the app is missing, a toast is shown and the
            // store opened; either way nothing is forwarded.
            if (!QstyleUtils.isInstalledApplication(mContext, "kr.co.samsungcard.mpocket")) {
                Toast.makeText(mContext, "어플을 설치 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                if (mListener != null) {
                    mListener.startMarketBrowser("kr.co.samsungcard.mpocket");
                }
            }
            return true;
        } else if (url.startsWith("ispmobile")) {
            // When the app is installed, this branch falls through and the URL is forwarded below.
            if (!QstyleUtils.isInstalledApplication(mContext, "kvp.jjy.MispAndroid")) {
                if (mListener != null) {
                    mListener.startMarketBrowser("kvp.jjy.MispAndroid320");
                }
                return true;
            }
        }

        if (mListener != null) {
            mListener.startWebBrowser(url);
        }

        return true;
    }
}
