/*
 * Builds diagnostic text for WebView failures and decides which console messages count as script
 * errors. getDetailMsg joins user, device and URL sections. It calls getCookieString for the
 * failing URL's cookies and getErrorDetailMsgByErrorCode for a readable form of the WebViewClient
 * error code. checkScriptError reads whether console checking is on, and checkConsoleMessage tests
 * a message against paired substrings from the constants. All members are static and share no
 * state.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewClient;

import java.net.URL;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;

public class WebErrorReporter {

    /**
     * Matched in pairs by checkConsoleMessage: the reference-error text with not-defined, and the
     * type-error text with undefined.
     */
    public static final String SCRIPT_NOT_DEFINED = "is not defined";
    public static final String SCRIPT_REFERENCE_ERROR = "Uncaught ReferenceError";
    public static final String SCRIPT_TYPE_ERROR = "Uncaught TypeError: Cannot read property";
    public static final String SCRIPT_UNDEFINED = "of undefined";
    public static final String SCRIPT_REPORT = "JavascriptError";

    public static String getCookieString(Context context, String url) {
        // createInstance runs before CookieManager is used, which older Android versions need for
        // cookie syncing.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        String cookieString = "";
        URL host;
        try {
            host = new URL(url);
            cookieString = cookieManager.getCookie(host.getHost());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cookieString;
    }


    /**
     * Sections are separated by blank lines, with one field per line. With no stored login info,
     * isLogin is "NO" and name, email and gender are blank, while the key value is still read.
     */
    public static String getDetailMsg(Context context, int errorCode, String description, String failingUrl) throws PackageManager.NameNotFoundException {
        LoginInfoData loginInfoData = PreferenceLoginManager.getInstance(context).getLoginInfoValue();

        final StringBuilder errorInfoSb = new StringBuilder();
        errorInfoSb.append("[User Info]");
        errorInfoSb.append("\n isLogin : ").append(loginInfoData == null ? "NO" : "YES");
        errorInfoSb.append("\n Name : ").append(loginInfoData == null ? "" : loginInfoData.getUserName());
        errorInfoSb.append("\n Email : ").append(loginInfoData == null ? "" : loginInfoData.getUserEmail());
        errorInfoSb.append("\n Gender : ").append(loginInfoData == null ? "" : loginInfoData.getGender());
        errorInfoSb.append("\n Key Value :").append(PreferenceLoginManager.getInstance(context).getLoginKeyValue());

        errorInfoSb.append("\n Description :").append(description).append("\n\n");

        errorInfoSb.append("[Device Info]");
        errorInfoSb.append("\n DeviceID :").append(QstyleUtils.getUUID(context));
        errorInfoSb.append("\n Platform : ").append(CommApplication.sApplicationInfo.getDeviceType());
        errorInfoSb.append("\n System OS Info :").append(Build.VERSION.RELEASE);
        errorInfoSb.append("\n GCM RegKey :").append(PreferenceManager.getInstance(context).getGCMRegKey()).append("\n\n");

        errorInfoSb.append("[URL Info]");
        errorInfoSb.append("\n Error Code :").append(errorCode);
        // Codes without a mapping add an empty detail.
        errorInfoSb.append("\n Error Code Detail :").append(getErrorDetailMsgByErrorCode(errorCode));
        errorInfoSb.append("\n FailingUrl :").append(failingUrl);
        // The failing URL goes through getCookieString, so a malformed URL just leaves this field
        // empty.
        errorInfoSb.append("\n CookieString : ").append(getCookieString(context, failingUrl));
        errorInfoSb.append("\n Referer URL : ").append(PreferenceManager.getInstance(context).getRefererUrl()).append("\n\n");

        return errorInfoSb.toString();
    }

    /**
     * In developer mode the stored "checkConsoleJsError" preference decides; otherwise the
     * application info flag decides. The two settings are never combined.
     */
    public static boolean checkScriptError(Context context){
        boolean isConsoleError = false;

        if (PreferenceManager.getInstance(context).isDeveloperMode()) {
            isConsoleError = PreferenceManager.getInstance(context).getBoolean("checkConsoleJsError");
        } else {
            isConsoleError = CommApplication.sApplicationInfo.isCheckJavascriptConsole();
        }

        return isConsoleError;
    }

    /**
     * Returns true only when both strings of one pair occur. "Uncaught ReferenceError: foo is not
     * defined" and "Uncaught TypeError: Cannot read property 'x' of undefined" match, but
     * "Uncaught TypeError: x is not a function" does not. message must be non-null, since contains
     * is called on it directly.
     */
    public static boolean checkConsoleMessage(String message){
        boolean isReferenceErr = message.contains(WebErrorReporter.SCRIPT_REFERENCE_ERROR) && message.contains(WebErrorReporter.SCRIPT_NOT_DEFINED);
        boolean isTypeError = message.contains(WebErrorReporter.SCRIPT_TYPE_ERROR) && message.contains(WebErrorReporter.SCRIPT_UNDEFINED);

        if (isReferenceErr || isTypeError) {
            return true;
        }

        return false;
    }


    /**
     * Maps WebViewClient error constants to "NAME : explanation" text; any code without a case
     * returns "".
     */
    private static String getErrorDetailMsgByErrorCode(int webErrorCode) {

        String errMsg = "";
        switch (webErrorCode) {

            case WebViewClient.ERROR_AUTHENTICATION:
                errMsg = "ERROR_AUTHENTICATION : User authentication failed on server";
                break;

            case WebViewClient.ERROR_BAD_URL:
                errMsg = "ERROR_BAD_URL : Malformed URL";
                break;

            case WebViewClient.ERROR_CONNECT:
                errMsg = "ERROR_CONNECT : Failed to connect to the server";
                break;

            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                errMsg = "ERROR_FAILED_SSL_HANDSHAKE : Failed to perform SSL handshake";
                break;

            case WebViewClient.ERROR_FILE:
                errMsg = "ERROR_FILE : Generic file error";
                break;

            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errMsg = "ERROR_FILE_NOT_FOUND : File not found";
                break;

            case WebViewClient.ERROR_HOST_LOOKUP:
                errMsg = "ERROR_HOST_LOOKUP : Server or proxy hostname lookup failed";
                break;

            case WebViewClient.ERROR_IO:
                errMsg = "ERROR_IO : Failed to read or write to the server";
                break;

            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                errMsg = "ERROR_PROXY_AUTHENTICATION : User authentication failed on proxy";
                break;

            case WebViewClient.ERROR_REDIRECT_LOOP:
                errMsg = "ERROR_REDIRECT_LOOP : Too many redirects";
                break;

            case WebViewClient.ERROR_TIMEOUT:
                errMsg = "ERROR_TIMEOUT : Connection timed out";
                break;

            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                errMsg = "ERROR_TOO_MANY_REQUESTS : Too many requests during this load";
                break;

            case WebViewClient.ERROR_UNKNOWN:
                errMsg = "ERROR_UNKNOWN : Generic error";
                break;

            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                errMsg = "ERROR_UNSUPPORTED_AUTH_SCHEME : Unsupported authentication scheme (not basic or digest)";
                break;

            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                errMsg = "ERROR_UNSUPPORTED_SCHEME : Unsupported URI scheme";
                break;
        }

        return errMsg;
    }

}
