/*
 * Keeps one shared web controller in static state. It loads the "today" app-view page in a WebView
 * and moves data both ways between native storage and the page's JavaScript. initWebController
 * builds the controller once, optionally wrapping the page URL in a MobilePass login URL, and
 * loads it. When the page finishes without error, onPageFinished pushes stored today-view lists
 * into it, asks for login info (result code 103 comes back through returnResult) and replays any
 * queued language or currency change. The flags isPageLoadFinish and isPageLoadError decide
 * whether getters query the page or instead reset the error and trigger a load. Query results go
 * into TodayViewDataManager before they are forwarded to the caller's listener.
 */
package net.sytador.common.newweb;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.qstyle.side.today.utils.TodayViewDataManager;
import net.sytador.common.qstyle.side.today.utils.WishDataHelper;
import net.sytador.common.qstyle.side.today.utils.WishSpecialDataHelper;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WebErrorReporter;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.utils.UriHelper;
import net.sytador.qlibrary.web.QooWebBaseObject;
import net.sytador.qlibrary.web.QooWebChromeClient;
import net.sytador.qlibrary.web.QooWebLoadInfoData;

public class CommWebViewHolder {

    /**
     * Language code queued by executeChangeLang while the page is not finished. onPageFinished
     * replays it, and the replay clears it to "". Only the last queued value is kept.
     */
    private static String willChangeLangCd = "";
    private static String willChangeCurrency = "";
    /**
     * Set true by an error-free onPageFinished and set false by a finish after an error or by
     * destroyWebController. It gates the getTodays* queries and the language and currency calls.
     */
    private static boolean isPageLoadFinish = false;
    /**
     * Set in onReceivedError. It is cleared only by loadAppViewTodayUrl and by the reload branch
     * of the getTodays* methods, so while it stays set every later onPageFinished skips all
     * injection.
     */
    private static boolean isPageLoadError = false;
    /**
     * Becomes true once a 103 login-info result arrives and is never reset here. After that,
     * initializeTodayData stops asking the page for getLoginInfo, even after destroyWebController.
     */
    private static boolean isFunctionCalled = false;

    /**
     * The single shared controller. It is null until initWebController runs and null again after
     * destroyWebController; every JS call checks for null first.
     */
    private static QooWebBaseObject mWebController;

