/*
 * Collects the requests the web layer routes to a screen or page object as default methods, so an
 * implementer overrides only what it handles and unhandled requests have no effect. Each of the
 * three base classes registers itself as this listener on both the bridge and its
 * QooWebviewClient. QooWebBaseObject redeclares some methods abstract to force them. Arguments
 * arrive mostly as strings, and turning them into anything else is up to the implementer.
 */
package net.sytador.qlibrary.web;

import android.webkit.WebView;

/**
 * What a web page can ask of the app. The page calls these through the JavaScript object "sytador"
 * (QooWebJavascriptBridge), task answers come back through "sytador_return" (returnResult,
 * returnResultForBool), and QooWebviewClient hands on external links (startWebBrowser,
 * startMarketBrowser), finished pages (pageFinishedLogOut) and load errors (onReceivedError).
 * Every method does nothing until a screen overrides it.
 */
public interface QooWebClientListener {

    default void syncTodaysViewGoodsList(String jsonArray) { }
    default void loginWithQoo10App() { }
    default void isLoginWebView(boolean isLogin) { }
    default void moveQStyleThemeSlot(String slotCode) { }
    /**
     * startMarketBrowser and startWebBrowser are called by QooWebviewClient, so with the empty
     * defaults no external link or store page is opened.
     */
    default void startMarketBrowser(String packageName) { }
    default void startWebBrowser(String openUrl) { }
    default void openDeliveryConfirmPage(String orderNum) { }
    default void shareLink(String link, String name) { }
    default void moveTab(int tabIndex, String tabProgressImageUrl) { }
    /**
     * Returns false by default, so any caller asking this gets a negative answer until a screen
     * overrides it.
     */
    default boolean checkInstallQtalk() { return false; }
    default void excuteRedeemNFC() { }
    default void sendRedeemResultByNFC(String vcodeNo, String plu, String useDate) { }
    default void isStyleHomeDetailsWebView(boolean isStyleHome) { }
    default void closeAndAction(String action) { }
    default void setDoNotShowAgainEventPopupHour(int hour) { }
    default void closeEventPopupHour(int hour) { }
    default void clearSearchKeyword() { }
    default void autoCompleteSearchKeyword(boolean isUse) { }
    default void setIsLogin(boolean isLogin) { }
    default void goPlayStoreDetail(String pkId) { }
    default void goPlayStoreSearch(String keyword) { }
    default void clearContents() { }
    /**
     * A call reaches only the overload matching its arguments, so overriding one of these three
     * leaves the others empty; QooWebBaseObject must implement all three.
     */
    default void saveLoginKeyValue(String keyValue) { }
    default void saveLoginKeyValue(String keyValue, boolean keepLogin) { }
    default void saveLoginKeyValue(String keyValue, boolean keepLogin, String loginInfo) { }
    default void showPremiumReviewImages(String curImageUrl, String imagesUrl) { }
    /**
     * Four overloads chosen by argument count and types; QooWebBaseObject implements the five- and
     * four-argument forms, while the zero- and three-argument forms keep their empty defaults
     * there.
     */
    default void uploadReviewImage() { }
    default void uploadReviewImage(String params, String callBack, String id) { }
    default void uploadReviewImage(String params, String callBack, String id, int imageCount, String fileSourceType) { }
    default void uploadReviewImage(String params, String callBack, String id, String fileSourceType) { }
    default void keepWebViewTimer() { }
    default void showTimeSaleButton(boolean showButton) { }
    default void showTodayDealsButton(boolean showButton) { }
    default void sendEQS(String webDeliveryType) { }
    default void setLocationRequestSettings(String latitude, String longitude, String keywork) { }
    default void facebookLogin() { }
    default void googleLogin() { }
    default void showScrollTopButton(boolean isShow) { }
    default void notifyTodaysViewDataChanged() { }
    /**
     * Abstract in QooWebBaseObject, where the parameter is named callback instead.
     */
    default void isAppLogin(String blockName) { }
    default void addWishItemList(String seller_no, String gd_no) { }
    default void removeWishItemList(String seller_no, String gd_no) { }
    default void addFavoriteSpecialList(String spec_no) { }
    default void removeFavoriteSpecialList(String spec_no) { }
    default void pushPage(String url) { }
    default void showOptionView() { }
    default void showOrderButton(String resId, String data) { }
    default void hideOptionView() { }
    default void showTopButton(boolean isVisible) { }
    default void getInventoryInfo(String inventoryInfo) { }
    default void setSelectedOption(int optionIndex, String optionValue, boolean isEdit) { }
    default void showTodaysViewList() { }
    default void hideTodaysViewList() { }
    /**
     * Three overloads of initTitle; a title the page sends has no effect unless the form matching
     * its arguments is overridden.
     */
    default void initTitle(String title, float titleSize, boolean centered) { }
    default void initTitle(String title) { }
    default void initTitle(String title, boolean centered) { }
    default void showTitle(boolean isVisible) { }
    /**
     * QooWebBaseActivity's header clicks run scripts stored through setExecuteFunctionJsForLeft
     * and setExecuteFunctionJsForRight. The javascript given here reaches them only if a subclass
     * overrides these methods and stores it, because the base class overrides neither.
     */
    default void initLeftButton(String text, String javascript) { }
    default void showLeftButton(boolean isVisible) { }
    default void initRightButton(String text, String javascript) { }
    default void showRightButton(boolean isVisible) { }
    default void initFellowingYN(String followYn) { }
    default void copyClipboard(String stringData) { }
    default void procOpenerFunc(String closeYn, String oFunction, String sDivision, String sMeth, String sValue) { }
    default void addCartCnt(int cartCount) { }
    default void resetCartCnt(int cartCount) { }
    default void addFoodBasketCnt(int cartCount) { }
    default void resetFoodBasketCnt(int cartCount) { }
    /**
     * The list types and script given here reach QooWebBaseActivity's list state only through an
     * override that calls its setters; the base class does not do this.
     */
    default void setListViewChangeButton(String listTypes, String javascript) { }
    default void showListViewChangeButton(boolean isVisible) { }
    default void setReviewListChangeButton(String listTypes, String javascript) { }
    default void showReviewListChangeButton(boolean isVisible) { }
    default void sendProductInfoToAlipay(String order_no, String order_count, String unit_price, String total_price, String title, String pmt_cd) { }
    default void readyDocument() { }
    default void syncTodaysView(String json) { }
    default void syncMultiOption() { }
    default void appPayResult(int result, String transactionNo, String sign) { }
    default void startWebBrowserWithLogin(String strUrl) { }
    /**
     * Abstract in QooWebBaseObject, where the parameter is named appAction.
     */
    default void startNativeActivity(String strUrl) { }
    default void closePopupWebView() { }
    default void openerControl(String closeYn, String javascript) { }
    default void goodsDetailWebUrl(String url, boolean isReload) { }
    default void openSellerShopPage(String url) { }
    default void isGoodsDetailsWebView(boolean isDetailPage) { }
    default void isGoodsUrl(boolean isGoodsUrl) { }
    default void pageFinishedLogOut(String url) { }
    /**
     * QooWebBaseObject must implement this; the two screen base classes keep the empty default
     * unless a subclass overrides it.
     */
    default void onReceivedError(WebView view, int errorCode, String message, String url) { }
    default void startPDFFileViewer(String url) { }
    /**
     * Receives answers requested through QooWebBaseFragment's executeJavascriptForReturnValue,
     * with the taskId given there as requestCode; QooWebBaseObject must implement it.
     */
    default void returnResult(int requestCode, String result) { }
    /**
     * Receives answers requested through executeJavascriptForReturnBool with the same taskId;
     * unlike returnResult, QooWebBaseObject leaves this at the empty default.
     */
    default void returnResultForBool(int requestCode, boolean result) { }
    default void openPopupWebView(String strURL, String a, String b) { }
    default void close() { }
    default void setOpenAffiliateCode(String code) { }
    /**
     * setOpenAffiliateCode has a one- and a two-argument form, and each needs its own override.
     */
    default void setOpenAffiliateCode(String code, String info) { }
    default void goHome() { }
    default void shareSns(String url, String data, String sns) { }
    default void showShareDialog(String url, String title, String image) { }
    default void execApp(String url) { }
    default void getLocation() { }
    default void setAbleSwipeRefresh(boolean isEnable) { }
    default void setCurrentAffiliatecode(String code) { }
    default void onSignInComplete(String email) { }
    default void onRegisterComplete(String email) { }
    default void sendCriteoProductInfo(String criteoProdId, double criteoProdPrice) { }
    default void sendCriteoTransactionInfo(String criteoTransactionId, String criteoProdId) { }
    default void sendPurchaseInfoToTune(String purchaseInfo) { }
    default void print(String content) { }
    default void addTodaysViewSpecial(String detailJsonData) { }
    default void showTodaysButton(boolean isVisible) { }
    /**
     * showTodaysButton likewise has two forms, the second also carrying an int count, and each
     * needs its own override.
     */
    default void showTodaysButton(boolean isVisible, int inventoryQty) { }
    default void changeSvcNationSetting(String schemeUrl) { }
    default void getTotalAuthConfig(String javascript) { }
    default void goodsInfoResult(String jsonString) { }
    default void sendPurchaseRemarketingForGoogleAds(String purchaseIdentifier, String purchaseUrl) { }
    default void syncFollowTweet() { }
    default void openAllImageViews(String goodsNo) { }
    default void changeWebSettingsForKcp(boolean isKcp) { }
    default void openQsquareItem(String tabType, String mediaOption, String returnUrl, String sendData, String callback, String folder, String filePrefix, String width, String height) { }
    default void openQsquareMultiItem(String jsonString) { }
    default void changeCurrency(String currencyCode) { }
    default void loginWithWeixin(String callbackName) { }
    default void resetLogin() { }
    default void onJavascriptError(String javascriptError) { }
    default void setEnableBackButton(boolean isEnable) { }
    default void getHtml(String html) { }
    default void initCharityBadgeYN(String charityBadgeYN) { }
    default void initQspecialTitle(String json) { }
    default void requestWxPay(String data) { }
    default void openPopup(String pageUrl, String title, String style) { }
    default void startImageSearch(String callback, String data, String imageSize, String input, String offset) { }
    /**
     * This six-argument form adds content to the five-argument one; they are separate entry points
     * and each needs its own override.
     */
    default void startImageSearch(String callback, String data, String imageSize, String input, String offset, String content) { }
    default void startDeepLinkUrl(String url, String forceNationCode) { }
    default void canOpenScanner(String jsFunction) { }
    default void executeScan() { }
    default void changeMyLanguage(String langCode) { }
    default void sendPurchaseConversionForGoogleAds(String adsResultData) { }
    default void setNavigationType(String navigationType) { }
    default void changeUserAgent(String userAgent, String prefs, String reload) { }
    /**
     * Abstract in QooWebBaseObject.
     */
    default void searchKeyword(String keyword) { }
    default void requestStoreReview() { }
    default void setWebHistoryBackFunction(String functionName) { }
    default void showAppSetting() { }
    default void openTab(String url, String tabMenuCode) { }
    default void showSelectAllButton(boolean onscreenShow, String noCheckFlag) { }
    default void deleteBiometricsDataForLogin(String param, String param1) { }
    default void getBiometricsDataForLogin(String param) { }
    default void requestNETSPayInApp(String param) { }
    default void checkEnableSamsungPass(String param) { }
    default void initiateSamsungPassAuthService(String param) { }
    default void notifyLoginDataChanged() { }
    default void checkEnableSamsungPay(String param) { }
    /**
     * Abstract in QooWebBaseObject, where the third parameter is named uris instead of script.
     */
    default void showAppAlert(String title, String message, String script) { }
    default void setIsAbleRefresh(boolean isAble) { }
    default void requestSamsungInAppPay(String param) { }
    default void signOut() { }
    default void sendproductionInfoToLinePay(String param) { }
    default void showSelectNationDialog() { }
    default void speechToText(String param) { }
    default void logout() { }
    default void setEnablePageScroll(String param) { }
    default void existsQCoinPassword(String param, String param1) { }
    default void openEticketDetail(String param) { }
    /**
     * uploadCropImage has forms with zero, three, four and five arguments, the five-argument one
     * taking an int in fourth place; each needs its own override.
     */
    default void uploadCropImage() { }
    default void uploadCropImage(String param, String param1, String param2, int param3, String param4) { }
    default void uploadCropImage(String param, String param1, String param2, String param3) { }
    default void uploadCropImage(String param, String param1, String param2) { }
    default void openEticketList() { }
    default void updateUserAdultInfo(String param) { }
    default void requestBiometricsLogin(String param, String param1) { }
    default void setSelectedInventoryOption(String param) { }
    default void updateGenderInfoForMember(String param) { }
    default void showQsquareMngButton(boolean param) { }
    default void changeGender(String param) { }
    default void saveBiometricsDataForLogin(String param, String param1, String param2) { }
    default void loadQCoinPassword(String param, String param1) { }
    default void openQCoinWalletSettingPage(String param, String param1) { }
    /**
     * Returns null by default, so callers must allow for null until a screen overrides this.
     */
    default String getIframeId() { return null; }
    default void saveQCoinPassword(String param, String param1, String param2) { }
    default void scanCreditCardInfo(String param) { }
    default void initLiveTalkType(String param) { }
    default void applySetting(String param, String param1, String param2, String param3) { }
}
