/*
 * Exposes one listener's methods to page JavaScript. Nearly every annotated method wraps its
 * arguments in a lambda and passes it to runOnUiThread, which runs it at once on the main thread
 * or queues it on the main looper from any other thread. The two methods that return a value,
 * checkInstallQtalk and getIframeId, skip that step and call the listener on the calling thread.
 * The nested ReturnBridge reuses the same routing through a private outer instance. The listener
 * is the only state the methods share, and posted calls reach it in the order they were posted.
 */
package net.sytador.qlibrary.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript object "sytador" that QooWebviewController adds to a WebView. The page's calls
 * arrive on the WebView's bridge thread; each is handed on to the listener on the main thread
 * (at once when already there). The two calls that answer the page run where they are called.
 */
public class QooWebJavascriptBridge {

    /**
     * Set once in the constructor and never checked for null. A null listener fails only when a
     * call reaches it: on the main thread for posted calls, or on the calling thread for the two
     * direct ones.
     */
    private final QooWebClientListener mListener;
    /**
     * Bound to the main looper explicitly rather than to the current thread's looper, so an
     * instance can be built on any thread and still deliver to the main thread. The Handler holds
     * no other state.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the listener; nothing here attaches the object to a WebView, so it is reachable
     * from a page only once some caller adds it under its JavaScript name.
     */
    public QooWebJavascriptBridge(QooWebClientListener listener) {
        mListener = listener;
    }

