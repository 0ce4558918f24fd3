/*
 * Keeps app settings and small cached values in one private SharedPreferences file named after the
 * package, reached through one lazily created shared instance. Most methods are thin typed getters
 * and setters over a single key from Constants, each with its own default when the key is absent.
 * Setters stage one change in an Editor and apply it, though a few use commit instead. Counters
 * for cart, food basket and post messages post an event bus notification after saving, and search
 * keywords and today's viewed codes are kept as comma-terminated lists without duplicates. Popup
 * delays are stored as absolute epoch-millisecond deadlines, while the location and page titles
 * are stored as JSON read and written with Gson.
 */
package net.sytador.common.utils.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.jsonentity.qstyle.WebPageTitleInfoData;
import net.sytador.common.jsonentity.qstyle.WebPageTitleInfoListData;
import net.sytador.common.utils.EventBusUtils.EventBusPostHelper;
import net.sytador.qlibrary.contents.ContentsManager;

/**
 * Single holder of the SharedPreferences handle; the constructor is private, so callers must go
 * through getInstance.
 */
public class PreferenceManager {

    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built instance;
     * getInstance reads it twice for double-checked locking.
     */
    private static volatile PreferenceManager mInstance;
    /**
     * Set once in the constructor and used by every method, so all keys live in the same
     * preferences file.
     */
    private SharedPreferences mPref;
    /**
     * Keys are the stored string values, not the field names. Renaming a field is harmless, but
     * editing a value, including odd spellings such as the one behind SHPF_EVENT_URL, makes
     * existing installs lose whatever was saved under the old key. The fields are compile-time
     * constants, so they are reachable as PreferenceManager.Constants.X without an outer instance.
     */
    public class Constants {

        /**
         * The two delay keys hold long deadlines and the two data keys hold strings; reading a
         * delay key with getString would throw ClassCastException, because SharedPreferences does
         * not convert between types.
         */
        public static final String MAIN_EVENT_POPUP_CLOSE_DELAY_API = "mainEventPopupAPIDelay";
        public static final String MAIN_EVENT_POPUP_API = "mainEventPopupAPI";
        public static final String MAIN_EVENT_POPUP_CLOSE_DELAY_CONTENTS = "mainEventPopupContentsDelay";
        public static final String MAIN_EVENT_POPUP_CONTENTS = "mainEventPopupContents";

        public static final String INTRO_IMAGE_URL = "introImageUrl";
        public static final String VERSION_FOR_CONTENTS_INITIALIZE_ = "versionContentsInitialize";
        public static final String MAIN_CONTENT_VERSION = "main_content_version";

        public static final String APP_VERSION = "appVersion";

        public static final String GCM_REGISTRATION_ID_KEY = "gcm_registration_id"; // 구글 푸시 토큰
        public static final String C2DM_REGSTRATION_ID_KEY = "registration_id";

        public static final String PUSH_SET_MOBILE_INFO_RESULT = "setMobileInfoResult";
        public static final String PUSH_SETTING_RESULT = "pushSettingResult";

        public static final String SHOW_PUSH_DATE = "showPushDate";
        public static final String SHOW_LOGCAT = "showLogcat";

        public static final String CHECK_JS_ERROR_MODE = "checkConsoleJsError";
        public static final String LANGUAGE_TYPE = "language_type";
        public static final String TRACKING_DATA = "trackingData";

        public static final String GET_STARTED = "get_started";
        public static final String FIRST_INSTALL = "first_install";
        public static final String SHPF_EVENT_START_DATE = "eventStartDate";
        public static final String SHPF_EVENT_END_DATE = "eventEndDate";
        public static final String SHPF_EVENT_DO_NOT_SHOW_AGAIN_DEFAULT_HOUR = "eventDoNotShowAgainDefaultHour";
        public static final String SHPF_EVENT_TYPE = "eventType";
        public static final String SHPF_EVENT_CLOSE_BUTTON_STYLE = "eventCloseButtonStyle";
        public static final String SHPF_EVENT_URL = "evetnUrl";
        public static final String SHPF_EVENT_BANNER_IMG_URL = "eventBannerImageUrl";

        public static final String SHPF_EVENT_APP_DOWNLOAD_WEEK_CHECK = "eventAppDownloadWeekCheck";


        public static final String SHPF_EVENT_POPUP_DO_NOT_SHOW_AGAIN_HOUR = "doNotShowAgainHour"; // SharedPreferences에 저장하는 값은 현재 시간에서 해당 시간만큼 더한 시간이다.

