/*
 * Static helpers for app-wide session and configuration work. They clear the web session cookie
 * and ask the visible page to reload login info, end the app process, and apply a language locale.
 * They also store a default currency in preferences and wipe a WebView's history, cache and
 * database files. The methods share no state; each acts only on the context, activity or view it
 * is given.
 */
package net.sytador.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.Locale;

import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.utils.managers.PreferenceManager;

public class CommApplicationUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private CommApplicationUtils() {
    }

    public static void removeSessionCookie() {
        try {
            CookieManager cMger = CookieManager.getInstance();
            cMger.getCookie("앱의 쿠키도메인");
            cMger.removeSessionCookie();
            // 전면보이는 페이지 세션삭제로 인해 로그인정보 받아오게 js실행시킴.
            CommWebViewHolder.executeJavascriptGetLoginInfo();
        } catch (Exception e) {
            // Any failure, including one in the script call, is only printed and not passed to the
            // caller.
            e.printStackTrace();
        }
    }

    @SuppressWarnings("static-access")
    @SuppressLint("NewApi")
    public static void requestKillProcess(Activity activity) {
        // Below API 8, only the background processes of this package are killed. Otherwise the
        // task is sent back and the activity finished before the process kills itself.
        if (Build.VERSION.SDK_INT < 8) {
            ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(activity.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(activity.getPackageName());
        } else {
            activity.moveTaskToBack(true);
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(activity.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(activity.getPackageName());
        }
    }

    public static void setLocale(Context context, String language) {
        Locale locale;

        // Chinese codes are mapped to a fixed region: "zh" and "zh-hk" become zh_TW, and any other
        // code starting with "zh", such as "zh-cn", becomes zh_CN.
        if (language.startsWith("zh")) {
            String country;
            if (language.equals("zh")) {
                country = "TW";
            } else if (language.equals("zh-hk")) {
                country = "TW";
            } else {
                country = "CN";
            }
            language = "zh";
            locale = new Locale(language, country);
        } else {
            // Other codes keep the current region; for example, "ja" on a device set to en_US
            // gives ja_US.
            locale = new Locale(language, context.getResources().getConfiguration().locale.getCountry());
        }

        // Sets both the JVM default locale and the resources configuration, so resource lookups
        // use the new language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void setDefaultCurrency(Context context, String language) {
        // Only the hub package gets a default currency; for any other package nothing is stored.
        if ("net.sytador.qstyle.hub".equals(context.getPackageName())) {
            String defaultCurrencyCode;
            String defaultCurrency;
            if (TextUtils.isEmpty(language)) {
                defaultCurrencyCode = "USD";
                defaultCurrency = "US$";
            } else if (language.startsWith("en") && !language.startsWith("en-ph")) {
                defaultCurrencyCode = "USD";
                defaultCurrency = "US$";
            } else if (language.startsWith("ko")) {
                defaultCurrencyCode = "KRW";
                defaultCurrency = "원";
            } else if (language.startsWith("ja")) {
                defaultCurrencyCode = "JPY";
                defaultCurrency = "円";
            } else if (language.startsWith("zh-cn")) {
                defaultCurrencyCode = "CNY";
                defaultCurrency = "元";
            } else if (language.startsWith("zh-hk")) {
                defaultCurrencyCode = "HKD";
                defaultCurrency = "HK$";
            } else if (language.startsWith("sg")) {
                defaultCurrencyCode = "SGD";
                defaultCurrency = "S$";
            } else if (language.startsWith("id")) {
                defaultCurrencyCode = "USD";
                defaultCurrency = "US$";
            } else if (language.startsWith("ms")) {
                defaultCurrencyCode = "MYR";
                defaultCurrency = "RM";
            } else if (language.startsWith("en-ph")) {
                defaultCurrencyCode = "PHP";
                defaultCurrency = "P";
            } else if (language.startsWith("zh-tw")) {
                defaultCurrencyCode = "TWD";
                defaultCurrency = "元";
            } else {
                defaultCurrencyCode = "USD";
                defaultCurrency = "US$";
            }

            // The currency code and its display symbol are written as a pair under two preference
            // keys.
            PreferenceManager.getInstance(context).putString("currentCurrencyCode", defaultCurrencyCode);
            PreferenceManager.getInstance(context).putString("currentCurrency", defaultCurrency);
        }
    }

    public static String getLanguage(Context context) {
        // Returns the language code of the current resources configuration, for example "ko",
        // which reflects any earlier setLocale call.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static void clearWebViewCache(WebView wvHolder) {
        // A null view is ignored. clearCache(true) also removes disk files, and the two database
        // files are deleted by name from the view's context.
        if (wvHolder != null) {
            wvHolder.clearHistory();
            wvHolder.clearCache(true);
            wvHolder.clearView();
            wvHolder.getContext().deleteDatabase("webview.db");
            wvHolder.getContext().deleteDatabase("webviewCache.db");
        }
    }

}