    /**
     * Chooses between an inline run and a post by comparing loopers. A call from the bridge thread
     * is queued, while a call made directly on the main thread runs at once. Example: if the page
     * calls moveTab and then showTitle from the bridge thread, both are posted and run in that
     * order. If main-thread code calls showTitle while the moveTab runnable is still queued,
     * showTitle runs first.
     */
    private void runOnUiThread(Runnable action) {
        // Looper.myLooper returns null on a thread that has no looper, and null never equals the
        // main looper, so such threads also take the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Inline runs are synchronous: the listener has returned before the bridge method
            // does. An exception it throws propagates to the caller, because nothing here catches
            // it.
            action.run();
        } else {
            // post only enqueues the action, so the bridge method returns to the page before the
            // listener runs and nothing the listener produces can become a return value. The
            // boolean from post is ignored, so if the main looper is quitting the action is
            // dropped without notice. An exception thrown later by the action is not caught here
            // and escapes into the main looper.
            mHandler.post(action);
        }
    }

    /**
     * The JavaScript object "sytador_return": answers of the scripts run by
     * QooWebviewController.executeJavascriptForReturnValue, handed on like the calls above.
     */
    public static class ReturnBridge {
        /**
         * A separate outer instance used only for its listener and its runOnUiThread. The page
         * sees only the annotated methods of the object it is given, so the outer instance's own
         * methods are not reachable through ReturnBridge.
         */
        private final QooWebJavascriptBridge mBridge;

        /**
         * Each ReturnBridge builds a fresh outer instance, with its own Handler on the same main
         * looper. Answers and ordinary bridge calls therefore share one main queue and keep the
         * order in which they were posted.
         */
        public ReturnBridge(QooWebClientListener listener) {
            mBridge = new QooWebJavascriptBridge(listener);
        }

        /**
         * The return type is void, so the page gets nothing back. The answer reaches the listener
         * only later, through the main queue.
         */
        @JavascriptInterface
        public void returnResult(int taskId, String result) {
            // taskId travels unchanged beside result. Nothing here checks it, so an unknown or
            // repeated id reaches the listener as given, and a null result is passed on as null.
            mBridge.runOnUiThread(() -> mBridge.mListener.returnResult(taskId, result));
        }

        /**
         * Has the same argument count as returnResult but its own name, so a boolean answer never
         * has to be told apart from a string answer by overload.
         */
        @JavascriptInterface
        public void returnResultForBool(int taskId, boolean result) {
            // The boolean is captured by value when the page calls, so the listener sees exactly
            // what was passed even if it runs later.
            mBridge.runOnUiThread(() -> mBridge.mListener.returnResultForBool(taskId, result));
        }
    }

    /**
     * The JSON text is not parsed or validated here. Malformed or empty text reaches the listener
     * unchanged, and any parse error surfaces there, on the main thread.
     */
    @JavascriptInterface
    public void syncTodaysViewGoodsList(String jsonArray) {
        runOnUiThread(() -> mListener.syncTodaysViewGoodsList(jsonArray));
    }

    /**
     * A call with no arguments still goes through the queue. The page therefore cannot tell when
     * the listener has acted, only that the call was accepted.
     */
    @JavascriptInterface
    public void loginWithQoo10App() {
        runOnUiThread(() -> mListener.loginWithQoo10App());
    }

    @JavascriptInterface
    public void isLoginWebView(boolean isLogin) {
        // Primitive arguments such as this boolean are copied into the lambda. String arguments
        // are captured by reference, which is safe to defer because Java strings are immutable.
        runOnUiThread(() -> mListener.isLoginWebView(isLogin));
    }

    @JavascriptInterface
    public void moveQStyleThemeSlot(String slotCode) {
        runOnUiThread(() -> mListener.moveQStyleThemeSlot(slotCode));
    }

    @JavascriptInterface
    public void startMarketBrowser(String packageName) {
        runOnUiThread(() -> mListener.startMarketBrowser(packageName));
    }

    @JavascriptInterface
    public void startWebBrowser(String openUrl) {
        runOnUiThread(() -> mListener.startWebBrowser(openUrl));
    }

    @JavascriptInterface
    public void openDeliveryConfirmPage(String orderNum) {
        runOnUiThread(() -> mListener.openDeliveryConfirmPage(orderNum));
    }

    @JavascriptInterface
    public void shareLink(String link, String name) {
        runOnUiThread(() -> mListener.shareLink(link, name));
    }

    /**
     * tabIndex is not range-checked here. A negative or too-large index reaches the listener as
     * given, together with the image URL in the same call.
     */
    @JavascriptInterface
    public void moveTab(int tabIndex, String tabProgressImageUrl) {
        runOnUiThread(() -> mListener.moveTab(tabIndex, tabProgressImageUrl));
    }

    /**
     * Returns a value, so unlike the methods around it this one does not post. It runs on
     * whichever thread the bridge calls it on, which is not the main thread when a page calls it.
     */
    @JavascriptInterface
    public boolean checkInstallQtalk() {
        // The listener's method runs synchronously off the main thread, and the page's script
        // waits for the boolean until it returns. Whatever it reads must therefore be usable from
        // a background thread.
        return mListener.checkInstallQtalk();
    }

    @JavascriptInterface
    public void excuteRedeemNFC() {
        runOnUiThread(() -> mListener.excuteRedeemNFC());
    }

    @JavascriptInterface
    public void sendRedeemResultByNFC(String vcodeNo, String plu, String useDate) {
        runOnUiThread(() -> mListener.sendRedeemResultByNFC(vcodeNo, plu, useDate));
    }

    @JavascriptInterface
    public void isStyleHomeDetailsWebView(boolean isStyleHome) {
        runOnUiThread(() -> mListener.isStyleHomeDetailsWebView(isStyleHome));
    }

    @JavascriptInterface
    public void closeAndAction(String action) {
        runOnUiThread(() -> mListener.closeAndAction(action));
    }

    /**
     * hour is passed as an int with no range check, so zero or negative values reach the listener
     * unchanged.
     */
    @JavascriptInterface
    public void setDoNotShowAgainEventPopupHour(int hour) {
        runOnUiThread(() -> mListener.setDoNotShowAgainEventPopupHour(hour));
    }

    /**
     * Takes the same int argument as the method above but its own name, so the listener receives
     * the two cases through separate methods.
     */
    @JavascriptInterface
    public void closeEventPopupHour(int hour) {
        runOnUiThread(() -> mListener.closeEventPopupHour(hour));
    }

    @JavascriptInterface
    public void clearSearchKeyword() {
        runOnUiThread(() -> mListener.clearSearchKeyword());
    }

    @JavascriptInterface
    public void autoCompleteSearchKeyword(boolean isUse) {
        runOnUiThread(() -> mListener.autoCompleteSearchKeyword(isUse));
    }

    @JavascriptInterface
    public void setIsLogin(boolean isLogin) {
        runOnUiThread(() -> mListener.setIsLogin(isLogin));
    }

    @JavascriptInterface
    public void goPlayStoreDetail(String pkId) {
        runOnUiThread(() -> mListener.goPlayStoreDetail(pkId));
    }

    @JavascriptInterface
    public void goPlayStoreSearch(String keyword) {
        runOnUiThread(() -> mListener.goPlayStoreSearch(keyword));
    }

    @JavascriptInterface
    public void clearContents() {
        runOnUiThread(() -> mListener.clearContents());
    }

    /**
     * The three saveLoginKeyValue overloads take one, two and three arguments, so each argument
     * count maps to exactly one of them.
     */
    @JavascriptInterface
    public void saveLoginKeyValue(String keyValue) {
        runOnUiThread(() -> mListener.saveLoginKeyValue(keyValue));
    }

    @JavascriptInterface
    public void saveLoginKeyValue(String keyValue, boolean keepLogin) {
        runOnUiThread(() -> mListener.saveLoginKeyValue(keyValue, keepLogin));
    }

    /**
     * loginInfo is passed through as text. Nothing here parses it or relates it to keyValue.
     */
    @JavascriptInterface
    public void saveLoginKeyValue(String keyValue, boolean keepLogin, String loginInfo) {
        runOnUiThread(() -> mListener.saveLoginKeyValue(keyValue, keepLogin, loginInfo));
    }

    @JavascriptInterface
    public void showPremiumReviewImages(String curImageUrl, String imagesUrl) {
        runOnUiThread(() -> mListener.showPremiumReviewImages(curImageUrl, imagesUrl));
    }

    @JavascriptInterface
    public void uploadReviewImage() {
        runOnUiThread(() -> mListener.uploadReviewImage());
    }

    /**
     * The uploadReviewImage overloads take zero, three, five and four arguments, so no two of them
     * share an argument count.
     */
    @JavascriptInterface
    public void uploadReviewImage(String params, String callBack, String id) {
        runOnUiThread(() -> mListener.uploadReviewImage(params, callBack, id));
    }

    /**
     * imageCount is the only int in this family and sits fourth. The four-argument overload below
     * has fileSourceType in that position instead.
     */
    @JavascriptInterface
    public void uploadReviewImage(String params, String callBack, String id, int imageCount, String fileSourceType) {
        runOnUiThread(() -> mListener.uploadReviewImage(params, callBack, id, imageCount, fileSourceType));
    }

    @JavascriptInterface
    public void uploadReviewImage(String params, String callBack, String id, String fileSourceType) {
        runOnUiThread(() -> mListener.uploadReviewImage(params, callBack, id, fileSourceType));
    }

    @JavascriptInterface
    public void keepWebViewTimer() {
        runOnUiThread(() -> mListener.keepWebViewTimer());
    }

    @JavascriptInterface
    public void showTimeSaleButton(boolean showButton) {
        runOnUiThread(() -> mListener.showTimeSaleButton(showButton));
    }

    @JavascriptInterface
    public void showTodayDealsButton(boolean showButton) {
        runOnUiThread(() -> mListener.showTodayDealsButton(showButton));
    }

    @JavascriptInterface
    public void sendEQS(String webDeliveryType) {
        runOnUiThread(() -> mListener.sendEQS(webDeliveryType));
    }

    @JavascriptInterface
    public void setLocationRequestSettings(String latitude, String longitude, String keywork) {
        runOnUiThread(() -> mListener.setLocationRequestSettings(latitude, longitude, keywork));
    }

    @JavascriptInterface
    public void facebookLogin() {
        runOnUiThread(() -> mListener.facebookLogin());
    }

    @JavascriptInterface
    public void googleLogin() {
        runOnUiThread(() -> mListener.googleLogin());
    }

    @JavascriptInterface
    public void showScrollTopButton(boolean isShow) {
        runOnUiThread(() -> mListener.showScrollTopButton(isShow));
    }

    @JavascriptInterface
    public void notifyTodaysViewDataChanged() {
        runOnUiThread(() -> mListener.notifyTodaysViewDataChanged());
    }

    @JavascriptInterface
    public void isAppLogin(String blockName) {
        runOnUiThread(() -> mListener.isAppLogin(blockName));
    }

    @JavascriptInterface
    public void addWishItemList(String seller_no, String gd_no) {
        runOnUiThread(() -> mListener.addWishItemList(seller_no, gd_no));
    }

    @JavascriptInterface
    public void removeWishItemList(String seller_no, String gd_no) {
        runOnUiThread(() -> mListener.removeWishItemList(seller_no, gd_no));
    }

    @JavascriptInterface
    public void addFavoriteSpecialList(String spec_no) {
        runOnUiThread(() -> mListener.addFavoriteSpecialList(spec_no));
    }

    @JavascriptInterface
    public void removeFavoriteSpecialList(String spec_no) {
        runOnUiThread(() -> mListener.removeFavoriteSpecialList(spec_no));
    }

    @JavascriptInterface
    public void pushPage(String url) {
        runOnUiThread(() -> mListener.pushPage(url));
    }

    @JavascriptInterface
    public void showOptionView() {
        runOnUiThread(() -> mListener.showOptionView());
    }

    @JavascriptInterface
    public void showOrderButton(String resId, String data) {
        runOnUiThread(() -> mListener.showOrderButton(resId, data));
    }

    @JavascriptInterface
    public void hideOptionView() {
        runOnUiThread(() -> mListener.hideOptionView());
    }

    @JavascriptInterface
    public void showTopButton(boolean isVisible) {
        runOnUiThread(() -> mListener.showTopButton(isVisible));
    }

    @JavascriptInterface
    public void getInventoryInfo(String inventoryInfo) {
        runOnUiThread(() -> mListener.getInventoryInfo(inventoryInfo));
    }

    /**
     * All three values go to the listener in one runnable, so the index, the value and the edit
     * flag are always seen together.
     */
    @JavascriptInterface
    public void setSelectedOption(int optionIndex, String optionValue, boolean isEdit) {
        runOnUiThread(() -> mListener.setSelectedOption(optionIndex, optionValue, isEdit));
    }

    @JavascriptInterface
    public void showTodaysViewList() {
        runOnUiThread(() -> mListener.showTodaysViewList());
    }

    @JavascriptInterface
    public void hideTodaysViewList() {
        runOnUiThread(() -> mListener.hideTodaysViewList());
    }

    /**
     * The initTitle overloads take three, one and two arguments. titleSize is a float and is not
     * range-checked here.
     */
    @JavascriptInterface
    public void initTitle(String title, float titleSize, boolean centered) {
        runOnUiThread(() -> mListener.initTitle(title, titleSize, centered));
    }

    @JavascriptInterface
    public void initTitle(String title) {
        runOnUiThread(() -> mListener.initTitle(title));
    }

    @JavascriptInterface
    public void initTitle(String title, boolean centered) {
        runOnUiThread(() -> mListener.initTitle(title, centered));
    }

    @JavascriptInterface
    public void showTitle(boolean isVisible) {
        runOnUiThread(() -> mListener.showTitle(isVisible));
    }

    /**
     * The javascript argument is handed on as plain text. Nothing here evaluates it, so whether
     * and when it runs depends entirely on the listener.
     */
    @JavascriptInterface
    public void initLeftButton(String text, String javascript) {
        runOnUiThread(() -> mListener.initLeftButton(text, javascript));
    }

    @JavascriptInterface
    public void showLeftButton(boolean isVisible) {
        runOnUiThread(() -> mListener.showLeftButton(isVisible));
    }

    @JavascriptInterface
    public void initRightButton(String text, String javascript) {
        runOnUiThread(() -> mListener.initRightButton(text, javascript));
    }

    @JavascriptInterface
    public void showRightButton(boolean isVisible) {
        runOnUiThread(() -> mListener.showRightButton(isVisible));
    }

    @JavascriptInterface
    public void initFellowingYN(String followYn) {
        runOnUiThread(() -> mListener.initFellowingYN(followYn));
    }

    @JavascriptInterface
    public void copyClipboard(String stringData) {
        runOnUiThread(() -> mListener.copyClipboard(stringData));
    }

    /**
     * All five strings, closeYn included, are forwarded without interpretation. A flag value the
     * listener does not expect is not rejected here.
     */
    @JavascriptInterface
    public void procOpenerFunc(String closeYn, String oFunction, String sDivision, String sMeth, String sValue) {
        runOnUiThread(() -> mListener.procOpenerFunc(closeYn, oFunction, sDivision, sMeth, sValue));
    }

    /**
     * The cart and basket count methods that follow pass their int as given. No check is made for
     * negative values or for limits.
     */
    @JavascriptInterface
    public void addCartCnt(int cartCount) {
        runOnUiThread(() -> mListener.addCartCnt(cartCount));
    }

    @JavascriptInterface
    public void resetCartCnt(int cartCount) {
        runOnUiThread(() -> mListener.resetCartCnt(cartCount));
    }

    @JavascriptInterface
    public void addFoodBasketCnt(int cartCount) {
        runOnUiThread(() -> mListener.addFoodBasketCnt(cartCount));
    }

    @JavascriptInterface
    public void resetFoodBasketCnt(int cartCount) {
        runOnUiThread(() -> mListener.resetFoodBasketCnt(cartCount));
    }

    @JavascriptInterface
    public void setListViewChangeButton(String listTypes, String javascript) {
        runOnUiThread(() -> mListener.setListViewChangeButton(listTypes, javascript));
    }

    @JavascriptInterface
    public void showListViewChangeButton(boolean isVisible) {
        runOnUiThread(() -> mListener.showListViewChangeButton(isVisible));
    }

    @JavascriptInterface
    public void setReviewListChangeButton(String listTypes, String javascript) {
        runOnUiThread(() -> mListener.setReviewListChangeButton(listTypes, javascript));
    }

    @JavascriptInterface
    public void showReviewListChangeButton(boolean isVisible) {
        runOnUiThread(() -> mListener.showReviewListChangeButton(isVisible));
    }

    /**
     * Prices and counts arrive as strings and are not parsed here. A non-numeric value reaches the
     * listener unchanged.
     */
    @JavascriptInterface
    public void sendProductInfoToAlipay(String order_no, String order_count, String unit_price, String total_price, String title, String pmt_cd) {
        runOnUiThread(() -> mListener.sendProductInfoToAlipay(order_no, order_count, unit_price, total_price, title, pmt_cd));
    }

    @JavascriptInterface
    public void readyDocument() {
        runOnUiThread(() -> mListener.readyDocument());
    }

    @JavascriptInterface
    public void syncTodaysView(String json) {
        runOnUiThread(() -> mListener.syncTodaysView(json));
    }

    @JavascriptInterface
    public void syncMultiOption() {
        runOnUiThread(() -> mListener.syncMultiOption());
    }

    /**
     * result, transactionNo and sign are posted together in one runnable, so the listener never
     * sees one of them without the others.
     */
    @JavascriptInterface
    public void appPayResult(int result, String transactionNo, String sign) {
        runOnUiThread(() -> mListener.appPayResult(result, transactionNo, sign));
    }

    @JavascriptInterface
    public void startWebBrowserWithLogin(String strUrl) {
        runOnUiThread(() -> mListener.startWebBrowserWithLogin(strUrl));
    }

    @JavascriptInterface
    public void startNativeActivity(String strUrl) {
        runOnUiThread(() -> mListener.startNativeActivity(strUrl));
    }

    @JavascriptInterface
    public void closePopupWebView() {
        runOnUiThread(() -> mListener.closePopupWebView());
    }

    /**
     * closeYn and the javascript text are forwarded as a pair. Neither is read here.
     */
    @JavascriptInterface
    public void openerControl(String closeYn, String javascript) {
        runOnUiThread(() -> mListener.openerControl(closeYn, javascript));
    }

    @JavascriptInterface
    public void goodsDetailWebUrl(String url, boolean isReload) {
        runOnUiThread(() -> mListener.goodsDetailWebUrl(url, isReload));
    }

    @JavascriptInterface
    public void openSellerShopPage(String url) {
        runOnUiThread(() -> mListener.openSellerShopPage(url));
    }

    @JavascriptInterface
    public void isGoodsDetailsWebView(boolean isDetailPage) {
        runOnUiThread(() -> mListener.isGoodsDetailsWebView(isDetailPage));
    }

    @JavascriptInterface
    public void isGoodsUrl(boolean isGoodsUrl) {
        runOnUiThread(() -> mListener.isGoodsUrl(isGoodsUrl));
    }

    @JavascriptInterface
    public void startPDFFileViewer(String url) {
        runOnUiThread(() -> mListener.startPDFFileViewer(url));
    }

    /**
     * The two trailing strings are forwarded in position, exactly as the page passed them.
     */
    @JavascriptInterface
    public void openPopupWebView(String strURL, String a, String b) {
        runOnUiThread(() -> mListener.openPopupWebView(strURL, a, b));
    }

    /**
     * Only forwards the request. The bridge holds nothing of its own to release, and the Handler
     * stays bound to the main looper afterwards.
     */
    @JavascriptInterface
    public void close() {
        runOnUiThread(() -> mListener.close());
    }

    @JavascriptInterface
    public void setOpenAffiliateCode(String code) {
        runOnUiThread(() -> mListener.setOpenAffiliateCode(code));
    }

    @JavascriptInterface
    public void setOpenAffiliateCode(String code, String info) {
        runOnUiThread(() -> mListener.setOpenAffiliateCode(code, info));
    }

    @JavascriptInterface
    public void goHome() {
        runOnUiThread(() -> mListener.goHome());
    }

    @JavascriptInterface
    public void shareSns(String url, String data, String sns) {
        runOnUiThread(() -> mListener.shareSns(url, data, sns));
    }

    @JavascriptInterface
    public void showShareDialog(String url, String title, String image) {
        runOnUiThread(() -> mListener.showShareDialog(url, title, image));
    }

    @JavascriptInterface
    public void execApp(String url) {
        runOnUiThread(() -> mListener.execApp(url));
    }

    @JavascriptInterface
    public void getLocation() {
        runOnUiThread(() -> mListener.getLocation());
    }

    @JavascriptInterface
    public void setAbleSwipeRefresh(boolean isEnable) {
        runOnUiThread(() -> mListener.setAbleSwipeRefresh(isEnable));
    }

    @JavascriptInterface
    public void setCurrentAffiliatecode(String code) {
        runOnUiThread(() -> mListener.setCurrentAffiliatecode(code));
    }

    @JavascriptInterface
    public void onSignInComplete(String email) {
        runOnUiThread(() -> mListener.onSignInComplete(email));
    }

    @JavascriptInterface
    public void onRegisterComplete(String email) {
        runOnUiThread(() -> mListener.onRegisterComplete(email));
    }

    /**
     * The price is a double and is captured by value. No rounding or currency handling takes place
     * here.
     */
    @JavascriptInterface
    public void sendCriteoProductInfo(String criteoProdId, double criteoProdPrice) {
        runOnUiThread(() -> mListener.sendCriteoProductInfo(criteoProdId, criteoProdPrice));
    }

    @JavascriptInterface
    public void sendCriteoTransactionInfo(String criteoTransactionId, String criteoProdId) {
        runOnUiThread(() -> mListener.sendCriteoTransactionInfo(criteoTransactionId, criteoProdId));
    }

    @JavascriptInterface
    public void sendPurchaseInfoToTune(String purchaseInfo) {
        runOnUiThread(() -> mListener.sendPurchaseInfoToTune(purchaseInfo));
    }

    /**
     * Forwards the content string to the listener's print. No Java printing or logging happens in
     * this class.
     */
    @JavascriptInterface
    public void print(String content) {
        runOnUiThread(() -> mListener.print(content));
    }

    @JavascriptInterface
    public void addTodaysViewSpecial(String detailJsonData) {
        runOnUiThread(() -> mListener.addTodaysViewSpecial(detailJsonData));
    }

    @JavascriptInterface
    public void showTodaysButton(boolean isVisible) {
        runOnUiThread(() -> mListener.showTodaysButton(isVisible));
    }

    /**
     * Overloaded by argument count with the one-argument form above. inventoryQty is not checked
     * here.
     */
    @JavascriptInterface
    public void showTodaysButton(boolean isVisible, int inventoryQty) {
        runOnUiThread(() -> mListener.showTodaysButton(isVisible, inventoryQty));
    }

    @JavascriptInterface
    public void changeSvcNationSetting(String schemeUrl) {
        runOnUiThread(() -> mListener.changeSvcNationSetting(schemeUrl));
    }

    @JavascriptInterface
    public void getTotalAuthConfig(String javascript) {
        runOnUiThread(() -> mListener.getTotalAuthConfig(javascript));
    }

    @JavascriptInterface
    public void goodsInfoResult(String jsonString) {
        runOnUiThread(() -> mListener.goodsInfoResult(jsonString));
    }

    @JavascriptInterface
    public void sendPurchaseRemarketingForGoogleAds(String purchaseIdentifier, String purchaseUrl) {
        runOnUiThread(() -> mListener.sendPurchaseRemarketingForGoogleAds(purchaseIdentifier, purchaseUrl));
    }

    @JavascriptInterface
    public void syncFollowTweet() {
        runOnUiThread(() -> mListener.syncFollowTweet());
    }

    @JavascriptInterface
    public void openAllImageViews(String goodsNo) {
        runOnUiThread(() -> mListener.openAllImageViews(goodsNo));
    }

    @JavascriptInterface
    public void changeWebSettingsForKcp(boolean isKcp) {
        runOnUiThread(() -> mListener.changeWebSettingsForKcp(isKcp));
    }

    /**
     * Nine strings are passed strictly by position, width and height included, so an argument the
     * page puts out of order shifts every later meaning. No numeric parsing happens here.
     */
    @JavascriptInterface
    public void openQsquareItem(String tabType, String mediaOption, String returnUrl, String sendData, String callback, String folder, String filePrefix, String width, String height) {
        runOnUiThread(() -> mListener.openQsquareItem(tabType, mediaOption, returnUrl, sendData, callback, folder, filePrefix, width, height));
    }

    @JavascriptInterface
    public void openQsquareMultiItem(String jsonString) {
        runOnUiThread(() -> mListener.openQsquareMultiItem(jsonString));
    }

    @JavascriptInterface
    public void changeCurrency(String currencyCode) {
        runOnUiThread(() -> mListener.changeCurrency(currencyCode));
    }

    @JavascriptInterface
    public void loginWithWeixin(String callbackName) {
        runOnUiThread(() -> mListener.loginWithWeixin(callbackName));
    }

    @JavascriptInterface
    public void resetLogin() {
        runOnUiThread(() -> mListener.resetLogin());
    }

    /**
     * Error reports go through the same main queue as every other posted call. They are handled
     * only after anything the page posted earlier.
     */
    @JavascriptInterface
    public void onJavascriptError(String javascriptError) {
        runOnUiThread(() -> mListener.onJavascriptError(javascriptError));
    }

    @JavascriptInterface
    public void setEnableBackButton(boolean isEnable) {
        runOnUiThread(() -> mListener.setEnableBackButton(isEnable));
    }

    /**
     * Despite the name, this method returns nothing. The page pushes the HTML text in as an
     * argument, and it is forwarded unchanged to the listener.
     */
    @JavascriptInterface
    public void getHtml(String html) {
        runOnUiThread(() -> mListener.getHtml(html));
    }

    @JavascriptInterface
    public void initCharityBadgeYN(String charityBadgeYN) {
        runOnUiThread(() -> mListener.initCharityBadgeYN(charityBadgeYN));
    }

    @JavascriptInterface
    public void initQspecialTitle(String json) {
        runOnUiThread(() -> mListener.initQspecialTitle(json));
    }

    @JavascriptInterface
    public void requestWxPay(String data) {
        runOnUiThread(() -> mListener.requestWxPay(data));
    }

    @JavascriptInterface
    public void openPopup(String pageUrl, String title, String style) {
        runOnUiThread(() -> mListener.openPopup(pageUrl, title, style));
    }

    @JavascriptInterface
    public void startImageSearch(String callback, String data, String imageSize, String input, String offset) {
        runOnUiThread(() -> mListener.startImageSearch(callback, data, imageSize, input, offset));
    }

    /**
     * Overloaded by argument count with the five-argument form above. The extra content string is
     * the sixth argument.
     */
    @JavascriptInterface
    public void startImageSearch(String callback, String data, String imageSize, String input, String offset, String content) {
        runOnUiThread(() -> mListener.startImageSearch(callback, data, imageSize, input, offset, content));
    }

    @JavascriptInterface
    public void startDeepLinkUrl(String url, String forceNationCode) {
        runOnUiThread(() -> mListener.startDeepLinkUrl(url, forceNationCode));
    }

    @JavascriptInterface
    public void canOpenScanner(String jsFunction) {
        runOnUiThread(() -> mListener.canOpenScanner(jsFunction));
    }

    @JavascriptInterface
    public void executeScan() {
        runOnUiThread(() -> mListener.executeScan());
    }

    @JavascriptInterface
    public void changeMyLanguage(String langCode) {
        runOnUiThread(() -> mListener.changeMyLanguage(langCode));
    }

    @JavascriptInterface
    public void sendPurchaseConversionForGoogleAds(String adsResultData) {
        runOnUiThread(() -> mListener.sendPurchaseConversionForGoogleAds(adsResultData));
    }

    @JavascriptInterface
    public void setNavigationType(String navigationType) {
        runOnUiThread(() -> mListener.setNavigationType(navigationType));
    }

    /**
     * reload is a String rather than a boolean and is not interpreted here. Whatever text the page
     * sends reaches the listener as it is.
     */
    @JavascriptInterface
    public void changeUserAgent(String userAgent, String prefs, String reload) {
        runOnUiThread(() -> mListener.changeUserAgent(userAgent, prefs, reload));
    }

    @JavascriptInterface
    public void searchKeyword(String keyword) {
        runOnUiThread(() -> mListener.searchKeyword(keyword));
    }

    @JavascriptInterface
    public void requestStoreReview() {
        runOnUiThread(() -> mListener.requestStoreReview());
    }

    @JavascriptInterface
    public void setWebHistoryBackFunction(String functionName) {
        runOnUiThread(() -> mListener.setWebHistoryBackFunction(functionName));
    }

    @JavascriptInterface
    public void showAppSetting() {
        runOnUiThread(() -> mListener.showAppSetting());
    }

    @JavascriptInterface
    public void openTab(String url, String tabMenuCode) {
        runOnUiThread(() -> mListener.openTab(url, tabMenuCode));
    }

    @JavascriptInterface
    public void showSelectAllButton(boolean onscreenShow, String noCheckFlag) {
        runOnUiThread(() -> mListener.showSelectAllButton(onscreenShow, noCheckFlag));
    }

    @JavascriptInterface
    public void deleteBiometricsDataForLogin(String param, String param1) {
        runOnUiThread(() -> mListener.deleteBiometricsDataForLogin(param, param1));
    }

    @JavascriptInterface
    public void getBiometricsDataForLogin(String param) {
        runOnUiThread(() -> mListener.getBiometricsDataForLogin(param));
    }

    @JavascriptInterface
    public void requestNETSPayInApp(String param) {
        runOnUiThread(() -> mListener.requestNETSPayInApp(param));
    }

    @JavascriptInterface
    public void checkEnableSamsungPass(String param) {
        runOnUiThread(() -> mListener.checkEnableSamsungPass(param));
    }

    @JavascriptInterface
    public void initiateSamsungPassAuthService(String param) {
        runOnUiThread(() -> mListener.initiateSamsungPassAuthService(param));
    }

    @JavascriptInterface
    public void notifyLoginDataChanged() {
        runOnUiThread(() -> mListener.notifyLoginDataChanged());
    }

    @JavascriptInterface
    public void checkEnableSamsungPay(String param) {
        runOnUiThread(() -> mListener.checkEnableSamsungPay(param));
    }

    @JavascriptInterface
    public void showAppAlert(String title, String message, String script) {
        runOnUiThread(() -> mListener.showAppAlert(title, message, script));
    }

    @JavascriptInterface
    public void setIsAbleRefresh(boolean isAble) {
        runOnUiThread(() -> mListener.setIsAbleRefresh(isAble));
    }

    @JavascriptInterface
    public void requestSamsungInAppPay(String param) {
        runOnUiThread(() -> mListener.requestSamsungInAppPay(param));
    }

    @JavascriptInterface
    public void signOut() {
        runOnUiThread(() -> mListener.signOut());
    }

    @JavascriptInterface
    public void sendproductionInfoToLinePay(String param) {
        runOnUiThread(() -> mListener.sendproductionInfoToLinePay(param));
    }

    @JavascriptInterface
    public void showSelectNationDialog() {
        runOnUiThread(() -> mListener.showSelectNationDialog());
    }

    @JavascriptInterface
    public void speechToText(String param) {
        runOnUiThread(() -> mListener.speechToText(param));
    }

    @JavascriptInterface
    public void logout() {
        runOnUiThread(() -> mListener.logout());
    }

    @JavascriptInterface
    public void setEnablePageScroll(String param) {
        runOnUiThread(() -> mListener.setEnablePageScroll(param));
    }

    @JavascriptInterface
    public void existsQCoinPassword(String param, String param1) {
        runOnUiThread(() -> mListener.existsQCoinPassword(param, param1));
    }

    @JavascriptInterface
    public void openEticketDetail(String param) {
        runOnUiThread(() -> mListener.openEticketDetail(param));
    }

    @JavascriptInterface
    public void uploadCropImage() {
        runOnUiThread(() -> mListener.uploadCropImage());
    }

    /**
     * The uploadCropImage overloads take zero, five, four and three arguments. param3 is an int
     * only in the five-argument form.
     */
    @JavascriptInterface
    public void uploadCropImage(String param, String param1, String param2, int param3, String param4) {
        runOnUiThread(() -> mListener.uploadCropImage(param, param1, param2, param3, param4));
    }

    @JavascriptInterface
    public void uploadCropImage(String param, String param1, String param2, String param3) {
        runOnUiThread(() -> mListener.uploadCropImage(param, param1, param2, param3));
    }

    @JavascriptInterface
    public void uploadCropImage(String param, String param1, String param2) {
        runOnUiThread(() -> mListener.uploadCropImage(param, param1, param2));
    }

    @JavascriptInterface
    public void openEticketList() {
        runOnUiThread(() -> mListener.openEticketList());
    }

    @JavascriptInterface
    public void updateUserAdultInfo(String param) {
        runOnUiThread(() -> mListener.updateUserAdultInfo(param));
    }

    @JavascriptInterface
    public void requestBiometricsLogin(String param, String param1) {
        runOnUiThread(() -> mListener.requestBiometricsLogin(param, param1));
    }

    @JavascriptInterface
    public void setSelectedInventoryOption(String param) {
        runOnUiThread(() -> mListener.setSelectedInventoryOption(param));
    }

    @JavascriptInterface
    public void updateGenderInfoForMember(String param) {
        runOnUiThread(() -> mListener.updateGenderInfoForMember(param));
    }

    @JavascriptInterface
    public void showQsquareMngButton(boolean param) {
        runOnUiThread(() -> mListener.showQsquareMngButton(param));
    }

    @JavascriptInterface
    public void changeGender(String param) {
        runOnUiThread(() -> mListener.changeGender(param));
    }

    @JavascriptInterface
    public void saveBiometricsDataForLogin(String param, String param1, String param2) {
        runOnUiThread(() -> mListener.saveBiometricsDataForLogin(param, param1, param2));
    }

    @JavascriptInterface
    public void loadQCoinPassword(String param, String param1) {
        runOnUiThread(() -> mListener.loadQCoinPassword(param, param1));
    }

    @JavascriptInterface
    public void openQCoinWalletSettingPage(String param, String param1) {
        runOnUiThread(() -> mListener.openQCoinWalletSettingPage(param, param1));
    }

    /**
     * The second direct method: it returns a String to the page without posting, so the listener
     * runs on the calling thread.
     */
    @JavascriptInterface
    public String getIframeId() {
        // The page's script waits for this value, and it is returned as the listener gives it,
        // null included.
        return mListener.getIframeId();
    }

    @JavascriptInterface
    public void saveQCoinPassword(String param, String param1, String param2) {
        runOnUiThread(() -> mListener.saveQCoinPassword(param, param1, param2));
    }

    @JavascriptInterface
    public void scanCreditCardInfo(String param) {
        runOnUiThread(() -> mListener.scanCreditCardInfo(param));
    }

    @JavascriptInterface
    public void initLiveTalkType(String param) {
        runOnUiThread(() -> mListener.initLiveTalkType(param));
    }

    @JavascriptInterface
    public void applySetting(String param, String param1, String param2, String param3) {
        // Four strings are forwarded by position, like every method here that has numbered param
        // names.
        runOnUiThread(() -> mListener.applySetting(param, param1, param2, param3));
    }
}