        public static final String HOME_SELECTED_INDEX = "homeSelectedIndex";
        public static final String HOME_SELECTED_GENDER = "homeSelectedGender";
        public static final String EXCUTE_COUNT = "ExcuteCount";
        public static final String FACEBOOK_ACCESS = "facebookAccessToken";
        public static final String BEST_SELLER_SELECTED_GENDER = "bestSellerSelectedGender";
        public static final String BEST_SELLER_SELECTED_GDNO = "bestSellerSelectedGDNO";
        public static final String SHPF_BEST_SELLER_HEADER_SIZE = "bestSellerHeaderSize";
        public static final String TIME_SALE_SELECTED_GDNO = "timeSaleSelectedGDNO";
        public static final String DEVELOPER_MODE = "developerMode";
        public static final String DEV_API_KEY = "devApiKey";
        public static final String TEST_MODE = "testMode";

        public static final String SHOW_ERROR_LOG = "showErrorLog";
        public static final String SHOW_WEBVIEW_URL = "showWebViewUrl";

        public static final String WEBVIEW_DEBUGING_MODE = "webviewDebugingMode";
        public static final String WEBVIEW_NO_CACHE_MODE = "webviewNoCacheMode";

        public static final String FILE_LOG_ON_OFF = "fileLogOnOff";

        public static final String SHPF_CURRENT_TEST_URL = "currentTestUrl";
        public static final String SHPF_CURRENT_TEST_API = "currentTestApi";
        public static final String SHPF_CURRENT_TEST_CONTENTS = "currentTestContents";
        public static final String SHPF_CURRENT_TEST_WEB_URL = "currentTestWebUrl";
        public static final String RUN_PUSH_DP_URL = "runPushDPUrl";

        public static final String LATESTVERSION = "latestVersion";

        public static final String JAEHUID_SONY = "jaehuIdForSony";

        public static final String PUSH_TYPE = "current_push_type";
        public static final String REFERE_URL = "refererUrl";

        public static final String SCHEME_DUMMY = "schemeDummy";

        public static final String QBOX_LOGIN_KEY_VALUE = "qboxLoginKeyValue";
        public static final String CURRENT_CURRENCY = "currentCurrency";

        public static final String UUID_DATA = "uuid_data";

        public static final String LOGIN_GUIDE_DATE = "login_guide_date";

        public static final String QPOST_LAST_READ_DATE = "qpostLastReadDate";

        public static final String CURRENCY_LASTEST_VERSION = "currencyLastestVersion";
        public static final String CURRENT_CURRENCY_CODE = "currentCurrencyCode";
        public static final String CURRENCY_EXCHANGE_RATE = "currencyExchangeRate";

        public static final String OPEN_API_URL = "openApiUrl";

        public static final String SYTADOR_LOCATION = "sytador_location";
        public static final String POST_LOG_COUNT = "postLogCount";
        public static final String QPOST_MESSAGE_COUNT = "qpostMessageCount";

        public static final String CART_COUNT = "currentCartCount";
        public static final String FOOD_BASKET_COUNT = "currentFoodBasketCount";

        /*autoComplete Blocks*/
        public static final String SHPF_AUTO_COMPLETE_SEARCH_KEYWORD_ON_OFF = "shpf_autoCompleteSearchKeywordOnOff";
        public static final String SHPF_TODAYS_VIEW_CODE = "goodsCode";
        public static final String SHPF_TODAYS_VIEW_DATE = "currentDate";

        public static final String GOOGLE_AD_ID = "idfa";
        public static final String DIRECT_PV_MODE = "directPvMode";

        public static final String SHPF_QBOX_COUNT = "qboxCount";

        public static final String QBOX_BADGE_COUNT = "QboxBadgeCount";
        public static final String EXIST_BALANCE_COUNT = "QboxExistBalace";
        public static final String QBOX_PROFILE_COUNT = "QboxProfileCount";
        public static final String QBOX_DELIVERY_COUNT = "QboxDeliveryCount";

        public static final String SHPF_SEARCH_KEYWORD = "searchWords";
    }