    /**
     * Builds the load settings from the device language code plus three custom request headers for
     * location, network state and the last login gender.
     */
    private static QooWebLoadInfoData getWebHeaderInfoData(Context context) {
        QooWebLoadInfoData qooWebLoadInfoData = new QooWebLoadInfoData();
        qooWebLoadInfoData.setLangCode(QstyleUtils.getLangCodeByDeviceSetting(context));
        Map<String, String> headerInfo = new HashMap<>();
        headerInfo.put("Sytador-Location-Info", QstyleUtils.getLocationInfo(context));
        headerInfo.put("Sytador-Network-State", QstyleUtils.getNetworkState(context));
        headerInfo.put("Sytador-Gender", PreferenceLoginManager.getInstance(context).getLastLoginGenderValue());
        qooWebLoadInfoData.setHeaderInfo(headerInfo);
        return qooWebLoadInfoData;
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '$') {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
        }
        return sb.append('\'').toString();
    }

    private static void setLoginKeyValue(Context context, String loginKey) {
        PreferenceLoginManager.getInstance(context).setLoginKeyValue(loginKey);
    }

    private static void setLoginKeyValue(Context context, String loginKey, boolean isLogin) {
        PreferenceLoginManager.getInstance(context).setLoginKeyValue(loginKey, isLogin);
    }

    /**
     * Stores the key and login flag first, then saves loginInfo with the same flag value (true)
     * passed to setLoginInfoValue in returnResult.
     */
    private static void setLoginKeyValue(Context context, String loginKey, boolean isLogin, String loginInfo) {
        PreferenceLoginManager.getInstance(context).setLoginKeyValue(loginKey, isLogin);
        PreferenceLoginManager.getInstance(context).setLoginInfoValue(loginInfo, true);
    }

    public static void initWebController(Context context, boolean isLoad) {
        // Only the first call builds the controller. Later calls reuse it, including the context
        // captured by its callbacks, and only rebuild the URL.
        if (mWebController == null) {
            mWebController = new QooWebBaseObject(context, getWebHeaderInfoData(context), CommApplication.sApplicationInfo) {
                @Override
                public void shouldOverrideUrlLoading(WebView view, String url) {

                }

                @Override
                public void searchKeyword(String keyword) {

                }

                @Override
                public void showAppAlert(String title, String text, String uris) {

                }

                // The page passes a callback name. It is quoted with toJsStringLiteral so it can
                // be looked up as window[...]. For uris "cb" while logged in, the script is
                // if(window['cb']) window['cb']('Y').
                @Override
                public void isAppLogin(String uris) {
                    String callbackName = toJsStringLiteral(uris);
                    evaluateJavascript(String.format("javascript:if(window[%s]) window[%s]('%s');",
                            callbackName, callbackName, PreferenceLoginManager.getInstance(context).isLogin() ? "Y" : "N"));
                }

                @Override
                public void startNativeActivity(String appaction) {

                }

                // Each of the three save variants stores the login data first and then asks the
                // page to resync its local storage, so the page sees the new login state.
                @Override
                public void saveLoginKeyValue(String loginKey) {
                    setLoginKeyValue(context, loginKey);
                    requestSyncTodaysViewItemLocalStorage();
                }

                @Override
                public void saveLoginKeyValue(String loginKey, boolean isLogin) {
                    setLoginKeyValue(context, loginKey, isLogin);
                    requestSyncTodaysViewItemLocalStorage();
                }

                @Override
                public void saveLoginKeyValue(String loginKey, boolean isLogin, String loginInfo) {
                    setLoginKeyValue(context, loginKey, isLogin, loginInfo);
                    requestSyncTodaysViewItemLocalStorage();
                }

                @Override
                public void uploadReviewImage(String goodsCode, String orderNo, String token, int intentIndex, String functionName) {

                }

                @Override
                public void uploadReviewImage(String goodsCode, String orderNo, String token, String functionName) {

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Error 상태에서는 Executing 전체 제외
                    if (!isPageLoadError) {
                        // The finish flag is set before the replays below, so executeChangeLang
                        // and executeChangeCurrency run their JS right away instead of queuing the
                        // value again.
                        isPageLoadFinish = true;
                        initializeTodayData(context, isFunctionCalled);

                        if (!TextUtils.isEmpty(willChangeLangCd)) {
                            executeChangeLang(willChangeLangCd);
                        }
                        if (!TextUtils.isEmpty(willChangeCurrency)) {
                            executeChangeCurrency(willChangeCurrency);
                        }
                    } else {
                        // After a load error the page counts as unfinished, so the getTodays*
                        // calls take their reload branch.
                        isPageLoadFinish = false;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    String logTag = "WebErrorReporter";

                    // The flag is set before reporting, so a failing report still blocks injection
                    // in onPageFinished. Any exception from the report is caught and printed.
                    isPageLoadError = true;

                    try {
                        String title = logTag + " : " + description;
                        String content = WebErrorReporter.getDetailMsg(view.getContext(), errorCode, description, failingUrl);
                        Logger.getInstance().report(false, logTag, 6, title, content, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void returnResult(int code, String result) {
                    // Only code 103, the login-info reply to the getLoginInfo script, is handled;
                    // every other code is ignored.
                    if (code != 0) {
                        switch (code) {
                            case 103: {
                                isFunctionCalled = true;

                                String loginInfoJson = result;
                                // The login JSON is stored only when a login key already exists.
                                // It is Base64-encoded with flag 0 (Base64.DEFAULT, which inserts
                                // line breaks) from the platform default charset bytes.
                                if (!TextUtils.isEmpty(PreferenceLoginManager.getInstance(context).getLoginKeyValue())) {
                                    byte[] base64 = Base64.encode(loginInfoJson.getBytes(), 0);
                                    String encodeInfo = new String(base64);
                                    PreferenceLoginManager.getInstance(context).setLoginInfoValue(encodeInfo, true);
                                }
                                break;
                            }
                        }
                    }
                }
            };

            // JS alerts are shown as a long Toast. Returning false tells the WebView, under the
            // WebChromeClient contract, that the alert was not handled here.
            QooWebChromeClient mQooWebChromeClient = new QooWebChromeClient(context) {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    return false;
                }
            };
            mWebController.setWebChromeClient(mQooWebChromeClient);
            mWebController.setCustomUserAgent(QstyleUtils.getCustomUserAgent(context));
        }

        String appUrl = getAppViewTodayUrl(context);
        String key = PreferenceLoginManager.getInstance(context).getLoginKeyValue();
        LoginInfoData loginInfoData = PreferenceLoginManager.getInstance(context).getLoginInfoValue();
        // When both a login key and stored login info exist, the today URL is wrapped: siteUrl +
        // "/gmkt.inc/Mobile/MobilePass.aspx?key_value=<key>&next_url=<today url>". Otherwise the
        // plain today URL is used.
        if (!TextUtils.isEmpty(key) && loginInfoData != null) {
            String mobilePassUri = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/MobilePass.aspx";
            UriHelper uriHelper = new UriHelper(mobilePassUri);
            uriHelper.addParameter("key_value", key, true);
            uriHelper.addParameter("next_url", appUrl, true);
            appUrl = uriHelper.getUri().toString();
        }
        // With isLoad false, the controller is created but the built URL is discarded and nothing
        // is loaded.
        if (isLoad) {
            mWebController.webViewLoadUrl(appUrl);
        }
    }

    /**
     * Only the controller and the finish flag are reset. isPageLoadError, isFunctionCalled and any
     * queued language or currency values keep their state.
     */
    public static void destroyWebController() {
        if (mWebController != null) {
            mWebController.destroyWebView();
            mWebController = null;
            isPageLoadFinish = false;
        }
    }

    /**
     * The parameter shadows the static flag of the same name. Both lists are quoted with
     * toJsStringLiteral and each is pushed only when non-empty, goods before special, and each
     * call is wrapped in try/catch so a missing page function does not throw.
     */
    public static void initializeTodayData(Context context, boolean isFunctionCalled) {
        String todaysViewGoodsListData = TodayViewDataManager.getInstance(context).getDataForWeb();
        String todaysViewSpecialListData = TodayViewDataManager.getInstance(context).getSpecailListDataForWeb();

        String initTodaysViewGoodsListData = String.format("try { initTodaysViewGoodsList(%s); } catch(ex) {};", toJsStringLiteral(todaysViewGoodsListData));
        String initTodaysViewSpecialListData = String.format("try { initTodaysViewSpecialList(%s); } catch(ex) {};", toJsStringLiteral(todaysViewSpecialListData));

        if (mWebController != null) {
            if (!TextUtils.isEmpty(todaysViewGoodsListData)) {
                mWebController.evaluateJavascript(initTodaysViewGoodsListData);
            }
            if (!TextUtils.isEmpty(todaysViewSpecialListData)) {
                mWebController.evaluateJavascript(initTodaysViewSpecialListData);
            }
        }

        String jsUrl = "javascript:";

        if (!isFunctionCalled) {
            // The script calls the page's getLoginInfo() and hands the result to
            // sytador_return.returnResult(103, ...), which comes back into returnResult above.
            jsUrl += String.format("try {  var resultForApp = %s; %s.returnResult(%s,resultForApp); } catch(ex) {};", "getLoginInfo()", "sytador_return", String.valueOf(103));
        }

        if (mWebController != null) {
            mWebController.evaluateJavascript(jsUrl);
        }
    }

    /**
     * Sends the same 103 login-info request without checking isFunctionCalled or the load state.
     */
    public static void executeJavascriptGetLoginInfo() {
        if (mWebController != null) {
            String loginInfoJson = "javascript:";
            loginInfoJson += String.format("try {  var resultForApp = %s; %s.returnResult(%s,resultForApp); } catch(ex) {};", "getLoginInfo()", "sytador_return", String.valueOf(103));
            mWebController.evaluateJavascript(loginInfoJson);
        }
    }

    /**
     * Before the page finishes, the code is only stored, and a later call overwrites an earlier
     * one. After it finishes, the queue is cleared and changeMultiLang runs if the page defines
     * it.
     */
    public static void executeChangeLang(String changeLangCd) {
        if (!isPageLoadFinish) {
            willChangeLangCd = changeLangCd;
        } else {
            willChangeLangCd = "";
            if (mWebController != null) {
                mWebController.evaluateJavascript("javascript:if(window.changeMultiLang) changeMultiLang('" + changeLangCd + "')");
            }
        }
    }

    /**
     * Same queue-or-run rule as executeChangeLang, applied to the currency code and the page's
     * changeCurrency function.
     */
    public static void executeChangeCurrency(String changeCurrency) {
        if (!isPageLoadFinish) {
            willChangeCurrency = changeCurrency;
        } else {
            willChangeCurrency = "";
            if (mWebController != null) {
                mWebController.evaluateJavascript("javascript:if(window.changeCurrency) changeCurrency('" + changeCurrency + "')");
            }
        }
    }

    /**
     * Produces siteUrl + "/gmkt.inc/Mobile/My/AppViewToday.aspx" with __langcd, __currency and
     * isAppLogin ("Y" or "N") query parameters.
     */
    private static String getAppViewTodayUrl(Context context) {
        String todayUri = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/My/AppViewToday.aspx";
        String languageCode = QstyleUtils.getLangCodeByDeviceSetting(context);
        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();

        String isLogin = PreferenceLoginManager.getInstance(context).isLogin() ? "Y" : "N";

        UriHelper uriHelper = new UriHelper(todayUri);
        uriHelper.addParameter("__langcd", languageCode, true);
        uriHelper.addParameter("__currency", currencyCode, true);
        uriHelper.addParameter("isAppLogin", isLogin, true);

        return uriHelper.getUri().toString();
    }

    public static void loadAppViewTodayUrl(Context context) {
        // The error flag is cleared first, so the next onPageFinished can run injection again. If
        // no controller exists yet, one is created and loaded.
        isPageLoadError = false;
        if (mWebController != null) {
            String appUrl = getAppViewTodayUrl(context);
            mWebController.webViewLoadUrl(appUrl);
        } else {
            initWebController(context, true);
        }
    }

    public static void getTodaysViewGoodsList(final Context context, final DataReceivedListener listener) {
        // The page is queried only when it has finished loading. Otherwise the error is reset and
        // a load is started, and the listener is never called on that path.
        if (mWebController != null && isPageLoadFinish) {
            String evaluateJavascript = "if(getTodaysViewGoodsList) getTodaysViewGoodsList();";
            mWebController.evaluateJavascriptForJsonSerialize(evaluateJavascript, new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // An empty result is dropped. A non-empty one is stored in
                    // TodayViewDataManager before the listener receives it.
                    if (!TextUtils.isEmpty(value)) {
                        TodayViewDataManager.getInstance(context).putData(value);
                        if (listener != null) {
                            listener.onReceived(value);
                        }
                    }
                }
            });
        } else {
            isPageLoadError = false;
            initWebController(context, true);
        }
    }


    public static void getTodaysSpecialGoodsList(final Context context, final DataReceivedListener listener) {
        if (mWebController != null && isPageLoadFinish) {
            String evaluateJavascript = "if(getTodaysViewSpecialList) getTodaysViewSpecialList();";
            mWebController.evaluateJavascriptForJsonSerialize(evaluateJavascript, new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The literal string "null" is rejected as well as empty results, so a missing
                    // list does not overwrite the stored special items.
                    if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                        TodayViewDataManager.getInstance(context).putTodaysSpecialItemData(value);
                        if (listener != null) {
                            listener.onReceived(value);
                        }
                    }
                }
            });
        } else {
            isPageLoadError = false;
            initWebController(context, true);
        }
    }

    public static void getTodaysWishGoodsList(final Context context, final DataReceivedListener listener) {
        if (mWebController != null && isPageLoadFinish) {
            String evaluateJavascript = "if(getWishItemList) getWishItemList();";
            mWebController.evaluateJavascriptForJsonSerialize(evaluateJavascript, new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // After storing the wish items, WishDataHelper rebuilds its map before the
                    // listener is told, so the listener sees the refreshed map.
                    if (!TextUtils.isEmpty(value)) {
                        TodayViewDataManager.getInstance(context).putTodaysWishItemData(value);
                        WishDataHelper.getInstance(context).setWishItemDataMap();
                        if (listener != null) {
                            listener.onReceived(value);
                        }
                    }
                }
            });
        } else {
            isPageLoadError = false;
            initWebController(context, true);
        }
    }

    public static void getTodaysWishSpecialList(final Context context, final DataReceivedListener listener) {
        if (mWebController != null && isPageLoadFinish) {
            String evaluateJavascript = "if(getFavoriteSpecialList) getFavoriteSpecialList();";
            // Unlike the other three getters, this one uses evaluateJavascript with a listener
            // instead of evaluateJavascriptForJsonSerialize.
            mWebController.evaluateJavascript(evaluateJavascript, new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        TodayViewDataManager.getInstance(context).putTodaysWishSpecialData(value);
                        WishSpecialDataHelper.getInstance(context).setWishSpecialDataMap();
                        if (listener != null) {
                            listener.onReceived(value);
                        }
                    }
                }
            });
        } else {
            isPageLoadError = false;
            initWebController(context, true);
        }
    }

    /**
     * Runs regardless of the load flags. Only a null controller prevents the call.
     */
    public static void requestSyncTodaysViewItemLocalStorage() {
        if (mWebController != null) {
            mWebController.evaluateJavascript("javascript:syncTodaysViewItemLocalStorage()");
        }
    }

    /**
     * 삭제할 item을 web에 전달하여 web에서 삭제 된 item목록을 다시 반환한다.
     *
     * @param goodsCode        삭제할 item의 코드
     * @param goodsType        삭제할 item의 타입
     * @param dataReceivedListener 삭제후에 web에서 갱신된 item목록을 전달받기위한 리시버객체
     */
    public static void deleteTodayViewContents(String goodsCode, String goodsType, final DataReceivedListener dataReceivedListener) {
        // Nothing happens when no controller exists, and the listener is then never called.
        // goodsCode and goodsType go straight between single quotes in the script.
        if (mWebController != null) {
            QooWebBaseObject.JavascriptResultListener resultListener
                    = new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (dataReceivedListener != null && !TextUtils.isEmpty(value)) {
                        dataReceivedListener.onReceived(value);
                    }
                }
            };

            String evaluateJavascript = String.format("if(deleteTodayViewContents)deleteTodayViewContents('%s', '%s')", goodsCode, goodsType);
            mWebController.evaluateJavascriptForJsonSerialize(evaluateJavascript, resultListener);
        }
    }

    /**
     * 장바구기 담기 후 web과 데이터 동기화
     *
     * @param cartData          장바구니 담기후에 web서버에서 convert된 로컬스토리지 콘텐츠
     * @param dataReceivedListener 동기화후에 web에서 변경된 item 목록을 전단박기위한 리시버객체
     */
    public static void addToCart(String cartData, final DataReceivedListener dataReceivedListener) {
        if (mWebController != null) {
            QooWebBaseObject.JavascriptResultListener resultListener
                    = new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (dataReceivedListener != null && !TextUtils.isEmpty(value)) {
                        dataReceivedListener.onReceived(value);
                    }
                }
            };

            // The cart data is quoted with toJsStringLiteral before it reaches addToCartByApp.
            // Only non-empty results reach the listener.
            String evaluateJavascript = String.format("if(addToCartByApp)addToCartByApp(%s)", toJsStringLiteral(cartData));
            mWebController.evaluateJavascriptForJsonSerialize(evaluateJavascript, resultListener);
        }
    }

    /**
     * 사용자 위치정보 동기화
     *
     * @param longitude 경도
     * @param latitude  위도
     * @param address   위치주소
     */
    public static void syncLocation(double longitude, double latitude, String address) {
        if (mWebController != null) {
            // The coordinates are formatted with %s inside quotes, for example '127.0', so the
            // page receives them as strings. The address is escaped with toJsStringLiteral.
            String evaluateJavascript = String.format("if(setUserLocationByApp)setUserLocationByApp('%s', '%s', %s)", longitude, latitude, toJsStringLiteral(address));
            mWebController.evaluateJavascript(evaluateJavascript);
        }
    }

    /**
     * 음식 장바구니 담긴 수량을 반환
     *
     * @param dataReceivedListener web에서 반환된 장바구니 수량을 전달받기위한 리시버객체
     */
    public static void getFoodBasketCount(final DataReceivedListener dataReceivedListener) {
        // Returns nothing directly. The count arrives later through the listener, and only if the
        // result is non-empty and a controller exists.
        if (mWebController != null) {
            QooWebBaseObject.JavascriptResultListener resultListener
                    = new QooWebBaseObject.JavascriptResultListener<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (dataReceivedListener != null && !TextUtils.isEmpty(value)) {
                        dataReceivedListener.onReceived(value);
                    }
                }
            };

            String evaluateJavascript = "if(getFoodBasketCount) getFoodBasketCount()";
            mWebController.evaluateJavascriptForJsonSerialize(evaluateJavascript, resultListener);
        }
    }

    /**
     * Callback for strings returned from the page. Each query above calls it only with a non-empty
     * value.
     */
    public interface DataReceivedListener {
        void onReceived(String data);
    }

    /**
     * The default onReceived forwards to onTodaysViewGoodsList, so an implementer only writes that
     * method.
     */
    public interface TodaysViewListener extends DataReceivedListener {
        void onTodaysViewGoodsList(String todaysItemList);

        default void onReceived(String data) {
            onTodaysViewGoodsList(data);
        }
    }

    /**
     * Same forwarding pattern: onReceived delegates to onJsResult.
     */
    public interface OnJsResultCallback extends DataReceivedListener {
        void onJsResult(String result);

        default void onReceived(String data) {
            onJsResult(data);
        }
    }
}
