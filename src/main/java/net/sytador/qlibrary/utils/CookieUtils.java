/*
 * Thin static helpers over the shared WebView CookieManager: write cookies to storage, clear them,
 * or list those sent to a URL.
 */
package net.sytador.qlibrary.utils;

import android.webkit.CookieManager;

/**
 * WebView 쿠키.
 */
public class CookieUtils {

    /**
     * 메모리의 쿠키를 저장소에 쓴다.
     */
    public static void syncCookie() {
        CookieManager.getInstance().flush();
    }

    public static void removeCookie() {
        // A null callback means no completion notice; the flush after it writes the cleared state
        // to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * url 에 보내질 쿠키를 한 줄에 하나씩. 없으면 "".
     */
    public static String getCookieListString(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A header such as "a=1; b=2" becomes "a=1\nb=2\n", with each entry trimmed and ending in
        // a newline.
        for (String cookie : cookies.split(";")) {
            sb.append(cookie.trim()).append("\n");
        }
        return sb.toString();
    }
}