    private PreferenceManager(Context context) {
        // Uses the package name as the file name, and MODE_PRIVATE keeps the file to this app.
        mPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each building one. The context is
     * only used on the first call; later calls return the existing instance whatever context they
     * pass.
     */
    public static PreferenceManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PreferenceManager.class) {
                if (mInstance == null) {
                    mInstance = new PreferenceManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns an empty string when the key is absent; use the two-argument form to tell an absent
     * key from a stored empty value.
     */
    public String getString(String key) {
        return mPref.getString(key, "");
    }

    public String getString(String key, String def) {
        return mPref.getString(key, def);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a get right
     * after this call already sees the new value.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The default is 1f, not 0, when the key is absent.
     */
    public float getFloat(String key) {
        return mPref.getFloat(key, 1f);
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reports true until appFirstInstalled has stored false; nothing in this class sets it back to
     * true.
     */
    public boolean isFirstInstall() {
        return mPref.getBoolean(Constants.FIRST_INSTALL, true);
    }

    public void appFirstInstalled() {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.FIRST_INSTALL, false);
        editor.apply();
    }

    /**
     * 큐박스 카운드 저장값 가져오기
     *
     * @return
     */
    public String getQboxCount() {
        // Stored as a string, so callers wanting a number must parse it; the default is the string
        // "0".
        return mPref.getString(Constants.SHPF_QBOX_COUNT, "0");
    }

    /**
     * 큐박스 카운드 값 저장
     *
     * @param count
     */
    public void setQboxCount(String count) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_QBOX_COUNT, count);
        editor.apply();
    }

    /**
     * Preference 값을 String 형태로 저장한다
     *
     * @param key
     * @param value
     */
    public void setString(String key, String value) {
        // Same effect as putString: the value is written under whatever key is given.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // 메인 이벤트 팝업.
    public String getMainPopupContentsData() {
        return mPref.getString(Constants.MAIN_EVENT_POPUP_CONTENTS, "");
    }

    public void setMainPopupContentsData(String data) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.MAIN_EVENT_POPUP_CONTENTS, data);
        editor.apply();
    }

    public void setMainPopupDelayHourAPI(int hour) {
        // Stores an absolute deadline in epoch milliseconds rather than the hour count. The 60L
        // literal makes the product long, so large hour values do not overflow int: 24 hours adds
        // 24 * 60 * 60 * 1000 = 86,400,000 ms to the current time.
        long options = System.currentTimeMillis() + hour * 60L * 60 * 1000;

        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(Constants.MAIN_EVENT_POPUP_CLOSE_DELAY_API, options);
        editor.apply();
    }

    public long getMainPopupDelayHourAPI() {
        // Returns 0 when never set, which is earlier than any current time, so a caller comparing
        // it with System.currentTimeMillis sees the deadline as already passed.
        return mPref.getLong(Constants.MAIN_EVENT_POPUP_CLOSE_DELAY_API, 0l);
    }

    public void setMainPopupDelayHourContents(int hour) {
        // Same deadline arithmetic as setMainPopupDelayHourAPI but under its own key, so the API
        // and contents deadlines are kept apart.
        long options = System.currentTimeMillis() + hour * 60L * 60 * 1000;

        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(Constants.MAIN_EVENT_POPUP_CLOSE_DELAY_CONTENTS, options);
        editor.apply();
    }

    public long getMainPopupDelayHourContents() {
        return mPref.getLong(Constants.MAIN_EVENT_POPUP_CLOSE_DELAY_CONTENTS, 0l);
    }

    public String getMainPopupApiData() {
        return mPref.getString(Constants.MAIN_EVENT_POPUP_API, "");
    }

