/*
 * Gathers static helpers used across the app: building the custom User-Agent and the device id
 * inside it, posting push notifications, checking running tasks, network, location and installed
 * packages, opening other apps, browsers and in-app web screens, and resetting stored state on
 * cache clear or logout. The User-Agent path runs getCustomUserAgent, then getUUID (stored in
 * PreferenceManager after the first build), then getSecretCode, then sytadorUrlEncode. The
 * notification builders take their ids from getNotificationIdBySeqNm (three of them parse a local
 * push's sequence number instead), and that id is also the PendingIntent request code. Most inputs
 * come from preference singletons and CommApplication.sApplicationInfo, which must be initialized
 * before these helpers are called.
 */
package net.sytador.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.facebook.GoogleLogin;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.pagelog.ScreenShotManager;
import net.sytador.common.pagelog.data.PageLogPreference;
import net.sytador.common.push.TotalMessageHelper;
import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.side.today.utils.WishDataHelper;
import net.sytador.common.qstyle.side.today.utils.WishSpecialDataHelper;
import net.sytador.common.utils.managers.IntroImageManager;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.contents.ContentsCacheHelper;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.ContentsUtils;
import net.sytador.qlibrary.crypto.CryptDES;
import net.sytador.qlibrary.utils.UriChecker;
import net.sytador.qlibrary.utils.UriHelper;

public class QstyleUtils {
    public static final String TAG = "QstyleUtils";

    /**
     * Private constructor blocks instantiation; every member of the class is static.
     */
    private QstyleUtils() {

    }

    // User-Agent 값 반환
    public static String getCustomUserAgent(Context context) {
        // versionName and versionCode stay empty strings if the package lookup fails, so the agent
        // is still built, with empty fields between the underscores.
        String versionCode = "";
        String versionName = "";
        String deviceType = CommApplication.sApplicationInfo.getDeviceType();
        String appName = CommApplication.sApplicationInfo.getAppName();
        String country = context.getResources().getConfiguration().locale.getCountry();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // getUUID returns the id stored in PreferenceManager when one exists, so the secret code
        // is built from the same id on later calls.
        String uuid = getUUID(context);
        String secretcode = getSecretCode(context, uuid, versionName);

        // deviceType_appName_versionName_versionCode(secretcode;Devicemodel;Android Version;Device Language_Country;JaehuId)
        StringBuffer sb = new StringBuffer();
        // The language part comes from getLangCodeByDeviceSetting and the raw country follows it,
        // e.g. a zh_TW device gives "zh-hk_TW", while French in France gives "en_FR" because
        // unlisted languages fall back to "en".
        sb.append(deviceType)
                .append("_")
                .append(appName)
                .append("_")
                .append(versionName)
                .append("_")
                .append(versionCode)
                .append("(")
                .append(secretcode)
                .append(";")
                .append(Build.MODEL)
                .append(";")
                .append(Build.VERSION.RELEASE)
                .append(";")
                .append(QstyleUtils.getLangCodeByDeviceSetting(context))
                .append("_")
                .append(country)
                .append(";")
                .append(CommApplication.sApplicationInfo.getJaehuId())
                .append(")");

        return sb.toString();
    }

