/*
 * Performs a logout by loading the site's logout page in a web view owned by this helper. The
 * optional dialog is shown when a page starts and dismissed when it finishes or fails. On a finish
 * with no prior error, actionLogOut clears the app's login state, destroys the web view and calls
 * the subclass's logOutFinished. The logOutFail flag is shared between the error and finish
 * callbacks. It decides whether that last step happens.
 */
package net.sytador.common.newweb;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WebErrorReporter;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.web.QooWebChromeClient;
import net.sytador.qlibrary.web.QooWebLoadInfoData;
import net.sytador.qlibrary.web.QooWebviewClient;
import net.sytador.qlibrary.web.QooWebviewController;

public abstract class WebLogoutHelper {

    private QooWebviewController mWebController;
    /**
     * Set by onReceivedError and never cleared. Once a load fails, no later page finish on this
     * instance triggers actionLogOut.
     */
    private boolean logOutFail = false;

    /**
     * 1. new WebLogoutHelper() 으로 만든다.
     * 2. logout() 을 호출한다.
     * 3. 로그아웃 성공해면 actionLogOut(con) 호출한다.
     *
     * @param con
     * @param dialog
     */
    public WebLogoutHelper(final Context con, final Dialog dialog) {
        // Construction off the main looper throws IllegalStateException before any controller is
        // built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("LogoutHelper must work on main Thread!");
        }

        mWebController = new QooWebviewController(con);
        // Header values are gathered once, here at construction, by getWebHeaderInfoData.
        mWebController.setWebLoadInfoData(getWebHeaderInfoData(con));
        mWebController.setWebChromeClient(new QooWebChromeClient(con));
        mWebController.setCustomUserAgent(QstyleUtils.getCustomUserAgent(con));
        mWebController.setWebViewClient(new QooWebviewClient(con, CommApplication.sApplicationInfo) {
            @Override
            public void _onPageStarted(WebView view, String url, Bitmap favicon) {
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void _onPageFinished(WebView view, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A page finish that follows a reported error skips logout. Local login state is
                // cleared only when the logout page loaded cleanly.
                if (!logOutFail) {
                    actionLogOut(con);
                }
            }

            @Override
            public void _shouldOverrideUrlLoading(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                logOutFail = true;

                if (dialog != null) {
                    dialog.dismiss();
                }

                try {
                    // Reporting is wrapped so any exception from it is only printed and never
                    // escapes the WebView callback.
                    Logger.getInstance().report(false, "WebErrorReporter", Log.ERROR, "WebErrorReporter : " + description, WebErrorReporter.getDetailMsg(view.getContext(), errorCode, description, failingUrl), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void logout() {
        String loginUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Login/Logout.aspx";
        mWebController.loadUrl(loginUrl);
    }

    public void logoutWithoutAlert() {
        // Same logout page as logout() with noalert=Y added to the query.
        String loginUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Login/Logout.aspx?noalert=Y";
        mWebController.loadUrl(loginUrl);
    }

    private QooWebLoadInfoData getWebHeaderInfoData(Context context) {
        QooWebLoadInfoData data = new QooWebLoadInfoData();
        data.setLangCode(QstyleUtils.getLangCodeByDeviceSetting(context));
        Map<String, String> headerInfo = new HashMap<>();
        // Location, network state and last login gender go out as custom request headers on every
        // load made by this controller.
        headerInfo.put("Sytador-Location-Info", QstyleUtils.getLocationInfo(context));
        headerInfo.put("Sytador-Network-State", QstyleUtils.getNetworkState(context));
        headerInfo.put("Sytador-Gender", PreferenceLoginManager.getInstance(context).getLastLoginGenderValue());
        data.setHeaderInfo(headerInfo);
        return data;
    }

    /**
     * 로그아웃 상태값을 초기화해주는 작업용
     */
    private void actionLogOut(Context context) {
        QstyleUtils.appLogOut(context);
        // Order: login state cleared, web view destroyed, then the subclass notified.
        // logOutFinished runs after the controller is gone, so this helper cannot load again.
        mWebController.destroyWebview();
        logOutFinished();
    }

    public abstract void logOutFinished();
}
