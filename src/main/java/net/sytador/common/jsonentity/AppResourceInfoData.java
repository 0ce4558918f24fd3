package net.sytador.common.jsonentity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.ContentsAppResource;

/**
 * Gson model of the contents ContentsAppInfo/Contents.json: the site and open API addresses, keys,
 * app code and page patterns the app runs on. JSON names are the field names. The field values
 * below are what the app has before the contents are read.
 *
 * The developer screens save overrides in PreferenceManager (TestUrlChangeActivity: site URL,
 * TestApiChangeActivity: open API URL and which key, "real" or "test"); getSiteUrl, getOpenApiUrl
 * and getApiKey return those while they are set.
 */
public class AppResourceInfoData extends ContentsAppResource {
    private String siteUrl = "https://m.shop.example";
    private String siteSSLUrl = "https://m.shop.example";
    private String siteCookieDomain = "shop.example";
    private String loginUrl = "https://m.shop.example/gmkt.inc/Mobile/Login/Login.aspx";
    private String openApiUrl = "https://mapi.shop.example/Front.Mobile.ShoppingApiService/Api.qapi";
    private String apiKey = "qstl-sg-real-key";
    private String testApiKey = "qstl-sg-test-key";
    private String sytadorAppCode = "qstl_and_sg";
    private String deviceType = "Android";
    private String appName = "QSTYLE_SG";
    private String jaehuId = "";
    private String blackBerryAppId = "";
    private String pushServiceType = "GCM";
    private int logMode = 0;
    private boolean checkJavascriptConsole = false;
    private String contentsSiteCode = "sg";
    private String siteLangCode = "en";
    private String currency = "S$";
    private String currencyCode = "SGD";
    private String itemPagePattern = "/gmkt\\.inc/Mobile/Goods/Goods\\.aspx";
    private String itemDetailPagePattern = "/gmkt\\.inc/Mobile/Goods/GoodsDetail";
    private String minishopPagePattern = "/gmkt\\.inc/Mobile/Minishop/";
    private String orderFinishPagePattern = "/gmkt\\.inc/Mobile/Order/OrderComplete";
    private PageLogPattern pageLogPattern;

    // Affiliate code set while a page runs under an affiliate (setCurrentJaehuId); not part of the contents.
    private transient String currentJaehuId;

    public AppResourceInfoData() {
    }

    private static PreferenceManager getPreference() {
        Context context = CommApplication.sAppContext;
        return context == null ? null : PreferenceManager.getInstance(context);
    }

    /**
     * The saved test site URL, else the contents' site URL.
     */
    public String getSiteUrl() {
        PreferenceManager pref = getPreference();
        String testUrl = pref == null ? null : pref.getCurrentTestUrl();
        return TextUtils.isEmpty(testUrl) ? siteUrl : testUrl;
    }

    public String getSiteSSLUrl() {
        return siteSSLUrl;
    }

    public String getSiteSSLUri() {
        return getSiteSSLUrl();
    }

    public String getSiteCookieDomain() {
        return siteCookieDomain;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * The saved test open API URL, else the contents' one.
     */
    public String getOpenApiUrl() {
        PreferenceManager pref = getPreference();
        String testApi = pref == null ? null : pref.getCurrentTestApi();
        return TextUtils.isEmpty(testApi) ? openApiUrl : testApi;
    }

    /**
     * The test key when the developer screen chose "test" (and the contents have one), else the
     * real key.
     */
    public String getApiKey() {
        PreferenceManager pref = getPreference();
        if (pref != null && "test".equalsIgnoreCase(pref.getDevApiKey()) && !TextUtils.isEmpty(testApiKey)) {
            return testApiKey;
        }
        return apiKey;
    }

    public String getRealApiKey() {
        return apiKey;
    }

    public String getTestApiKey() {
        return testApiKey;
    }

    public String getSytadorAppCode() {
        return sytadorAppCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getAppName() {
        return appName;
    }

    public String getJaehuId() {
        return TextUtils.isEmpty(currentJaehuId) ? jaehuId : currentJaehuId;
    }

    public void setCurrentJaehuId(String jaehuId) {
        this.currentJaehuId = jaehuId;
    }

    public String getBlackBerryAppId() {
        return blackBerryAppId;
    }

    public String getPushServiceType() {
        return pushServiceType;
    }

    public int getLogMode() {
        return logMode;
    }

    public boolean isCheckJavascriptConsole() {
        return checkJavascriptConsole;
    }

    public String getContentsSiteCode() {
        return contentsSiteCode;
    }

    public String getSiteLangCode() {
        return siteLangCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getItemPagePattern() {
        return itemPagePattern;
    }

    public String getItemDetailPagePattern() {
        return itemDetailPagePattern;
    }

    public String getMinishopPagePattern() {
        return minishopPagePattern;
    }

    public String getOrderFinishPagePattern() {
        return orderFinishPagePattern;
    }

    public PageLogPattern getPageLogPattern() {
        return pageLogPattern;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this) + "\nsiteUrl in use: " + getSiteUrl() + "\nopenApiUrl in use: " + getOpenApiUrl();
    }
}