    /**
     * Encrypts "uuid:::" + app code + version with CryptDES under an 8-character key built from
     * the app code and version, then escapes the result with sytadorUrlEncode and adds a fixed
     * prefix. If encryption or escaping throws, the unencrypted text built below is returned with
     * the same prefix.
     */
    private static String getSecretCode(Context context, String uuid, String version) {
        // GMKT앱코드 + 앱버전을 더한 것이 8자가 아닐떈 8자까지 채워줘야 한다.

        String keyOrg = CommApplication.sApplicationInfo.getSytadorAppCode() + version;

        // The loop bound reads keyOrg, which never changes, so padding always stops at exactly 8
        // characters (DES keys are 8 bytes): a 6-character code plus version gets 2 trailing
        // spaces, and anything longer is cut to its first 8 characters.
        String key = keyOrg;
        if (keyOrg.length() < 8)
            for (int i = 1; i <= 8 - keyOrg.length(); i++)
                key += " ";
        else if (keyOrg.length() > 8)
            key = key.substring(0, 8);

        // Only the key is padded or cut; the plaintext keeps the full code plus version, joined to
        // the UUID with ":::".
        String secretcode = uuid + ":::" + CommApplication.sApplicationInfo.getSytadorAppCode() + version;

        try {
            secretcode = CryptDES.encryptByKey(secretcode, key);
            secretcode = QstyleUtils.sytadorUrlEncode(secretcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "GMKTV2_" + secretcode;
    }

    /**
     * Swaps eight characters or sequences for "_g_N_" markers. "_g_" is escaped first, to "_g_8_",
     * so the markers added by later replacements are never escaped again and a literal "_g_" in
     * the input stays distinguishable from them. Example: "a+b=" becomes "a_g_1_b_g_3_".
     */
    private static String sytadorUrlEncode(String parm) {

        parm = parm.replace("_g_", "_g_8_");
        parm = parm.replace("+", "_g_1_");
        parm = parm.replace("/", "_g_2_");
        parm = parm.replace("=", "_g_3_");
        parm = parm.replace("&", "_g_4_");
        parm = parm.replace("<", "_g_5_");
        parm = parm.replace(">", "_g_6_");
        parm = parm.replace("@", "_g_7_");

        return parm;
    }

    /**
     * Looks up this app's own version name through the application-wide context
     * CommApplication.sAppContext, so callers need no Context.
     */
    public static String getApplicationVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = CommApplication.sAppContext.getPackageManager().getPackageInfo(CommApplication.sAppContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Maps the device locale to one of six codes. Chinese becomes "zh-hk" for the country values
     * HK, TW or HANT and "zh-cn" otherwise. Japanese and Korean pass through as "ja" and "ko",
     * "in" becomes "id", and every other language falls back to "en".
     */
    public static String getLangCodeByDeviceSetting(Context context) {

        String lang = context.getResources().getConfiguration().locale.getLanguage();
        String countryCode = context.getResources().getConfiguration().locale.getCountry();
        String result = "en";
        if (lang != null) {
            if (lang.equals("zh")) {
                if (countryCode != null) {
                    if (countryCode.equals("HK") || countryCode.equals("TW") || countryCode.equals("HANT")) {
                        result = lang + "-hk";
                    } else {
                        result = lang + "-cn";
                    }
                } else {
                    result = lang + "-cn";
                }
            } else if (lang.equals("ja") || lang.equals("ko")) {
                result = lang;
            } else if (lang.equals("in")) {
                // Java's Locale reports Indonesian with the legacy code "in", so it is rewritten
                // to the ISO 639-1 code "id".
                result = "id";
            }
        }

        Log.i("TEST", "Current Lang : " + lang + ", Country Code : " + countryCode);

        return result;
    }

    /**
     * Unlike getLangCodeByDeviceSetting, any language is returned as-is, with no "en" fallback and
     * no country suffix; only the legacy "in" is rewritten to "id".
     */
    public static String getLangCode(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        String result = "";
        if (lang != null) {
            if (lang.equals("in")) {
                result = "id";
            } else {
                result = lang;
            }
        }

        return result;
    }

    /**
     * Returns the stored id when PreferenceManager holds a non-empty one. Otherwise it builds
     * "androidId____IMEI", or "androidId____mac" when no IMEI is available, stores it and returns
     * it. A missing ANDROID_ID becomes an empty first part, and a null MAC address is rendered by
     * String.format as the text "null".
     */
    public static String getUUID(Context context) {

        if (!TextUtils.isEmpty(PreferenceManager.getInstance(context).getUUID())) {
            return PreferenceManager.getInstance(context).getUUID();
        }

        String AndroidDeviceId = "";
        String IMEI = "";
        String MacAddress = "";
        String UUID = "";

        AndroidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AndroidDeviceId == null)
            AndroidDeviceId = "";

        IMEI = QstyleUtils.getIMEI(context);
        MacAddress = QstyleUtils.getMacAddress(context);

        if (IMEI != null && !IMEI.equals("")) {
            UUID = String.format("%s____%s", AndroidDeviceId, IMEI);
        } else {
            UUID = String.format("%s____%s", AndroidDeviceId, MacAddress);
        }

        // Storing the value makes later calls skip the lookups above, so the id stays the same
        // even if permissions or Wi-Fi state change later.
        PreferenceManager.getInstance(context).setUUID(UUID);

        return UUID;
    }

    /**
     * Returns the telephony device id only when READ_PHONE_STATE is granted and the id is
     * non-empty. A missing telephony service, a missing permission or an empty id all give null,
     * which makes getUUID fall back to the MAC address.
     */
    private static String getIMEI(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            String imeiString = null;
            if (PermissionUtils.permissionCheck(context, Manifest.permission.READ_PHONE_STATE)) {
                imeiString = telephonyManager.getDeviceId();
            }
            if (imeiString != null && imeiString.length() >= 1) {
                return imeiString;
            }
        }

        return null;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable; otherwise it
     * returns whatever WifiInfo reports.
     */
    private static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        }

        return null;
    }

