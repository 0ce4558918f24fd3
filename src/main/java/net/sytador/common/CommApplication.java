/*
 * Application subclass that prepares process-wide state when the app starts and keeps it in static
 * fields for the rest of the code. onCreate runs a fixed sequence: it wraps the context for the
 * saved language, sets up crash reporting and notification channels, checks whether a main or
 * intro activity is already running, then builds the resource info, image loader, logger, contents
 * manager and request queue. It then applies the locale, installs the bundled contents zip and
 * reloads app resource info from those contents, which may replace the API URL and log mode. The
 * order matters because initLogger and initContentsManager read sApplicationInfo, and the image
 * loader and contents callbacks use sAppContext. A separate static list of activities, indexed in
 * push order, backs the stack helper methods.
 */
package net.sytador.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.sytador.common.jsonentity.AppResourceInfoData;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.push.SytadorPushServiceRegister;
import net.sytador.common.utils.CommApplicationUtils;
import net.sytador.common.utils.CrashlyticsUtil;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.NotificationChannelUtil;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WriteAccessLogger;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.qlibrary.Log.LogHelperForLib;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.ContentsManagerConfiguration;
import net.sytador.qlibrary.contents.OnContentsManagerListener;

public class CommApplication extends MultiDexApplication {
    /**
     * Language-wrapped application context set in onCreate; static helpers here use it, so they
     * must not run before onCreate.
     */
    public static Context sAppContext;
    /**
     * True when one of the two checked activities was already running at startup; it decides how
     * the web controller is initialized and whether the session cookie is removed.
     */
    public static boolean sIsAppRunning;
    /**
     * Starts as an empty instance and is replaced by the object parsed from the contents
     * Contents.json once it loads.
     */
    public static AppResourceInfoData sApplicationInfo;

    /**
     * Activities in push order, so an activity's index is its position and the last element is the
     * current one; set to null on terminate, after which the index helpers return -1 or null.
     */
    private static ArrayList<Activity> sActivityStack = new ArrayList<>();

    public static boolean stopTimer = false;
    public static int javaScriptErrorCnt = 0;
    public static int sScriptUncaughtErrorCount = 0;

    /**
     * Built once on the first image loader request and reused by both loaders.
     */
    private static ImageLoaderConfiguration mConfig;
    private static Qoo10ImageLoader mImageLoader;
    private static DisplayImageOptions sOptions;

    private static ContentsManagerConfiguration configuration;
    private final String contentsFileName_style = "contents_version.json";