    public void setMainPopupApiData(String data) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.MAIN_EVENT_POPUP_API, data);
        editor.apply();
    }

    /**
     * 에러 로그창 보고 싶으면 true로 설정할 수 있다.
     *
     * @return
     */
    public boolean getShowErrorLog() {
        return mPref.getBoolean(Constants.SHOW_ERROR_LOG, false);
    }

    public void setShowErrorLog(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.SHOW_ERROR_LOG, b);
        editor.apply();
        // Also mirrors the flag into the static ContentsManager.sShowErrorLog, so code reading
        // that field sees the change at once without going back to preferences.
        ContentsManager.sShowErrorLog = b;
    }

    public boolean isDeveloperMode() {
        return mPref.getBoolean(Constants.DEVELOPER_MODE, false);
    }

    public void setDeveloperMode(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.DEVELOPER_MODE, b);
        editor.apply();
    }

    public String getDevApiKey() {
        // The default is the string "real" rather than an empty string.
        return mPref.getString(Constants.DEV_API_KEY, "real");
    }

    public void setDevApiKey(String key) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.DEV_API_KEY, key);
        editor.apply();
    }

    public boolean getTestModeOnOff() {
        return mPref.getBoolean(Constants.TEST_MODE, false);
    }

    public void setTestModeOnOff(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.TEST_MODE, b);
        editor.apply();
    }

    public boolean getFileLogOnOff() {
        return mPref.getBoolean(Constants.FILE_LOG_ON_OFF, false);
    }

    public void setFileLogOnOff(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.FILE_LOG_ON_OFF, b);
        editor.apply();
    }

    public boolean isPushDateShow() {
        return mPref.getBoolean(Constants.SHOW_PUSH_DATE, false);
    }

    public void setPushDateShow(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.SHOW_PUSH_DATE, b);
        editor.apply();
    }

    public boolean isShowLogcat() {
        return mPref.getBoolean(Constants.SHOW_LOGCAT, false);
    }

    public void setLogcatShow(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.SHOW_LOGCAT, b);
        editor.apply();
    }

    public String getCurrentTestUrl() {
        return mPref.getString(Constants.SHPF_CURRENT_TEST_URL, "");
    }

    public void setCurrentTestUrl(String url) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_CURRENT_TEST_URL, url);
        editor.apply();
    }

    public String getCurrentTestApi() {
        return mPref.getString(Constants.SHPF_CURRENT_TEST_API, "");
    }

    public void setCurrentTestApi(String url) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_CURRENT_TEST_API, url);
        editor.apply();
    }

    public void setCurrentTestContents(String login, String pinNo) {
        String contents;
        // Login and pin are joined with one comma only when both are non-empty; otherwise the
        // placeholder " , " is stored, matching the getter's default. Splitting on a comma
        // therefore always yields two parts: "u1" and "99" give "u1,99", while an empty pin gives
        // [" ", " "].
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(pinNo)) {
            contents = login + "," + pinNo;
        } else {
            contents = " , ";
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_CURRENT_TEST_CONTENTS, contents);
        editor.apply();
    }

    public String getCurrentTestContents() {
        return mPref.getString(Constants.SHPF_CURRENT_TEST_CONTENTS, " , ");
    }


    public String getCurrentTestWebUrl() {
        return mPref.getString(Constants.SHPF_CURRENT_TEST_WEB_URL, "");
    }

    public void setCurrentTestWebUrl(String url) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_CURRENT_TEST_WEB_URL, url);
        editor.apply();
    }

    public String getRunPushDPUrl() {
        return mPref.getString(Constants.RUN_PUSH_DP_URL, "");
    }

    public void setRunPushDPUrl(String url) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.RUN_PUSH_DP_URL, url);
        editor.apply();
    }

    /**
     * Returns the deadline saved by setEventPopupDoNotShowAgainMills, or 0 when it was never set.
     */
    public long getEventPopupDoNotShowAgainMills() {
        return mPref.getLong(Constants.SHPF_EVENT_POPUP_DO_NOT_SHOW_AGAIN_HOUR, 0L);
    }

    /**
     * "현재 시간 + 지정한 시간"을 저장한다.
     */
    public void setEventPopupDoNotShowAgainMills(int hour) {
        // With hour = 0 the deadline is simply now, and a negative hour gives a deadline already
        // in the past.
        long options = System.currentTimeMillis() + hour * 60L * 60 * 1000;

        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(Constants.SHPF_EVENT_POPUP_DO_NOT_SHOW_AGAIN_HOUR, options);
        editor.apply();
    }

    /**
     * Takes any key, not only event keys, and returns "" when the key is absent.
     */
    public String getEventPopupInfo(String key) {
        return mPref.getString(key, "");
    }

    public void setEventPopupInfo(String key, String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void clearSearchKeyword() {
        SharedPreferences.Editor editor = mPref.edit();
        // Stores an empty string rather than removing the key; getSearchKeyword returns "" either
        // way.
        editor.putString(Constants.SHPF_SEARCH_KEYWORD, "");
        editor.apply();
    }

    public String getSearchKeyword() {
        return mPref.getString(Constants.SHPF_SEARCH_KEYWORD, "");
    }

    public void setSearchKeyword(String keywords) {
        String word = sortKeywordByRecentOrder(keywords);//최근에 입력한 단어를 가장 뒤로 옮긴다.

        // Writes the whole rebuilt list over the old one; no limit is placed on how many keywords
        // build up.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_SEARCH_KEYWORD, word);
        editor.apply();
    }

    /**
     * 검색어 최근에 사용한 순으로 소팅
     */
    public String sortKeywordByRecentOrder(String keyword) {
        // The list is a comma-terminated string such as "a,b,c,". For keyword "b", isSameWord
        // finds it, the loop rebuilds "a,c," while skipping every copy of "b", and the append
        // gives "a,c,b,", so the newest entry is last. A new keyword "d" skips the loop and gives
        // "a,b,c,d,". This method only returns the list; setSearchKeyword is what saves it.
        String arrKeywords = getSearchKeyword();

        // A null or empty keyword returns the stored list unchanged, so setSearchKeyword rewrites
        // the same value.
        if (TextUtils.isEmpty(keyword)) {
            return arrKeywords;
        } else {
            if (isSameWord(keyword)) {
                // String.split drops the trailing empty string left by the final comma, so the
                // loop sees only real words.
                String[] words = arrKeywords.split(",");
                String newKeywords = "";
                for (String s : words) {
                    if (!keyword.equals(s)) {
                        newKeywords += s + ",";
                    }
                }

                arrKeywords = newKeywords;
            }

            // A keyword that itself contains a comma is appended whole but is read back later as
            // separate words.
            arrKeywords += keyword + ",";
        }

        return arrKeywords;
    }

    private boolean isSameWord(String keyword) {
        // On an empty list, split returns one empty string, which a non-empty keyword never
        // equals, so the result is false.
        String[] words = getSearchKeyword().split(",");
        if (words.length > 0) {
            for (String s : words) {
                if (keyword.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 서버에서 가져온 최신버젼을 가져와서 비교 혹은 노출하는 곳에서 사용
     *
     * @return
     */
    public String getLatestVersion() {
        // The version is kept as a string with default "0"; any comparison is left to callers.
        return mPref.getString(Constants.LATESTVERSION, "0");
    }

    /**
     * 서버에서 가져온 최신버젼을 SharePreferences에 저장합니다.
     *
     * @param ver
     */
    public void setLatestVersion(String ver) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LATESTVERSION, ver);
        editor.apply();
    }

    public String getCurrencyCurrentVersion() {
        return mPref.getString(Constants.CURRENCY_LASTEST_VERSION, "0");
    }

    public void setCurrencyCurrentVersion(String version) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.CURRENCY_LASTEST_VERSION, version);
        editor.apply();
    }

    /**
     * 푸시설정 값을 반환
     *
     * @return
     */
    public String getPushSettingResult() {
        // The default is "YY" when no setting was saved.
        return mPref.getString(Constants.PUSH_SETTING_RESULT, "YY");
    }

    /**
     * 푸시설정 값을 저장
     */
    public void setPushSettingResult(String pushResult) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.PUSH_SETTING_RESULT, pushResult);
        editor.apply();
    }

    /**
     * QBox 장바구니 수량을 알아냄
     *
     * @return
     */
    public int getCurrentCartCount() {
        return mPref.getInt(Constants.CART_COUNT, 0);
    }

    /**
     * QBox 장바구니 수량을 저장
     */
    public void setCurrentCartCount(int cartCount) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.CART_COUNT, cartCount);
        editor.apply();

        // Posted after apply, whose in-memory update is immediate, so a listener reading
        // getCurrentCartCount gets the new count. The event fires on every save, even when the
        // count is unchanged.
        EventBusPostHelper.postEvent("event_action_cart_badge_change", null);
    }

    public int getTalkPostCount() {
        return mPref.getInt(Constants.POST_LOG_COUNT, 0);
    }

    public void setTalkPostCount(int count) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.POST_LOG_COUNT, count);
        editor.apply();
    }

    /**
     * QBox 푸드 바스켓 수량을 알아냄
     *
     * @return
     */
    public int getCurrentFoodBasketCount() {
        return mPref.getInt(Constants.FOOD_BASKET_COUNT, 0);
    }

    /**
     * QBox 푸드 바스켓 수량을 저장
     */
    public void setCurrentFoodBasketCount(int foodBasketCount) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.FOOD_BASKET_COUNT, foodBasketCount);
        editor.apply();

        EventBusPostHelper.postEvent("event_action_food_basket_badge_change", null);
    }

    public void addCartCount(int count) {
        // Reads, adds and saves through setCurrentCartCount, so the badge event fires too. No
        // bounds are applied: a count of 0 plus -1 stores -1.
        int cartCount = getCurrentCartCount();
        cartCount += count;
        setCurrentCartCount(cartCount);
    }

    public void addFoodBasketCount(int count) {
        // Same read-add-save path as addCartCount, firing the food basket event through
        // setCurrentFoodBasketCount.
        int foodCount = getCurrentFoodBasketCount();
        foodCount += count;
        setCurrentFoodBasketCount(foodCount);
    }


    public void setAutoCompleteSearchKeyword(boolean onOff) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.SHPF_AUTO_COMPLETE_SEARCH_KEYWORD_ON_OFF, onOff);
        editor.apply();
    }

    public void addTodaysViewCode(String code) {
        // getTodaysViewCode first clears the list if it was saved on another day, so a new day
        // starts from an empty list.
        String codeList = getTodaysViewCode();
        String[] getCodes = codeList.split(",");

        String newCodes = codeList;
        // A code already present is not added again, but the date below is still refreshed. With
        // "A,B,", adding "B" keeps "A,B," and adding "C" gives "A,B,C,".
        if (!isSameView(getCodes, code)) {
            newCodes += code + ",";
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SHPF_TODAYS_VIEW_CODE, newCodes);
        // Both keys go into one editor, so the list and its day are written together.
        editor.putString(Constants.SHPF_TODAYS_VIEW_DATE, getCurrentDate());
        editor.apply();
    }

    public String getTodaysViewCode() {
        // Compares the day saved with the list against today's yyyyMMdd string; on a mismatch,
        // including a list that was never dated, the list is removed. The date key itself is left
        // as is, so the removal repeats on each read until addTodaysViewCode stores today's date.
        if (!TextUtils.equals(mPref.getString(Constants.SHPF_TODAYS_VIEW_DATE, ""), getCurrentDate())) {
            removeTodaysViewCode();
        }

        // Read after the removal has been applied in memory, so a stale list comes back as "".
        return mPref.getString(Constants.SHPF_TODAYS_VIEW_CODE, "");
    }

    public void removeTodaysViewCode() {
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(Constants.SHPF_TODAYS_VIEW_CODE);
        editor.apply();
    }

    private static boolean isSameView(String[] viewlist, String code) {
        for (String current : viewlist) {
            if (code.equals(current)) {
                return true;
            }
        }
        return false;
    }

    private String getCurrentDate() {
        // Formats in the device's default time zone, so the day changes at local midnight. The
        // same format is used for writing and comparing, which keeps the two consistent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }


    public String getServerTitle(String url) {
        // Reads raw JSON under the literal key "titleJson"; when that value is absent or empty,
        // the method returns "".
        String jsonString = mPref.getString("titleJson", "");
        String title = "";

        if (!jsonString.equals("")) {
            Gson gson = new Gson();
            // Parsed afresh with Gson on every call; malformed JSON makes Gson throw
            // JsonSyntaxException, which is not caught here.
            WebPageTitleInfoListData datas = gson.fromJson(jsonString, WebPageTitleInfoListData.class);

            if (datas != null) {
                // Both the page url and each entry's url are lower-cased, so the match ignores
                // case.
                url = url.toLowerCase();

                for (WebPageTitleInfoData data : datas.data) {
                    // Each entry's url is wrapped in ".*" and used as a regular expression, so it
                    // matches anywhere in the page url, and characters such as '.' or '?' keep
                    // their regex meaning. Entries are tried in list order and the first match
                    // wins; for example, entry "deal" matches "/shop/deal/list".
                    if (url.matches(".*" + data.url.toLowerCase() + ".*")) {
                        // A null title becomes "", and the exact title "Today's Deals" is returned
                        // as "Today's Deal"; any other title is returned unchanged.
                        return data.title == null ? "" : "Today's Deals".equals(data.title) ? "Today's Deal" : data.title;
                    }
                }
            }
        }

        // Reached only when nothing matched, where title is still "", so this returns "".
        return title == null ? "" : "Today's Deals".equals(title) ? "Today's Deal" : title;
    }


    public void setFacebookAppPreferences(String access) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.FACEBOOK_ACCESS, access);
        editor.apply();
    }

    public String getFacebookAppPreferences() {
        return mPref.getString(Constants.FACEBOOK_ACCESS, "");
    }

    public void setExcuteCount(Context context, String state) {
        // Only "+" and "-" change the count, by one each; any other state saves the current count
        // unchanged, and a null state throws NullPointerException at equals.
        int count = getExcuteCount(context);

        if (state.equals("+")) {
            count++;
        } else if (state.equals("-")) {
            count--;
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.EXCUTE_COUNT, count);
        editor.apply();
    }

    public int getExcuteCount(Context context) {
        return mPref.getInt(Constants.EXCUTE_COUNT, 0);
    }

    public void setExcuteCount(Context context, int count) {
        // Overwrites the count directly instead of stepping it by one.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.EXCUTE_COUNT, count);
        editor.apply();
    }

    public void setQpostMessageCount(int count) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.QPOST_MESSAGE_COUNT, count);
        editor.apply();
        // Uses the one-argument postEvent form, unlike the cart and food basket setters, which
        // pass null as a second argument.
        EventBusPostHelper.postEvent("event_action_qbox_badge_change");
    }

    public int getQpostMessageCount() {
        return mPref.getInt(Constants.QPOST_MESSAGE_COUNT, 0);
    }

    public void setSelectedGenderValue(String selectedValue) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.BEST_SELLER_SELECTED_GENDER, selectedValue);
        editor.apply();
    }

    public String getSelectedGenderValue() {
        // The default is null, unlike most getters here, so callers must handle null.
        return mPref.getString(Constants.BEST_SELLER_SELECTED_GENDER, null);
    }


    /**
     * 베스트셀러 고를때 값
     *
     * @param selectedValue
     */
    public void setSelectedGdNoValue(String selectedValue) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.BEST_SELLER_SELECTED_GDNO, selectedValue);
        editor.apply();
    }

    public String getSelectedGdnoValue() {
        return mPref.getString(Constants.BEST_SELLER_SELECTED_GDNO, "");

    }


    public void setBestSellerHeaderSize(int headerSize) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.SHPF_BEST_SELLER_HEADER_SIZE, headerSize);
        editor.apply();
    }

    public int getBestSellerHeaderSize() {
        return mPref.getInt(Constants.SHPF_BEST_SELLER_HEADER_SIZE, 0);
    }

    public void setIntroImageUrl(String url) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.INTRO_IMAGE_URL, url);
        editor.apply();
    }

    public String getIntroImageUrl() {
        return mPref.getString(Constants.INTRO_IMAGE_URL, "");
    }

    /**
     * 파이어 베이스에서 생성된 구글 서비스키
     *
     * @return
     */
    public String getGCMRegKey() {
        return mPref.getString(Constants.GCM_REGISTRATION_ID_KEY, "");
    }

    public String getC2DMRegKey() {
        return mPref.getString(Constants.C2DM_REGSTRATION_ID_KEY, "");
    }

    public String getPushMessageRegKey() {
        // Returns only the key stored under GCM_REGISTRATION_ID_KEY; the value under
        // C2DM_REGSTRATION_ID_KEY is not consulted.
        return getGCMRegKey();
    }

    /**
     * 푸시등록을 했는가?
     *
     * @return
     */
    public boolean isPushTokenRegistered() {
        return mPref.getBoolean(Constants.PUSH_SET_MOBILE_INFO_RESULT, false);
    }

    public void setPushTokenResult(boolean isResult) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.PUSH_SET_MOBILE_INFO_RESULT, isResult);
        // commit writes synchronously on the calling thread, unlike apply, which most setters use;
        // its boolean result is discarded.
        editor.commit();
    }

    /**
     * 푸시 토큰 정보 저장
     *
     * @param registrationId
     */
    public void setGCMRegKey(String registrationId) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.GCM_REGISTRATION_ID_KEY, registrationId);
        editor.apply();
    }

    public void setC2DMRegKey(String registrationId) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.C2DM_REGSTRATION_ID_KEY, registrationId);
        editor.apply();
    }


    /**
     * 앱버전 정보 저장
     */
    public void setAppVersion(int versionCode) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(Constants.APP_VERSION, versionCode);
        editor.apply();
    }

    public int getAppVersion() {
        return mPref.getInt(Constants.APP_VERSION, 0);
    }

    /**
     * 푸시값을 받은 페이지 타입 저장
     *
     * @param type
     */
    public void setCurrentPushType(String type) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.PUSH_TYPE, type);
        editor.apply();
    }

    public String getCurrentPushType() {
        return mPref.getString(Constants.PUSH_TYPE, "");
    }

    public void setJaehuIdforSony(String jaehuId) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.JAEHUID_SONY, jaehuId);
        editor.apply();
    }

    public String getJaehuIdForSnoy() {
        // The default is null when nothing was saved.
        return mPref.getString(Constants.JAEHUID_SONY, null);
    }

    public void setRefererUrl(String refererUrl) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.REFERE_URL, refererUrl);
        editor.apply();
    }

    public String getRefererUrl() {
        return mPref.getString(Constants.REFERE_URL, "");
    }

    public void setSchemeDummy(String schemeDummy) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.SCHEME_DUMMY, schemeDummy);
        editor.apply();
    }

    public String getSchemeDummy() {
        return mPref.getString(Constants.SCHEME_DUMMY, "");
    }

    // 저장된 값과 관계없이 항상 "en"을 반환한다.
    public String getLanguageType() {
        String pressType = mPref.getString(Constants.LANGUAGE_TYPE, null);
        if (!TextUtils.isEmpty(pressType)) {
            pressType.equals("zh_rcn");
        }

        return "en";
    }

    public void setLanguageType(String type) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LANGUAGE_TYPE, type);
        editor.apply();
    }

    public void setTrackingData(String utmSource, String utmCampaign) {
        SharedPreferences.Editor editor = mPref.edit();
        // Joined with one comma and no escaping; a null argument is concatenated as the text
        // "null", so (null, "b") stores "null,b".
        editor.putString(Constants.TRACKING_DATA, utmSource + "," + utmCampaign);
        editor.apply();
    }

    public String getTrackingData() {
        return mPref.getString(Constants.TRACKING_DATA, "");
    }

    public void setUUID(String uuid) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.UUID_DATA, uuid);
        editor.apply();
    }

    public String getUUID() {
        return mPref.getString(Constants.UUID_DATA, "");
    }

    public String getLoginGuideShowDate() {
        return mPref.getString(Constants.LOGIN_GUIDE_DATE, "");
    }

    public void setLoginGuideShowDate(String dueDateStr) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LOGIN_GUIDE_DATE, dueDateStr);
        editor.apply();
    }

    public boolean isWebViewDebugginEnabled() {
        return mPref.getBoolean(Constants.WEBVIEW_DEBUGING_MODE, false);
    }

    public void setWebViewDebuggingEnabled(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.WEBVIEW_DEBUGING_MODE, b);
        editor.apply();
    }

    public boolean isWebViewNoCacheEnabled() {
        return mPref.getBoolean(Constants.WEBVIEW_NO_CACHE_MODE, false);
    }

    public void setWebViewNoCacheEnabled(boolean b) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.WEBVIEW_NO_CACHE_MODE, b);
        editor.apply();
    }

    public boolean isShowWebViewUrl() {
        return mPref.getBoolean(Constants.SHOW_WEBVIEW_URL, false);
    }

    public void setShowWebViewUrl(boolean isShow) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.SHOW_WEBVIEW_URL, isShow);
        editor.apply();
    }

    public void setQboxLoginValue(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.QBOX_LOGIN_KEY_VALUE, value);
        editor.apply();
    }

    public String getQboxLoginValue() {
        return mPref.getString(Constants.QBOX_LOGIN_KEY_VALUE, "");
    }

    public void setSelectedTimeSaleGdNo(String gdNo) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.TIME_SALE_SELECTED_GDNO, gdNo);
        editor.apply();
    }

    public String getSelectedTimeSaleGdNo() {
        return mPref.getString(Constants.TIME_SALE_SELECTED_GDNO, "");
    }

    public String getGoogleAdId() {
        return mPref.getString(Constants.GOOGLE_AD_ID, "");
    }

    public void setGoogleAdId(String googleAdId) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.GOOGLE_AD_ID, googleAdId);
        // Written with commit, so the value is on disk before the method returns.
        editor.commit();
    }

    public boolean isDirectPVEnabled() {
        return mPref.getBoolean(Constants.DIRECT_PV_MODE, false);
    }

    public void setDirectPVEnabled(boolean directPV) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.DIRECT_PV_MODE, directPV);
        editor.commit();
    }

    public void setVersionForContentsInitialize(String versionUID) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.VERSION_FOR_CONTENTS_INITIALIZE_, versionUID);
        editor.commit();
    }

    public String getVersionForContentsInitialize() {
        // The default is the string "0" when nothing was saved.
        return mPref.getString(Constants.VERSION_FOR_CONTENTS_INITIALIZE_, "0");
    }

    public boolean isCheckedGetStartedPage() {
        return mPref.getBoolean(Constants.GET_STARTED, false);
    }

    public void setCheckGetStartedPage(boolean check) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.GET_STARTED, check);
        editor.apply();
    }

    public APIAddressInfo getSavedLocation() {
        String json = mPref.getString(Constants.SYTADOR_LOCATION, "");
        Gson gson = new Gson();
        // With nothing saved the string is empty, and Gson returns null for empty input, so
        // callers get null; isSavedLocation can be checked first.
        APIAddressInfo locationInfo = gson.fromJson(json, APIAddressInfo.class);

        return locationInfo;
    }

    public void saveLocation(APIAddressInfo locationInfo) {
        SharedPreferences.Editor editor = mPref.edit();
        Gson gson = new Gson();
        // Gson turns a null location into the text "null", which isSavedLocation counts as saved
        // while getSavedLocation returns null for it.
        String json = gson.toJson(locationInfo);
        editor.putString(Constants.SYTADOR_LOCATION, json);
        editor.apply();
    }

    public boolean isSavedLocation() {
        //saved location check
        String json = mPref.getString(Constants.SYTADOR_LOCATION, "");
        // Only checks that some string is stored and does not parse it, so any non-empty value
        // counts as a saved location.
        if (TextUtils.isEmpty(json)) {
            return false;
        } else {
            return true;
        }
    }
}