    /**
     * Wi-Fi wins: the result is "WiFi" whenever Wi-Fi is connected, even if mobile data is also
     * up. Any connected mobile network is labelled "3G" whatever its generation, and "None" covers
     * every other case, including null NetworkInfo objects.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        String result = String.format("%s", wifiInfo != null && wifiInfo.isConnected() ? "WiFi" : mobileInfo != null && mobileInfo.isConnected() ? "3G" : "None");
        return result;
    }

    /**
     * StateListDrawable uses the first added state set that matches. The normal drawable applies
     * only when the view is neither pressed nor selected. Because pressed is added before
     * selected, a view that is both shows the pressed drawable. A null argument leaves its state
     * out, so a view in that state draws nothing unless another entry matches.
     */
    public static StateListDrawable getDrawableSelecter(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (normalDrawable != null) {
            stateListDrawable.addState(new int[] { -(android.R.attr.state_pressed), -(android.R.attr.state_selected) }, normalDrawable);
        }

        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[] { (android.R.attr.state_pressed) }, pressedDrawable);
        }

        if (selectedDrawable != null) {
            stateListDrawable.addState(new int[] { (android.R.attr.state_selected) }, selectedDrawable);
        }

        return stateListDrawable;
    }

    /**
     * Two-state form of the method above. The normal entry still excludes the selected state, so a
     * view that is selected but not pressed matches no entry and draws nothing.
     */
    public static StateListDrawable getDrawableSelecter(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (normalDrawable != null) {
            stateListDrawable.addState(new int[] { -(android.R.attr.state_pressed), -(android.R.attr.state_selected) }, normalDrawable);
        }

        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[] { (android.R.attr.state_pressed) }, pressedDrawable);
        }

        return stateListDrawable;
    }

    public static void showToastNotInSingapore(Context context) {
        Toast.makeText(context, R.string.current_location_not_in_singapore, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks for the package by asking PackageManager for its application info: a
     * NameNotFoundException means it is not installed. GET_META_DATA only adds metadata to a
     * result that is then discarded.
     */
    public static boolean isInstalledApplication(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launch intent when the package is installed; otherwise it defers to
     * movePlayStoreForQShoppingAppDownload, whose boolean result is ignored here.
     */
    public static void moveToOtherApplication(Context context, String packageName) {
        if (isInstalledApplication(context, packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return;
        } else {
            movePlayStoreForQShoppingAppDownload(context, packageName);
        }
    }

    private static void moveToMarketForAppDownload(Context context, String packageName) {
        try {
            String uriString = "market://details?id=" + packageName;
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean movePlayStoreForQShoppingAppDownload(Context context, String packageName) {
        boolean isGoogle = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

        boolean result = true;
        if (isGoogle) {
            QstyleUtils.moveToMarketForAppDownload(context, packageName);
        } else if (packageName.equals("net.sytador.shopping.cn.nonepush")) {
            QstyleUtils.moveToWebBrowser(context, String.format("%s/%s", CommApplication.sApplicationInfo.getSiteUrl(), "gmkt.inc/Mobile/Special/Special.aspx?sid=76180"));
        } else if (packageName.equals("net.sytador.qstyle.cn")) {
            QstyleUtils.moveToWebBrowser(context, String.format("%s/%s", CommApplication.sApplicationInfo.getSiteUrl(), "gmkt.inc/Mobile/Special/Special.aspx?sid=3186"));
        } else if (packageName.equals("net.sytador.qpost")) {
            QstyleUtils.moveToWebBrowser(context, String.format("%s/%s", CommApplication.sApplicationInfo.getSiteUrl(), "gmkt.inc/Mobile/qtalk/qtalk.aspx"));
        } else if (QstyleUtils.isBlackBerryApp()) {
            QstyleUtils.moveToWebBrowser(context, "appworld://content/" + CommApplication.sApplicationInfo.getBlackBerryAppId());
        } else {
            result = false;
        }

        return result;
    }

    /**
     * True only when the configured app code is exactly B001 or B004; an empty or null code gives
     * false.
     */
    public static boolean isBlackBerryApp() {
        String sytadorAppCode = CommApplication.sApplicationInfo.getSytadorAppCode();

        if (!TextUtils.isEmpty(sytadorAppCode) && (sytadorAppCode.equals("B001") || sytadorAppCode.equals("B004"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW, in a new task. Unlike
     * moveToMarketForAppDownload there is no catch, so a missing handler throws
     * ActivityNotFoundException to the caller.
     */
    public static void moveToWebBrowser(Context context, String urlString) {
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets cached state in one pass: the contents cache and stored versions, the WebView cache
     * and its databases, the stored event and main popup settings, page logs, intro contents and
     * the screenshot cache. A stored login is kept; only when no login info exists are the
     * last-login values cleared.
     */
    public static void clearApplicationCache(Context context) {
        ContentsCacheHelper.INSTANCE.clearCache();

        // WebView.clearCache is an instance method, so a throwaway WebView is created for the call
        // and destroyed afterwards. WebView has to be used on the main thread, so this method must
        // be called there.
        WebView webView = new WebView(context);
        webView.clearCache(true);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        webView.destroy();

        ContentsManager.getInstance().clearContentsVersion();

        if (PreferenceLoginManager.getInstance(context).getLoginInfoValue() == null) {
            PreferenceLoginManager.getInstance(context).setLastLoginValues("", false);
        }


        // runner popup
        PreferenceManager.getInstance(context).setEventPopupDoNotShowAgainMills(0);
        // Each event popup field is overwritten with an empty string and the do-not-show time is
        // set to 0. These key strings must match the ones used when the popup info is written, or
        // the old values remain.
        PreferenceManager.getInstance(context).setEventPopupInfo("evetnUrl", "");
        PreferenceManager.getInstance(context).setEventPopupInfo("eventStartDate", "");
        PreferenceManager.getInstance(context).setEventPopupInfo("eventBannerImageUrl", "");
        PreferenceManager.getInstance(context).setEventPopupInfo("eventDoNotShowAgainDefaultHour", "");
        PreferenceManager.getInstance(context).setEventPopupInfo("eventCloseButtonStyle", "");
        PreferenceManager.getInstance(context).setEventPopupInfo("eventType", "");
        PreferenceManager.getInstance(context).setEventPopupInfo("eventAppDownloadWeekCheck", "");

        // page log
        PageLogPreference.getInstance(context).clearDatas();
        // The controller is created only to reset its stored previous event URL.
        NoticePopupController noticePopupController = new NoticePopupController(context);
        noticePopupController.initPrevEventUrl();

        // main popup
        PreferenceManager.getInstance(context).setMainPopupDelayHourAPI(0);
        PreferenceManager.getInstance(context).setMainPopupDelayHourContents(0);

        // splash contents
        IntroImageManager.getInstance(context).deleteIntroContents();

        // screen cache
        ScreenShotManager.getInstance(context).clearCache();
    }

    /**
     * Caps the label at "99+": 100 gives "99+" and 99 gives "99". Zero and negative counts are
     * printed unchanged.
     */
    public static String getBadgeCount(int count) {

        if (count > 99) {
            return "99+";
        }

        return Integer.toString(count);
    }

    /**
     * Parses the text with QMathUtils.parseInt and applies the same cap.
     */
    public static String getBadgeCount(String strCount) {
        return getBadgeCount(QMathUtils.parseInt(strCount));
    }

    /**
     * Computes the rounded percentage between price and the lower dcPrice: price 100 and dcPrice
     * 85 give 15. Any rate under 10 becomes 0, e.g. 100 and 95 give 5 and then 0. This also covers
     * a price of 0 or less and a dcPrice above price.
     */
    public static int discountRateByNation(Context context, double price, double dcPrice) {
        int rate = 0;
        if (price > 0) {
            rate = (int) Math.round((((price - dcPrice) / price) * 100));
        }
        if (rate < 10) {
            rate = 0;
        }

        return rate;

    }

    /**
     * Converts using the display density and truncates toward zero: 10dp at density 1.5 gives 15,
     * and 11dp at 1.5 (16.5) gives 16.
     */
    public static int dipToPx(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns "latitude/longitude" from the last known fix of the best enabled provider matching
     * coarse, low-power criteria; it never requests a new fix. Without ACCESS_FINE_LOCATION, with
     * no enabled provider or with no cached fix, it returns "0.000000/0.000000".
     */
    public static String getLocationInfo(Context context) {
        double latitude = 0;
        double longitude = 0;
        if (PermissionUtils.permissionCheck(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            criteria.setCostAllowed(true);
            String provider = locationManager.getBestProvider(criteria, true);
            Location location = null;
            if (provider != null) {
                try {
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        return String.format("%f/%f", latitude, longitude);
    }

    /**
     * Posts a big-text notification with the bundled food_icon bitmap as its large icon. Local
     * pushes use the parsed messageSeqNo as the id; other pushes go through
     * getNotificationIdBySeqNm, so two messages that reach the same id replace each other. The
     * same id is the PendingIntent request code.
     */
    public static void setNotificationInfoDefault(Context context, TotalMessageHelper.MessageData messageData, Intent intent) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(messageData.title);
        bigTextStyle.bigText(messageData.content);

        int notificationId;
        if ("local_push".equals(messageData.pushType)) {
            notificationId = QMathUtils.parseInt(messageData.messageSeqNo);
        } else {
            notificationId = getNotificationIdBySeqNm(messageData.messageSeqNo, messageData.msgNo);
        }
        int priority = -1;
        PendingIntent pendingIntent = getNotificationPendingIntent(context, notificationId, intent);

        // Messages whose optionTypes contain "SC" get low priority. All others, including messages
        // with no option types, get maximum priority. On Android 8 and later the channel's
        // importance decides instead of this value.
        if (null != messageData.optionTypes && messageData.optionTypes.length > 0 && Arrays.asList(messageData.optionTypes).contains("SC"))
            priority = Notification.PRIORITY_LOW;
        else
            priority = Notification.PRIORITY_MAX;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "importance_high_channel_id")
                .setAutoCancel(true)
                .setSmallIcon(messageData.iconResourceId)
                .setTicker(messageData.content)
                .setContentTitle(messageData.title)
                .setContentText(messageData.content)
                .setContentIntent(pendingIntent)
                .setPriority(priority)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId("importance_high_channel_id")
                .setGroup("default_group_id")
                .setStyle(bigTextStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.main_theme_color));
        }
        Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.food_icon);
        builder.setLargeIcon(largeBitmap);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notiManager.notify(notificationId, notification);

        // Android N - Notification Group Setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getActiveNotifications includes the notification just posted. So once at least two
            // of this app's notifications are showing, a group summary is posted (or posted again)
            // under the fixed id 11111, shared by the three grouped notification styles.
            if (notiManager.getActiveNotifications().length > 1) {
                NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, "importance_high_channel_id")
                        .setAutoCancel(true)
                        .setSmallIcon(messageData.iconResourceId)
                        .setPriority(priority)
                        .setGroup("default_group_id")
                        .setGroupSummary(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                notiManager.notify(11111, summaryBuilder.build());
            }
        }

        Log.d(TAG, "Setting Notification Default : " + messageData.messageSeqNo);
    }

    /**
     * Same flow as setNotificationInfoDefault, but it uses the supplied bitmap as the large icon
     * when it is non-null (falling back to food_icon) and tints with app_point_color instead of
     * main_theme_color.
     */
    public static void setNotificationInfoNormal(Context context, TotalMessageHelper.MessageData messageData, Intent intent, Bitmap largeBitmap) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(messageData.title);
        bigTextStyle.bigText(messageData.content);

        int notificationId;
        if ("local_push".equals(messageData.pushType)) {
            notificationId = QMathUtils.parseInt(messageData.messageSeqNo);
        } else {
            notificationId = getNotificationIdBySeqNm(messageData.messageSeqNo, messageData.msgNo);
        }

        int priority = -1;
        PendingIntent pendingIntent = getNotificationPendingIntent(context, notificationId, intent);

        if (null != messageData.optionTypes && messageData.optionTypes.length > 0 && Arrays.asList(messageData.optionTypes).contains("SC"))
            priority = Notification.PRIORITY_LOW;
        else
            priority = Notification.PRIORITY_MAX;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "importance_high_channel_id")
                .setAutoCancel(true)
                .setSmallIcon(messageData.iconResourceId)
                .setTicker(messageData.content)
                .setContentTitle(messageData.title)
                .setContentText(messageData.content)
                .setContentIntent(pendingIntent)
                .setPriority(priority)
                .setStyle(bigTextStyle)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId("importance_high_channel_id")
                .setGroup("default_group_id");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.app_point_color));
        }

        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.food_icon);
        if (largeBitmap != null) {
            builder.setLargeIcon(largeBitmap);
        } else {
            builder.setLargeIcon(defaultBitmap);
        }
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notiManager.notify(notificationId, notification);

        // Android N - Notification Group Setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (notiManager.getActiveNotifications().length > 1) {
                NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, "importance_high_channel_id")
                        .setAutoCancel(true)
                        .setSmallIcon(messageData.iconResourceId)
                        .setPriority(priority)
                        .setGroup("default_group_id")
                        .setGroupSummary(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                notiManager.notify(11111, summaryBuilder.build());
            }
        }
    }

    /**
     * Big-picture variant: largeBitmap becomes the expanded picture and the content text is its
     * summary, while the collapsed large icon is always the food_icon resource. The id, priority,
     * channel and group summary rules match setNotificationInfoDefault.
     */
    public static void setNotificationInfoExpandable(Context context, TotalMessageHelper.MessageData messageData, Intent intent, Bitmap largeBitmap) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(messageData.title);
        bigPictureStyle.setSummaryText(messageData.content);
        bigPictureStyle.bigPicture(largeBitmap);

        int notificationId;
        if ("local_push".equals(messageData.pushType)) {
            notificationId = QMathUtils.parseInt(messageData.messageSeqNo);
        } else {
            notificationId = getNotificationIdBySeqNm(messageData.messageSeqNo, messageData.msgNo);
        }
        PendingIntent pendingIntent = getNotificationPendingIntent(context, notificationId, intent);

        int priority = -1;
        if (null != messageData.optionTypes && messageData.optionTypes.length > 0 && Arrays.asList(messageData.optionTypes).contains("SC"))
            priority = Notification.PRIORITY_LOW;
        else
            priority = Notification.PRIORITY_MAX;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "importance_high_channel_id")
                .setAutoCancel(true)
                .setSmallIcon(messageData.iconResourceId)
                .setTicker(messageData.content)
                .setContentTitle(messageData.title)
                .setContentText(messageData.content)
                .setContentIntent(pendingIntent)
                .setPriority(priority)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId("importance_high_channel_id")
                .setGroup("default_group_id")
                .setStyle(bigPictureStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.app_point_color));
        }

        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.food_icon);
        builder.setLargeIcon(defaultBitmap);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notiManager.notify(notificationId, notification);

        // Android N - Notification Group Setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (notiManager.getActiveNotifications().length > 1) {
                NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, "importance_high_channel_id")
                        .setAutoCancel(true)
                        .setSmallIcon(messageData.iconResourceId)
                        .setPriority(priority)
                        .setGroup("default_group_id")
                        .setGroupSummary(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                notiManager.notify(11111, summaryBuilder.build());
            }
        }
    }

    /**
     * Adds a leading "#" only when the string contains no "#" anywhere: "ff0000" becomes
     * "#ff0000", while "ff#00" is returned unchanged. A null argument throws NullPointerException.
     */
    public static String sharpChack(String str) {
        return !str.contains("#") ? "#" + str : str;
    }

    /**
     * Builds a custom RemoteViews layout holding largeBitmap. When the push-date preference is on,
     * the layout also shows the current local time as month/day hour:minute, with month and day
     * unpadded, e.g. "3/5 09:07". The id always comes from getNotificationIdBySeqNm, even for
     * local pushes, and priority is maximum whatever the option types.
     */
    public static void setNotificationInfoFullImage(Context context, TotalMessageHelper.MessageData messageData, Intent intent, Bitmap largeBitmap) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.comm_push_noti_fullimage);

        // On API 19 the existing PendingIntent for this id is cancelled first, so the next call
        // creates a new one instead of updating the old one's extras through FLAG_UPDATE_CURRENT.
        if(Build.VERSION.SDK_INT == 19) {
            getNotificationPendingIntent(context, QstyleUtils.getNotificationIdBySeqNm(messageData.messageSeqNo, messageData.msgNo), intent).cancel();
        }

        PendingIntent pendingIntent = getNotificationPendingIntent(context, QstyleUtils.getNotificationIdBySeqNm(messageData.messageSeqNo, messageData.msgNo), intent);

        // This style alone sets no group, so full-image notifications never join the summary
        // group. It posts on the high-importance channel, the one NotificationChannelUtil keeps.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(messageData.iconResourceId)
                .setTicker(messageData.content)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId(NotificationChannelUtil.IMPORTANCE_HIGH_CHANNEL_ID)
                .setContent(contentView);

        contentView.setImageViewBitmap(R.id.comm_push_noti_type3_image, largeBitmap);
        if (PreferenceManager.getInstance(context).isPushDateShow()) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based
            contentView.setTextViewText(R.id.push_time_type3, String.format("%s/%s %02d:%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        }

        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.app_point_color));
        }

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.notify(QstyleUtils.getNotificationIdBySeqNm(messageData.messageSeqNo, messageData.msgNo), builder.build());

        Log.d(TAG, "Setting NotificationType Full Image : " + messageData.messageSeqNo);
    }

    /**
     * Uses the notification id as the request code, so each id gets its own PendingIntent. Another
     * call with the same id and an equal intent updates the existing PendingIntent's extras.
     * FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
     */
    private static PendingIntent getNotificationPendingIntent(Context context, int notiId, Intent noti) {
        return PendingIntent.getActivity(context, notiId, noti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // screen on/off 상태 체크
    public static boolean isScreenON(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * Looks only at the most recent task. It matches when that task's top activity belongs to this
     * package and its class name contains topActivityName as a substring, so "WebActivity" also
     * matches StyleWebActivity.
     */
    public static boolean isTopRunningActivity(Context context, String topActivityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo rti : taskInfoList) {
            if (rti.topActivity.getClassName().indexOf(topActivityName) != -1) {
                if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Scans up to 100 tasks and compares each task's base activity, not its top one, against the
     * exact package and class name. isBaseActivityRunning performs the same test.
     */
    public static boolean isActivityRunning(Context context, String pkgName, String clsName) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo rti : taskInfoList) {
            if (rti.baseActivity.getPackageName().equals(pkgName) && rti.baseActivity.getClassName().equals(clsName)) {
                return true;
            }
        }

        return false;
    }

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(notificationId);
    }

    /**
     * Returns false when the most recent task's top activity belongs to this app and true
     * otherwise. An empty task list counts as background here, whereas isAppBroughtToBackground
     * returns false for an empty list.
     */
    public static boolean isBackgroundState(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo rti : task) {
            if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Formats the current instant with the given pattern in GMT rather than the device's time
     * zone.
     */
    private static String getGMTTime(String pattern) {

        Date currentTime = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateformat.format(currentTime);
    }

    /**
     * Reads a locally stored JSON contents file and parses it into clazz with Gson. An empty path
     * returns null with no side effects. A missing file, a file under 10 bytes, or any exception
     * while reading or parsing also returns null, but first sets that contents' local version to
     * "0" in ContentsManager and reports through writeContentsErrorLog.
     */
    public static <T> T getParsingContents(Context context, Class<T> clazz, String localPath, String contentsName, String contentsVersion) {
        if (!TextUtils.isEmpty(localPath)) {
            try {
                File file = new File(localPath);
                if (file.exists()) {
                    // Files shorter than 10 bytes are treated as invalid; their text is still read
                    // so the report can include it.
                    if (file.length() < 10) {
                        ContentsManager.getInstance().setLocalVersion(contentsName, "0");
                        writeContentsErrorLog(contentsName, contentsVersion, localPath, "컨텐츠 파일 데이터가 유효 하지 않음", ContentsUtils.readContentsFile(context, localPath));
                    } else {
                        String jsonString;
                        jsonString = ContentsUtils.readContentsFile(context, localPath);
                        T result = new Gson().fromJson(jsonString, clazz);
                        return result;
                    }
                } else {
                    ContentsManager.getInstance().setLocalVersion(contentsName, "0");
                    writeContentsErrorLog(contentsName, contentsVersion, localPath, "컨텐츠 파일이 존재 하지 않음", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ContentsManager.getInstance().setLocalVersion(contentsName, "0");
                writeContentsErrorLog(contentsName, contentsVersion, localPath, "Exception", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Builds a five-line body (name, version, path, error, description) under the title "Contents
     * Error ---> " plus the contents name, and passes it to Logger.report.
     */
    private static void writeContentsErrorLog(String contentsName, String version, String path, String error, String description) {
        String title = "Contents Error ---> " + contentsName;

        StringBuilder builder = new StringBuilder();
        builder.append("Contents Name : " + contentsName + "\n");
        builder.append("Contents Version : " + version + "\n");
        builder.append("Contents Path : " + path + "\n");
        builder.append("Error : " + error + "\n");
        builder.append("Description : " + description);

        Logger.getInstance().report(false, "Contents Error", 6, title, builder.toString(), false);
    }

    /**
     * Scales against a 720×1280 reference and takes the smaller ratio so both dimensions fit:
     * 1080×1920 gives 1.5, and 1080×2400 gives min(1.5, 1.875) = 1.5. The context must be an
     * Activity; any other Context fails the cast with ClassCastException.
     */
    public static float getScaleFactor(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scaleFactor = Math.min((float) metrics.widthPixels / 720, (float) metrics.heightPixels / 1280);

        return scaleFactor;
    }

    /**
     * True only when scaledDensity is exactly 2.0. scaledDensity includes the user's font scale,
     * so a density-2.0 device with enlarged fonts returns false. Like getScaleFactor, it needs an
     * Activity context.
     */
    public static boolean compareDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.scaledDensity == 2.0f) {
            return true;
        }

        return false;
    }

    /**
     * Multiplies both sides by scaleFactor and truncates: a 100×50 bitmap at 1.5 becomes 150×75. A
     * factor small enough to make either side 0 makes createScaledBitmap throw
     * IllegalArgumentException.
     */
    public static Drawable getScaledDrawable(Context context, Bitmap bitmap, float scaleFactor) {
        int w = (int) (bitmap.getWidth() * scaleFactor);
        int h = (int) (bitmap.getHeight() * scaleFactor);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return new BitmapDrawable(context.getResources(), scaledBitmap);
    }

    /**
     * Builds the push landing URL under the site URL with msg_seq_no, seq_no and the URL-encoded
     * registration key from PreferenceManager. Null or empty sequence numbers become empty
     * parameters rather than the text "null".
     */
    public static String getPushDestinationUrl(Context context, String msgSeqNo, String SeqNo) {
        return String.format("%s?msg_seq_no=%s&seq_no=%s&device_token=%s", CommApplication.sApplicationInfo.getSiteUrl() + "/" + "gmkt.inc/mobile/mobilepush.aspx", TextUtils.isEmpty(msgSeqNo) ? "" : msgSeqNo, TextUtils.isEmpty(SeqNo) ? "" : SeqNo, URLEncoder.encode(PreferenceManager.getInstance(context).getGCMRegKey()));
    }

    /**
     * Derives an id from the last four characters of msgNo: "123456" gives 3456 and "42" gives 42.
     * When msgNo is "0" and messageSeqNo is anything else, including null, messageSeqNo is used
     * instead. An empty or null value gives 0, and a parsed -1 becomes 0. For digit strings ids
     * stay within 0–9999, so messages sharing their last four digits replace each other.
     */
    public static int getNotificationIdBySeqNm(String messageSeqNo, String msgNo) {
        if ("0".equalsIgnoreCase(msgNo) && !"0".equalsIgnoreCase(messageSeqNo)) {
            msgNo = messageSeqNo;
        }

        if (!TextUtils.isEmpty(msgNo)) {
            int resultSeqNo;
            if (msgNo.length() > 4) {
                resultSeqNo = QMathUtils.parseInt(msgNo.substring(msgNo.length() - 4));
            } else {
                resultSeqNo = QMathUtils.parseInt(msgNo);
            }

            return resultSeqNo == -1 ? 0 : resultSeqNo;
        }

        return 0;
    }

    /**
     * Eight-digit year, month and day in the device's default time zone, unlike getGMTTime.
     */
    public static String getToday() {
        Date currentTime = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");

        return dateformat.format(currentTime);
    }

    /**
     * Resolves an intent that carries only the parsed URI as data, with no action or category, and
     * reports whether at least one activity matches.
     */
    public static boolean canOpenIntent(Context context, String URI) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setData(Uri.parse(URI));
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Uses the legacy text ClipboardManager below Honeycomb and a ClipData labelled "Copied Text"
     * otherwise; the deprecation warning comes from the legacy branch.
     */
    @SuppressWarnings("deprecation")
    public static void copyClipboard(Context context, String str) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", str);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * True only when the allowed-providers setting mentions both "gps" and "network"; each regex
     * is just a substring test. Device-only or network-only location modes return false.
     */
    @SuppressWarnings("deprecation")
    public static boolean chkGpsService(Context context) {
        String gps = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (gps.matches(".*gps.*") && gps.matches(".*network.*")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a most recent task exists and its top activity belongs to another
     * package.
     */
    public static boolean isAppBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (!runningTaskInfo.isEmpty()) {
            ActivityManager.RunningTaskInfo topActivity = runningTaskInfo.get(0);
            if (!topActivity.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps each of four package names of this app to a companion package and reports whether that
     * package is installed; any other package name returns false.
     */
    public static boolean isInstalledQoo10App(Context context) {
        String packageName = context.getPackageName();

        if ("net.sytador.qstyle.sg".equals(packageName)) {
            return isInstalledApplication(context, "net.sytador.shopping.sg");
        } else if ("net.sytador.qstyle.jp".equals(packageName)) {
            return isInstalledApplication(context, "net.sytador.shopping.jp");
        } else if ("net.sytador.qstyle.hub".equals(packageName)) {
            return isInstalledApplication(context, "net.sytador.shopping.hub");
        } else if ("net.sytador.qstyle.cn".equals(packageName)) {
            return isInstalledApplication(context, "com.m18.mobile.android");
        }

        return false;
    }


    /**
     * 큐텐닷컴 로그인 메서드
     */
    public static void executeQoo10Login(Context context) {
        // The scheme pair is chosen by this app's package name. For a package outside the four
        // listed, both stay empty, so the final URI starts with "execute?url=" and has no scheme.
        String packegeName = context.getPackageName();
        String appCode = CommApplication.sApplicationInfo.getSytadorAppCode();
        String appScheme = "";
        String loginScheme = "";

        if ("net.sytador.qstyle.sg".equals(packegeName)) {
            appScheme = "qstylesg://";
            loginScheme = "qoo10sg://";
        } else if ("net.sytador.qstyle.jp".equals(packegeName)) {
            appScheme = "qstylejp://";
            loginScheme = "qoo10jp://";
        } else if ("net.sytador.qstyle.hub".equals(packegeName)) {
            appScheme = "qstylehub://";
            loginScheme = "qoo10hub://";
        } else if ("net.sytador.qstyle.cn".equals(packegeName)) {
            appScheme = "qstylecn://";
            loginScheme = "m18://";
        }

        // The login page URL carries app_code and a callback of appScheme + "appLoginResult". The
        // callback is placed into it unencoded, and the whole login URL is then encoded once with
        // Uri.encode as the url parameter of the other app's execute link.
        String loginCallBack = appScheme + "appLoginResult";
        String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/LoginByApp.aspx";
        url += "?app_code=" + appCode;
        url += "&callback_url=" + loginCallBack;

        String uri = loginScheme + "execute?url=" + Uri.encode(url);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * URLs that UriChecker accepts as web URLs first get the inflow_referer parameter through
     * getWebBrowserUrlWithParams; other schemes pass through unchanged. Every failure, including
     * no activity to handle the URI, is only printed.
     */
    public static void sendIntentActionView(Context context, String url) {
        try {
            if (new UriChecker(url).isWebProtocol()) {
                url = getWebBrowserUrlWithParams(context, url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWebBrowserUrlWithParams(Context context, String url) {
        String urlAppend = "";
        try {
            String inflowRefererEncodedValue = "http://" + getSchemeString(context);
            inflowRefererEncodedValue = Uri.encode(inflowRefererEncodedValue, "UTF-8");
            String query = new URL(url).getQuery();

            if (!TextUtils.isEmpty(query)) {
                if (!query.contains("inflow_referer=")) {
                    urlAppend = "&inflow_referer=" + inflowRefererEncodedValue;
                }
            } else {
                urlAppend = "?inflow_referer=" + inflowRefererEncodedValue;
            }

            // fragment 가 있으면 처리해줌
            String fragment = null;
            // The fragment must be cut off before appending; otherwise the parameter would land
            // inside the fragment, which browsers do not send to the server.
            if (url.contains("#")) {
                fragment = url.substring(url.indexOf("#"));
                url = url.substring(0, url.indexOf("#"));
            }

            if (!TextUtils.isEmpty(fragment)) {
                urlAppend += fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        url += urlAppend;
        return url;
    }


    /**
     * When the named package is installed, opens the URI with an intent that has data but no
     * action; otherwise it sends the user to that package's market page.
     */
    public static void startQtalkScheme(Context context, String uri) {
        if (isInstalledApplication(context, "net.sytador.qpost")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            moveToMarketForAppDownload(context, "net.sytador.qpost");
        }
    }

    /**
     * Clears local session state in order: stored login info and key, legacy login data, the cart,
     * message and post counters, and the wish list caches. It then asks CommWebViewHolder to sync
     * recently viewed items and to report the food basket count, and finally signs out of the
     * Facebook and Google sessions.
     */
    public static void appLogOut(Context context) {
        //런너 로그인 정보 제거.
        PreferenceLoginManager.getInstance(context).setLoginInfoValue("", false);

        PreferenceManager.getInstance(context).setCurrentCartCount(0);
        PreferenceLoginManager.getInstance(context).setLoginKeyValue("");

        // 이전 버전 로그인 정보 삭제
        PreferenceLoginManager.getInstance(context).clearLoginInfoForOld();

        // QTalk 정보 제거를 위해.
        PreferenceManager.getInstance(context).setQpostMessageCount(0);
        PreferenceManager.getInstance(context).setTalkPostCount(0);
        PreferenceManager.getInstance(context).setQboxLoginValue("");

        // 위시리스트 카운드 캐시 데이터 제거.
        WishDataHelper.getInstance(context).clearWishItemData();
        // 스페셜매장 위시리스트 카운드 캐시 데이터 제거.
        WishSpecialDataHelper.getInstance(context).clearWishItemData();

        // 최근 본 상품 동기화 요청
        CommWebViewHolder.requestSyncTodaysViewItemLocalStorage();

        // 푸드바구니 카운트 값 업데이트
        CommWebViewHolder.getFoodBasketCount((String foodbasketCount) -> {
            // A null or empty count stores 0; anything else is parsed with Integer.parseInt before
            // it is stored.
            if (foodbasketCount != null && !TextUtils.isEmpty(foodbasketCount)) {
                int dcnt = Integer.parseInt(foodbasketCount);
                PreferenceManager.getInstance(context).setCurrentFoodBasketCount(dcnt);
            } else {
                PreferenceManager.getInstance(context).setCurrentFoodBasketCount(0);
            }
        });

        PreferenceManager.getInstance(context).putString("qpostLastReadDate", "");
        //Facebook Logout
        LoginManager.getInstance().logOut();
        // Google Logout
        new GoogleLogin(context).signOut();
    }

    /**
     * Same test as isActivityRunning: true when any of up to 100 tasks has exactly this package
     * and class as its base activity.
     */
    public static boolean isBaseActivityRunning(Context context, String pkgName, String clsName) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo rti : taskInfoList) {
            if (rti.baseActivity.getPackageName().equals(pkgName) && rti.baseActivity.getClassName().equals(clsName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The authority is the package name plus ".fileprovider" and must match the FileProvider
     * authority declared in the manifest. FileProvider throws IllegalArgumentException for files
     * outside its configured paths.
     */
    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Starts the in-app screen in the caller's own task, so the caller should be an Activity.
     */
    public static void startActivityWithUrl(Context context, String url) {
        startActivity(context, url, false);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which is needed when the context is a service, receiver or
     * application context.
     */
    public static void startNewTaskActivityWithUrl(Context context, String url) {
        startActivity(context, url, true);
    }

    /**
     * An empty url does nothing. For a scheme URL whose host occurs inside the literal checked
     * below (so "qbox", and also shorter pieces such as "box"), QboxActivity opens with no extras.
     * Every other URL opens StyleWebActivity with the url in the "url" extra. A non-Activity
     * context only triggers a dev log, but the platform requires NEW_TASK to start an activity
     * from such a context.
     */
    private static void startActivity(Context context, String url, boolean makeNewTask) {
        if (!TextUtils.isEmpty(url)) {
            if (!(context instanceof Activity)) {
                DevLog.devLog("액티비티 실행은 Activity 로 부터..");
            }

            Intent intent;
            if (new UriChecker(url).isQoo10Scheme()) {
                if ("qoo10://qbox".contains(new UriHelper(url).getHost())) {
                    intent = new Intent(context, QboxActivity.class);
                } else {
                    intent = new Intent(context, StyleWebActivity.class);
                    intent.putExtra("url", url);
                }
            } else {
                intent = new Intent(context, StyleWebActivity.class);
                intent.putExtra("url", url);
            }

            if (makeNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    //    GD : 0  ,  BD:  1
    public static double getDisplayPrice(double grpdsItemPrice, double beforePrice, double dcPrice, int gdbd) {
        // Returns grpdsItemPrice (GD) when gdbd is 0 and the sale price for any other value. With
        // a discount, a GD of 0 defaults to beforePrice and the sale price is beforePrice -
        // dcPrice: before 100, discount 20, GD 0 gives 100 for GD and 80 otherwise. Without a
        // discount, GD survives only if it is above beforePrice (120 against 100 stays 120; 90
        // becomes 0).
        double price = 0;
        double salePrice = beforePrice;

        if (dcPrice > 0) {
            if (grpdsItemPrice == 0) {
                grpdsItemPrice = beforePrice;
            }

            salePrice = beforePrice - dcPrice;
        } else if (grpdsItemPrice > 0 && grpdsItemPrice > beforePrice) {
            // 이벤트 할인가가 판매가 보다 큰 경우 그대로 둠
        } else {
            grpdsItemPrice = 0;
        }

        // 할인 적용가가 0 이하이면 각각 0 처리
        if (beforePrice - dcPrice <= 0) {
            // Whenever beforePrice - dcPrice is 0 or less, both results are zeroed, e.g. before
            // 100 and discount 150 return 0 for either gdbd.
            grpdsItemPrice = 0;
            salePrice = 0;
        }

        // 0:GD 1:BD
        switch (gdbd) {
            case 0:
                price = grpdsItemPrice;
                break;
            default:
                price = salePrice;
                break;
        }
        return price;
    }

    /**
     * Maps an average point to 0–5 stars in uneven bands: 0 or less gives 0, 1–10 gives 1, 11–20
     * gives 2, 21–50 gives 3, 51–99 gives 4, and 100 or more gives 5; e.g. 35 gives 3.
     */
    public static int getGoodsAvgPointToStarCount(int avgPoint) {
        int count = 0;
        if (avgPoint <= 0) return count;
        else if (avgPoint <= 10) count = 1;
        else if (avgPoint <= 20) count = 2;
        else if (avgPoint <= 50) count = 3;
        else if (avgPoint <= 99) count = 4;
        else count = 5;
        return count;
    }

    /**
     * Always returns "qstylesg" whatever the context, so every package variant puts the same
     * scheme into inflow_referer.
     */
    public static String getSchemeString(Context mContext) {
        return "qstylesg";
    }
}