    @Override
    public void onCreate() {
        super.onCreate();

        sAppContext = getApplicationContext();
        // Later static calls use this wrapped context rather than the raw application context.
        sAppContext = LanguageContextWrapper.wrap(getApplicationContext());

        //Crashlytics 초기화
        CrashlyticsUtil.initCrashlytics(sAppContext);

        // 알림 채널 생성
        NotificationChannelUtil.registerNotificationChannel(sAppContext);

        // Checks the main style activity first and falls back to the intro activity only when the
        // main one is not running.
        sIsAppRunning = QstyleUtils.isBaseActivityRunning(this, this.getPackageName(), "net.sytador.common.qstyle.activitys.StyleMainActivity");
        if (sIsAppRunning == false) {
            sIsAppRunning = QstyleUtils.isBaseActivityRunning(this, this.getPackageName(), "net.sytador.common.activitys.CommIntroActivity");
        }

        WriteAccessLogger.startAppTime();

        // Must come before initLogger, which reads sApplicationInfo fields without a null check,
        // and before initContentsManager.
        initAppResourceInfoData();

        // Called for its side effect of building and initializing the loaders; it needs
        // sAppContext already set.
        getUniversalImageLoader();

        initLogger();

        initContentsManager();

        //volley request Queue 시작
        initVolleyManager();

        //설정된 언어값을 불러와 설정
        String languageType = PreferenceManager.getInstance(this).getLanguageType();
        // First launch has no saved language, so the device setting is used and persisted for
        // later launches and for onConfigurationChanged.
        if (languageType == null) {
            languageType = QstyleUtils.getLangCodeByDeviceSetting(sAppContext);
            PreferenceManager.getInstance(sAppContext).setLanguageType(languageType);
        }

        CommApplicationUtils.setLocale(this, languageType);
        // Reads app info from contents already on disk; installContents reads it again once the
        // default zip is initialized.
        initContentsAppResource();
        installContents();

        // The advertising id lookup blocks, so it runs off the main thread; a null info stores an
        // empty string, while an exception stores nothing.
        new Thread() {

            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(sAppContext);
                    String googleId = "";
                    if (adInfo != null)
                        googleId = adInfo.getId();
                    PreferenceManager.getInstance(sAppContext).setGoogleAdId(googleId);
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Compares the stored contents version with the package versionName and passes true to reset
     * contents when they differ, e.g. stored 4.5.0 against installed 4.6.0 resets; it then stores
     * the current version so the next launch of the same build passes false.
     */
    private void installContents() {
        try {
            String oldVersion = PreferenceManager.getInstance(sAppContext).getVersionForContentsInitialize();
            String packageVersion = sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0).versionName;

            ContentsManager.getInstance().resetContentsBeforeInitDefaultZip("", !oldVersion.equals(packageVersion));
            PreferenceManager.getInstance(sAppContext).setVersionForContentsInitialize(packageVersion);
            // The callback reloads app resource info whether or not initialization succeeded.
            ContentsManager.getInstance().initializeContentsWithDefaultZip("qstl_and_sg.zip", this,
                    isSuccess -> initContentsAppResource());
        } catch (Exception e) {
            // Any failure, such as the package lookup, is only printed, so startup continues
            // without installed contents.
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the saved language after a configuration change so the system locale does not
        // override it; nothing happens when none is saved.
        String languageType = PreferenceManager.getInstance(this).getLanguageType();
        if (languageType != null) {
            CommApplicationUtils.setLocale(this, languageType);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        stopVolleyManager();
        clearAllActivityStack();
    }

    /**
     * After this the list is null, so addStack returns -1 and the getters return null.
     */
    private void clearAllActivityStack() {
        if (sActivityStack != null) {
            sActivityStack.clear();
            sActivityStack = null;
        }
    }

    /**
     * Appends a non-null activity and returns its index, size minus one; e.g. after two pushes it
     * returns 1. With a null activity it returns the current top index, or -1 when the list is
     * empty or gone.
     */
    public static int addStack(Activity act) {
        if (sActivityStack != null) {
            if (act != null)
                sActivityStack.add(act);

            if (!sActivityStack.isEmpty())
                return sActivityStack.size() - 1;
        }

        return -1;
    }

    /**
     * Negative indexes are rejected; an index at or past the size makes ArrayList throw, and a
     * removal shifts every later activity down one, so indexes saved earlier for them no longer
     * match.
     */
    public static void removeStack(int index) throws Exception {
        if (index < 0)
            throw new Exception("Activity Stack의 인덱스가 0보다 작을 수 없다.");

        if (sActivityStack != null) {
            sActivityStack.remove(index);
        }
    }

    /**
     * Returns the element just below the top: with three activities it returns index 1; with one,
     * parentIndex is -1 and null is returned.
     */
    public static Activity getParentActivity() {
        int currIndex = getCurrentActivityStackIndex();
        int parentIndex = currIndex - 1;

        if (sActivityStack != null && sActivityStack.size() > parentIndex && parentIndex > -1) {
            return sActivityStack.get(parentIndex);
        }

        return null;
    }

    /**
     * Returns the top element, but only when at least two activities are held, since currIndex
     * must be above 0.
     */
    public static Activity getChildActivity() {
        int currIndex = getCurrentActivityStackIndex();

        if (sActivityStack != null && sActivityStack.size() > currIndex && currIndex > 0) {
            return sActivityStack.get(currIndex);
        }
        return null;
    }

    public static int getCurrentActivityStackIndex() {
        if (sActivityStack != null && !sActivityStack.isEmpty()) {
            return sActivityStack.size() - 1;
        }
        return -1;
    }

    /**
     * Returns the top activity whenever the list is non-empty, including when only one is held.
     */
    public static Activity getParentActivityFromWebFragment() {
        int currIndex = getCurrentActivityStackIndex();

        if (sActivityStack != null && sActivityStack.size() > currIndex && currIndex > -1) {
            return sActivityStack.get(currIndex);
        }
        return null;
    }

    /**
     * Removes the first element equal to the given activity.
     */
    public static void removeStack(Activity activity) {
        sActivityStack.remove(activity);
    }

    /**
     * Creates the empty instance only when none exists, so an already parsed object is kept.
     */
    public static void initAppResourceInfoData() {
        if (sApplicationInfo == null) {
            sApplicationInfo = new AppResourceInfoData();
        }
    }

    /**
     * Builds the configuration once; the custom downloader sets the app User-Agent on every image
     * HTTP connection, and both the app loader and the library singleton are initialized with the
     * same configuration.
     */
    public static Qoo10ImageLoader getUniversalImageLoader() {
        if (mImageLoader == null) {
            if (mConfig == null) {
                mConfig = new ImageLoaderConfiguration.Builder(sAppContext)
                        .imageDownloader(new BaseImageDownloader(sAppContext) {
                            @Override
                            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                                HttpURLConnection conn = super.createConnection(url, extra);

                                String customUserAgent = QstyleUtils.getCustomUserAgent(sAppContext);
                                conn.setRequestProperty("User-Agent", customUserAgent);

                                return conn;
                            }

                        })
                        .denyCacheImageMultipleSizesInMemory()
                        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                        .memoryCacheSize(2 * 1024 * 1024)
                        .memoryCacheSizePercentage(20)
                        .build();
            }

            mImageLoader = Qoo10ImageLoader.getInstance();
            mImageLoader.init(mConfig);

            ImageLoader.getInstance().init(mConfig);
        }
        return mImageLoader;
    }

    /**
     * Shared display options: a placeholder for empty URIs and while loading, a 500 ms fade-in,
     * disk caching without memory caching, and RGB_565 bitmaps at two bytes per pixel.
     */
    public static DisplayImageOptions getUniversalDisplayImageOptions() {
        if (sOptions == null) {
            sOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_m)
                    .showImageOnLoading(R.drawable.loading_m)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return sOptions;
    }

    /**
     * Builds the contents configuration from sApplicationInfo, using empty strings when it is
     * null; the contents URL argument is filled from getApiKey. The error-log flag comes from
     * preferences.
     */
    private void initContentsManager() {
        Context context = getApplicationContext();
        LogHelperForLib.setApplicationContext(context);
        // Contents Manager의 설정 값을 정의 및 생성하고 초기화
        String openApiUrl = "";
        String contentsApiUrl;
        String sytadorAppCode = "";

        if (sApplicationInfo != null) {
            openApiUrl = sApplicationInfo.getOpenApiUrl();
            contentsApiUrl = sApplicationInfo.getApiKey();
            sytadorAppCode = sApplicationInfo.getSytadorAppCode();
        } else {
            contentsApiUrl = "";
        }
        // Same queue that initVolleyManager starts and stopVolleyManager stops.
        RequestQueue requestQueue = VolleyRequestManager.getVolleyRequestQueue();

        configuration = new ContentsManagerConfiguration.Builder(context,
                openApiUrl,
                contentsApiUrl,
                sytadorAppCode,
                requestQueue)
                .userAgent(QstyleUtils.getCustomUserAgent(context))
                .contentsVersionFileName(contentsFileName_style)
                .setDefaultContentsDir("__defaultContentsZip")
                .contentsVersionMethodName("GetContentsVersion")
                .build();
        // configuration stays in the static field so initContentsAppResource can later update its
        // open API URL.
        ContentsManager.getInstance().init(configuration, QstyleUtils.getCustomUserAgent(sAppContext));
        ContentsManager.sShowErrorLog = PreferenceManager.getInstance(context).getShowErrorLog();
    }

    private void initVolleyManager() {
        RequestQueue requestQueue = VolleyRequestManager.getVolleyRequestQueue();
        if (requestQueue != null)
            requestQueue.start();
    }

    private void stopVolleyManager() {
        RequestQueue requestQueue = VolleyRequestManager.getVolleyRequestQueue();
        if (requestQueue != null)
            requestQueue.stop();
    }

    //push service 초기화
    public static void initPushService(Context context) {
        // A push type saved earlier is kept; only when none is saved is it taken from
        // sApplicationInfo, which must not be null here.
        if (TextUtils.isEmpty(PreferenceManager.getInstance(context).getCurrentPushType())) {   //저장된 push type이 없는 경우
            String pushType = sApplicationInfo.getPushServiceType();
            PreferenceManager.getInstance(context).setCurrentPushType(pushType);
        }
        SytadorPushServiceRegister.getInstance().init(context, SytadorPushServiceRegister.PushServiceType.GCM);
    }

    /**
     * Passes the API URL, API key, versionName (empty if the lookup fails), the fixed code 98, the
     * user agent and a login summary to the logger, then clears its stored entries.
     */
    public void initLogger() {
        String openApiUrl = sApplicationInfo.getOpenApiUrl();
        String appId = sApplicationInfo.getApiKey();

        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String LOrs = "98";
        String customUserAgent = QstyleUtils.getCustomUserAgent(this);
        String userInfo = getUserInfo();

        Logger.getInstance().init(this, "", openApiUrl, appId, appVersion, userInfo, LOrs, customUserAgent);
        Logger.getInstance().cleanAll();
    }

    /**
     * Produces "[isLogin:NO]" without saved login info, otherwise
     * "[isLogin:YES//Name:<name>//Email:<email>]".
     */
    private String getUserInfo() {
        LoginInfoData loginInfoData = PreferenceLoginManager.getInstance(this).getLoginInfoValue();
        StringBuilder userInfo = new StringBuilder();

        userInfo.append("[");

        if (loginInfoData == null) {
            userInfo.append("isLogin:NO");
        } else {
            userInfo.append("isLogin:YES");
            userInfo.append("//Name:").append(loginInfoData.getUserName());
            userInfo.append("//Email:").append(loginInfoData.getUserEmail());
        }

        userInfo.append("]");

        return userInfo.toString();
    }

    /**
     * Loads Contents.json under ContentsAppInfo without requesting an update and deserializes it
     * into AppResourceInfoData; a null result leaves every setting unchanged.
     */
    public static void initContentsAppResource() {
        try {
            ContentsManager.getInstance().getContentsDeserializeObjectWithoutUpdate(sAppContext, "ContentsAppInfo",
                    "Contents.json", AppResourceInfoData.class, new OnContentsManagerListener() {
                        @Override
                        public <T> void onContentsLoaded(boolean isSuccess, int loadId, ContentsLoadData contentsData, T parsedObject) {
                            AppResourceInfoData resourceInfoData = (AppResourceInfoData) parsedObject;

                            if (resourceInfoData != null) {
                                String newOpenApiUrl = resourceInfoData.getOpenApiUrl();

                                // Compared before sApplicationInfo is replaced below, so a new
                                // non-empty URL is detected, pushed into the contents
                                // configuration and persisted under openApiUrl.
                                if (!TextUtils.isEmpty(newOpenApiUrl) && !newOpenApiUrl.equals(sApplicationInfo.getOpenApiUrl())) {
                                    configuration.updateOpenApiURL(newOpenApiUrl);
                                    PreferenceManager.getInstance(sAppContext).setString("openApiUrl", newOpenApiUrl);
                                }

                                // Initialization depends on whether an activity was already
                                // running at startup.
                                CommWebViewHolder.initWebController(sAppContext, sIsAppRunning);
                                sApplicationInfo = resourceInfoData;

                                // Only when the app was already running is the session cookie
                                // cleared.
                                if (sIsAppRunning)
                                    CommApplicationUtils.removeSessionCookie();

                                // Log mode follows the newly loaded resource info.
                                Logger.getInstance().setMode(sApplicationInfo.getLogMode());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
