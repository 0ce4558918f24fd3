/*
 * Hosts a shop web page in an Android activity and wraps it in native chrome: a header title bar,
 * a bottom navigation bar, a locked side drawer, a today's-view drawer and a product option
 * drawer. onCreate rewrites the start URL with the login flag and tracking parameters, builds the
 * widgets, then sets up the web view and loads the page. The QooWebviewClient installed by
 * changeWebSettingsForKcp forwards page start, URL override and page finish to the *ForUi methods,
 * which reset and rebuild the header and bottom bar for each page. The page calls the many
 * overridden interface methods, and results of scripts run from native code come back through
 * returnResult and returnResultForBool, keyed by numeric request codes. When a goods detail page
 * is open as a child StyleWebActivity, getCurrentActivity sends option-drawer work to that child,
 * and CommApplication's static error counters are shared by every instance.
 */
package net.sytador.common.newweb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.CommDetailImageActivity;
import net.sytador.common.alipay.Alipay;
import net.sytador.common.alipay.ProductInfo;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.facebook.FacebookLogin;
import net.sytador.common.facebook.GoogleLogin;
import net.sytador.common.facebook.LoginCompleteListener;
import net.sytador.common.jsonentity.common.ProductCategoryInfo;
import net.sytador.common.jsonentity.common.QspecialTitleData;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.newweb.kcp.KcpConstants;
import net.sytador.common.newweb.kcp.KcpWebViewClient;
import net.sytador.common.pagelog.PageWritable;
import net.sytador.common.pagelog.ScreenShotManager;
import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.activitys.SearchActivity;
import net.sytador.common.qstyle.activitys.ShareActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.qstyle.main.HideShowControlListener;
import net.sytador.common.qstyle.main.HideShowScrollController;
import net.sytador.common.qstyle.main.views.ObservableWebView;
import net.sytador.common.qstyle.main.SwipeLayoutView;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.side.today.utils.TodayViewDataManager;
import net.sytador.common.qstyle.side.today.utils.WishDataHelper;
import net.sytador.common.qstyle.side.today.utils.WishSpecialDataHelper;
import net.sytador.common.qstyle.views.BottomNavigationView;
import net.sytador.common.qstyle.views.KeywordSearchView;
import net.sytador.common.utils.CommApplicationUtils;
import net.sytador.common.utils.CurrencyDataHelper;
import net.sytador.common.utils.PriceUtils;
import net.sytador.common.utils.QDateUtil;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WebErrorReporter;
import net.sytador.common.utils.WeixinUtil;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.views.AnimationPopupView;
import net.sytador.common.views.CommLoadingDaialog;
import net.sytador.common.views.CommWebTitleView;
import net.sytador.common.views.DeveloperUrlCopyDialog;
import net.sytador.common.views.MiniOptionControlButton;
import net.sytador.common.views.NetworkErrorView;
import net.sytador.common.views.QDrawerLayout;
import net.sytador.common.views.TodayDrawerLayout;
import net.sytador.common.views.observablescrollview.ScrollState;
import net.sytador.common.views.option.OptionDrawer;
import net.sytador.common.views.option.SlidingDrawer;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.contents.ContentsMultiLangCacheHelper;
import net.sytador.qlibrary.location.QLocationManager;
import net.sytador.qlibrary.utils.CookieUtils;
import net.sytador.qlibrary.utils.UriChecker;
import net.sytador.qlibrary.utils.UriHelper;
import net.sytador.qlibrary.web.QooWebChromeClient;
import net.sytador.qlibrary.web.QooWebviewClient;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebActivity 사용시 Title이나 BottomView등 Base가 되는 View가 필요한 경우
 */
public class StyleWebActivity extends CommWebBaseActivity implements PageWritable, QLocationManager.OnLocationManagerEventListener {

    /**
     * Drawer that hosts mTodayListView; it is opened and closed by the bottom bar's showToday, by
     * showTodaysViewList and hideTodaysViewList, and closed by onBackPressed.
     */
    private TodayDrawerLayout mDrawerLayout;
    private TodayListView mTodayListView;
    protected BottomNavigationView mBottomNavigation;
    protected KeywordSearchView mKeywordSearchView;

    /**
     * Found in initWebSettings; its scroll callbacks go to mViewController, which is why
     * initViewController has to run after initWebSettings.
     */
    private ObservableWebView mWebView;
    /**
     * Pull-to-refresh container around the web view; its layout height is what
     * changeWebViewContentsHeight sets, and its translationY is what the scroll controller
     * callbacks animate.
     */
    private SwipeLayoutView mRefreshLayout;
    private HideShowScrollController mViewController;
    private NetworkErrorView mErrorView;

    /**
     * Side drawer that initWidgets locks closed, so it opens only through code; its height is the
     * base for mWebHeight, and it is the view getPageContainer returns.
     */
    private QDrawerLayout mSideDrawerLayout;
    private SideView mSideView;

    private CommWebTitleView mTopView;
    /**
     * True from a page start or URL override until onPageFinishedForUi; onPause skips the
     * screenshot while it is true.
     */
    private boolean isPageLoading = true;

    private OptionDrawer mOptionDrawerView;
    private SlidingDrawer optionSlidingDrawer;
    private MiniOptionControlButton mMiniOptionBtn;
    private ImageButton mScrollTopButton;
    /**
     * Set by showOrderButton and cleared by hideOptionView; the scroll callbacks make
     * optionSlidingDrawer visible again only while it is true, so a drawer hidden during scrolling
     * comes back.
     */
    private boolean mOptionDrawerVisible = false;

    /**
     * Keyword of the last search.aspx page started in this activity, passed on to SearchActivity
     * by the header search button.
     */
    private String searchedKeyword;
    /**
     * Currency code taken in onCreate and onNewIntent; onResume reloads the page when the
     * application's code no longer matches it.
     */
    private String startCurrency;
    /**
     * URL of the page most recently started or finished; used for the developer URL dialog, as
     * resetLogin's next_url, in error reports and for the reload after repeated script errors.
     */
    private String mDevCurrentUrl;

    /**
     * Created lazily by registerAppLoginReceiver and set back to null when unregistered, so at
     * most one registration of it is live at a time.
     */
    private BroadcastReceiver mAppLoginReceiver;

    /**
     * Header icon per list view type; getListViewTypeIconResID treats any size other than exactly
     * three entries as not set up.
     */
    private HashMap<String, Integer> mRightListTypeButtonIconMap;
    /**
     * Maps each list type to the type that follows it in the cycle; rebuilt by
     * setNextListViewType.
     */
    private HashMap<String, String> mRightListTypeMap;
    /**
     * Name of the page function that receives the login result, held between loginWithWeixin and
     * the weixin_call_back broadcast.
     */
    private String mWeixinCallback;

    /**
     * nextUrl query value of the last intercepted login URL; loadMobilePass falls back to it when
     * the login broadcast brings no next URL.
     */
    private String mTargetUrlForLogin;

    private GoogleLogin googleLogin;
    private FacebookLogin fbLogin;
    private QLocationManager mLocationManager;

    private RelativeLayout optionCartLayout;
    /**
     * Start URL as received, before the login and tracking rewrites; getPageUri reports it.
     */
    private String mPageUri;
    /**
     * Title and image from the page's getPageInfo result (code 86); both are cleared on each URL
     * override, and getPageTitle prefers this title over the header text.
     */
    private String mPageTitle;
    private String mPageImgUrl;

    /**
     * Read from the launching intent; when true, appPayResult broadcasts the payment result and
     * closes the activity.
     */
    private boolean appPayFromScheme = false;
    /**
     * Set when this activity counts a script error; onDestroy then leaves the shared error counter
     * unchanged.
     */
    private boolean callJavascriptError = false;
    private String uncaughtScriptError;
    /**
     * Set once a page has finished loading; onDestroy resets the shared error counters only after
     * that.
     */
    private boolean isPageLoadFinished = false;
    /**
     * Mirrors the side drawer's open state from its listener; onBackPressed checks it alongside
     * isDrawerOpen(GravityCompat.END).
     */
    private boolean isDrawerOpen = false;

    private final int EVENT_REGISTRATION_ID = 50689;

    /**
     * Time of the last accepted resetLogin call in milliseconds; 0 means none yet, which
     * readyToCall accepts.
     */
    private long callResetLoginTime = 0;

    /**
     * Runs option and inventory scripts in the page of the StyleWebActivity that owns this object;
     * since it is an inner object, a child given its parent's executor runs these scripts in the
     * parent's page. Arguments are placed into the script text as they are, so each must already
     * be a valid script literal. The request codes decide where results land: 92 and 93 go to
     * checkOptionResult, 94 resets the drawer, 89 closes it, 90 refreshes init data.
     */
    private OptionDrawer.JavascriptExecutor jsExecutorForOption = new OptionDrawer.JavascriptExecutor() {
        @Override
        public void sendSelInventoryData(String param, String param1, String param2, String param3, String param4) {
            evaluateJavascript(String.format("javascript:Common.Inventory.GetInventoryData(%s, %s, %s, %s, %s)",
                    param, param1, param2, param3, param4));
        }

        @Override
        public void checkOption(String param) {
            executeJavascriptForReturnBool(92, String.format("Common.Option.CheckOption(%s)", param));
        }

        @Override
        public void checkInventory(String param) {
            executeJavascriptForReturnBool(93, String.format("Common.Inventory.CheckInventory(%s)", param));
        }

        @Override
        public void addMultiOption(String param, String param1, String param2, String param3, String param4,
                                   String param5, String param6, String param7, String param8, String param9,
                                   String param10, String param11, String param12, String param13) {
            executeJavascriptForReturnBool(94,
                    String.format("AddMultiOptionFromApp(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s)",
                            param, param1, param2, param3, param4, param5, param6, param7, param8, param9,
                            param10, param11, param12, param13));
        }

        @Override
        public void appMoveCart() {
            executeJavascriptForReturnBool(89, "fnAppMoveCart()");
        }

        @Override
        public void removeMultiOption(String param) {
            executeJavascriptForReturnBool(90, String.format("removeMultiOption(%s)", param));
        }

        @Override
        public void checkSelectedQty(String param, int qty) {
            // The quantity goes into the script as a bare number: qty 3 gives
            // checkSelectedQty(<param>, 3). The result comes back as code 96 and is passed to
            // changeSelectedQty.
            executeJavascriptForReturnValue(96, String.format("checkSelectedQty(%s, %s)", param, Integer.toString(qty)));
        }
    };

    /**
     * Builds the activity in a fixed order and closes it at once when there is no usable start
     * URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qstyle_activity_webactivity);

        changeStatusBarColor();

        // mLoadUrl may already hold a value when onCreate runs; the url extra is read only when it
        // is null.
        if (mLoadUrl == null) {
            mLoadUrl = getIntent().getStringExtra("url");
        }

        // Read here and again in onNewIntent, since sendAppPayResult checks this flag before
        // broadcasting.
        appPayFromScheme = getIntent().getBooleanExtra("appPayFromScheme", false);

        // Nothing to load: the activity closes before any view or web setup.
        if (TextUtils.isEmpty(mLoadUrl)) {
            finish();
            return;
        }

        // Taken before the rewrites below, so getPageUri reports the URL the activity was opened
        // with.
        mPageUri = mLoadUrl;

        // A login start page gets the enableAppLogin parameter, the same rewrite
        // shouldOverrideUrlLoadingForUi applies to later login navigation.
        if (mLoadUrl.contains("/gmkt.inc/Mobile/Login/Login.aspx")) {
            mLoadUrl = getSetEnableAppLogin(mLoadUrl);
        }
        mLoadUrl = getAvailableUrl(mLoadUrl);

        startCurrency = CommApplication.sApplicationInfo.getCurrencyCode();
        // Checked again after getAvailableUrl; an empty result closes the activity before any
        // widget is built.
        if (TextUtils.isEmpty(mLoadUrl)) {
            finish();
            return;
        }

        // Tracking parameters are added before initWebSettings, which loads mLoadUrl through
        // initLoadUrl.
        addTrackingParamsUrl();

        CookieSyncManager.createInstance(getApplicationContext());

        // Order matters: initWidgets sets mTopView, whose progress bar initWebSettings hands to
        // the chrome client, and initViewController needs mWebView from initWebSettings plus the
        // bottom views from initWidgets.
        initIcons();
        initWidgets();
        initWebSettings();
        initLocation();
        initViewController();
    }

    /**
     * From API 23 the status bar is white with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR giving dark icons;
     * earlier releases lack that flag, so the bar is black to keep its light icons readable.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Creates, initialises and connects the location manager with this activity as its listener;
     * getLocation later reads the last location from it.
     */
    private void initLocation() {
        mLocationManager = QLocationManager.newInstance(this);
        mLocationManager.init();
        mLocationManager.setOnSearchAddressEventListener(this);
        mLocationManager.connect();
    }

    private void addTrackingParamsUrl() {
        String anchor = null;
        // The anchor is cut off first so the parameters land in the query, not after the fragment,
        // and it is put back last.
        if (mLoadUrl.contains("#")) {
            anchor = mLoadUrl.substring(mLoadUrl.indexOf("#"));
            mLoadUrl = mLoadUrl.substring(0, mLoadUrl.indexOf("#"));
        }
        PreferenceManager preferenceManager = PreferenceManager.getInstance(getApplicationContext());
        String trackingData = preferenceManager.getTrackingData();
        String[] tokens = trackingData.split(",");
        if (tokens != null) {
            if (tokens.length > 0 && !TextUtils.isEmpty(tokens[0])) {
                mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                mLoadUrl += "referer_page_no=" + tokens[0];
            }

            if (tokens.length > 1 && !TextUtils.isEmpty(tokens[1])) {
                mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                mLoadUrl += "referer_page_value=" + tokens[1];
            }

            if (isGoodsDetailWebURL(mLoadUrl)) {
                if (tokens.length > 0 && !TextUtils.isEmpty(tokens[0])) {
                    mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                    mLoadUrl += "flowpath_page_no=" + tokens[0];
                }

                if (tokens.length > 1 && !TextUtils.isEmpty(tokens[1])) {
                    mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                    mLoadUrl += "flowpath_page_value=" + tokens[1];
                }
            }
        }

        if (!TextUtils.isEmpty(anchor)) {
            mLoadUrl += anchor;
        }
    }

    /**
     * Reports a payment result by broadcast to the app that started the payment through a scheme,
     * then closes; when appPayFromScheme is false it does nothing. The broadcast is limited to the
     * appPkg package when one was given, otherwise any receiver of the action gets it. orderNo is
     * copied from the launching intent.
     */
    private void sendAppPayResult(int result, String transactionNo, String sign) {
        if (appPayFromScheme) {
            final String targetPkg = getIntent().getStringExtra("appPkg");
            final String orderNo = getIntent().getStringExtra("orderNo");
            final String ACTION_PAY_RESULT = "com.qoo10.sdk.action.DELIVERY_PAY_RESULT";

            Intent intent = new Intent();
            intent.setAction(ACTION_PAY_RESULT);
            if (!TextUtils.isEmpty(targetPkg)) {
                intent.setPackage(targetPkg);
            }
            intent.putExtra("targetPkg", targetPkg);
            intent.putExtra("resultCode", result);
            intent.putExtra("transactionNo", transactionNo);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("sign", sign);
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * setIntent makes later getIntent calls, such as the extras read in sendAppPayResult, see the
     * new intent, and the flag and currency are refreshed from it; the activity's entry in
     * CommApplication's stack is then removed and added back.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        appPayFromScheme = getIntent().getBooleanExtra("appPayFromScheme", false);
        startCurrency = CommApplication.sApplicationInfo.getCurrencyCode();

        CommApplication.removeStack(this);
        CommApplication.addStack(this);
    }

    /**
     * Three list view types with their header icons; the count must stay three, because
     * getListViewTypeIconResID returns 0 for any other size.
     */
    private void initIcons() {
        mRightListTypeButtonIconMap = new HashMap<>();
        mRightListTypeButtonIconMap.put("list", R.drawable.navi_viewtype_l);
        mRightListTypeButtonIconMap.put("gallery", R.drawable.navi_viewtype_g);
        mRightListTypeButtonIconMap.put("qplay", R.drawable.navi_viewtype_b);
    }

    private void initWebSettings() {
        // Reset so onDestroy can tell whether this activity recorded an uncaught script error.
        uncaughtScriptError = "";
        mWebView = (ObservableWebView) findViewById(R.id.webview);
        setWebView(mWebView, getWebHeaderInfoData(getApplicationContext()), CommApplication.sApplicationInfo);

        setWebViewDebugingEnabled(PreferenceManager.getInstance(getApplicationContext()).isWebViewDebugginEnabled());

        // Chrome client that shows page alert and confirm boxes as native dialogs and watches
        // console output for script errors.
        QooWebChromeClient webChromeClient = new QooWebChromeClient(this) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog is built on CommApplication's child activity when one is registered,
                // otherwise on this activity.
                Activity currentActivity = StyleWebActivity.this;
                if (null != CommApplication.getChildActivity()) {
                    currentActivity = CommApplication.getChildActivity();
                }

                // Not cancelable, so the only way out is OK, which confirms the JsResult; the
                // page's alert call waits until the result is resolved.
                new AlertDialog.Builder(currentActivity).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();

                // Returning true tells the WebView the dialog is handled here, so it shows none of
                // its own.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Activity currentActivity = StyleWebActivity.this;
                if (null != CommApplication.getChildActivity()) {
                    currentActivity = CommApplication.getChildActivity();
                }

                // OK confirms and Cancel cancels, so the page's confirm() returns true or false;
                // back cannot dismiss the dialog.
                new AlertDialog.Builder(currentActivity).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                }).setCancelable(false).create().show();
                return true;
            }

            @SuppressWarnings("SimplifiableIfStatement")
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console messages are inspected only when WebErrorReporter.checkScriptError
                // allows it for this context.
                if (WebErrorReporter.checkScriptError(StyleWebActivity.this.getApplicationContext())) {
                    String consoleMsg = consoleMessage.message();
                    if (WebErrorReporter.checkConsoleMessage(consoleMsg)) {
                        uncaughtScriptError = consoleMsg;
                        // The counter is a static on CommApplication, so matching messages add up
                        // across web activities. At the third, the page HTML is requested; getHtml
                        // then reports it with uncaughtScriptError, clears the cache, reloads the
                        // page and sets the counter back to 0.
                        CommApplication.sScriptUncaughtErrorCount++;
                        if (CommApplication.sScriptUncaughtErrorCount >= 3) {
                            evaluateJavascript("javascript:window.sytador.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
                        }
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        };
        // mTopView must already exist here, which is why initWidgets runs before this method.
        webChromeClient.setProgressBar(mTopView.getHeaderProgress());
        setWebChromeClient(webChromeClient);
        setCustomUserAgent(QstyleUtils.getCustomUserAgent(getApplicationContext()));
        // Loading starts only now, after the chrome client, user agent and debugging setting are
        // in place.
        initLoadUrl();
    }

    /**
     * Sets the refresh layout height and does nothing when it already has that height, so frequent
     * scroll callbacks cause no extra layout requests.
     */
    private void changeWebViewContentsHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mRefreshLayout.getLayoutParams();
        if (layoutParams.height != height) {
            mViewController.activatePassScroll(); // NOTE : resize and scroll position 중복 계산 제거
            layoutParams.height = height;
            mRefreshLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Bottom navigation height in pixels, read from resources in initViewController.
     */
    private int mBottomHeight = 0;
    /**
     * Content height with the bottom bar hidden: the side drawer height minus the header height,
     * measured on the first layout; 0 means not yet measured. With the bar shown the content uses
     * mWebHeight - mBottomHeight: a 1800 px drawer, a 150 px header and a 140 px bar give 1650 and
     * 1510.
     */
    private int mWebHeight = 0;

    /**
     * Connects the scroll controller that shows and hides the bottom bar to the web view, and
     * keeps the refresh layout's height and offset in step with the bar. The option drawer and
     * cart layout are added so they move with the bar. The controller starts disabled, and
     * onPageStartedForUi and checkWebContentsHeight disable it again.
     */
    private void initViewController() {
        mBottomHeight = (int) getResources().getDimension(R.dimen.activity_bottom_height);

        mViewController = new HideShowScrollController(mWebView, mBottomNavigation);
        mViewController.addBottomOptionView(optionSlidingDrawer);
        mViewController.addBottomOptionView(optionCartLayout);
        mViewController.setEnableLastShow(false);
        mViewController.setWebState(true);
        mViewController.setControlListener(new HideShowControlListener() {
            @Override
            public void onAnimBottom(float value) {
                // A value of 0 gives the shorter height, so content does not sit behind the bar,
                // unless the page is at its bottom; there it keeps the full height and the
                // scroll-end handlers shift it up by mBottomHeight instead. Any other value
                // restores the full mWebHeight.
                boolean isBottom = value == 0;
                if (isBottom) {
                    int height;
                    if (mViewController.isReachedBottom())
                        height = mWebHeight;
                    else
                        height = mWebHeight - mBottomHeight;
                    changeWebViewContentsHeight(height);
                } else {
                    int height = mWebHeight;
                    changeWebViewContentsHeight(height);
                }
            }

            @Override
            public void onTranslateHeader(float value) {
                // The header never moves the content: the refresh layout's offset stays 0 whatever
                // the header translation.
                ViewHelper.setTranslationY(mRefreshLayout, 0);
            }

            @Override
            public void onTranslateBottom(float value) {
                changeWebViewContentsHeight(mWebHeight);
            }

            @Override
            public void onScrollEnded() {
                // Only while the controller is enabled. After the full height is restored, the
                // state is checked again 500 ms later, since scrolling or dragging may have
                // resumed; if the page still rests at its bottom, the content slides up by
                // mBottomHeight and the bar slides fully into view, each animation starting only
                // when the view is not there yet.
                if (mViewController.isEnable()) {
                    changeWebViewContentsHeight(mWebHeight);
                    mRefreshLayout.postDelayed(() -> {
                        if (!mViewController.isReachedTop() && mViewController.isReachedBottom() && !mViewController.isDragging()) {
                            if (ViewHelper.getTranslationY(mRefreshLayout) != -mBottomHeight)
                                ViewPropertyAnimator.animate(mRefreshLayout).translationY(-mBottomHeight).setDuration(200).start();
                            if (ViewHelper.getTranslationY(mBottomNavigation) != 0) {
                                ViewPropertyAnimator.animate(mBottomNavigation).translationY(0).setDuration(200).start();
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onScrollFinished(boolean scrollFinished) {
                // A drawer that should be showing (mOptionDrawerVisible) but is hidden becomes
                // visible again when the scroll is reported as not finished.
                if (!scrollFinished && optionSlidingDrawer != null && optionSlidingDrawer.getVisibility() != View.VISIBLE && mOptionDrawerVisible) {
                    optionSlidingDrawer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollChanged(int scrollY, boolean isReachedTop, boolean isReachedBottom) {
                // The condition reduces to being at the top or at the bottom. At either edge the
                // content height is matched to whether the bar shows, comparing with the today
                // drawer layout's height and resizing only on a mismatch.
                if (isReachedBottom || isReachedTop && !isReachedBottom) {
                    if (mViewController.isBottomShowing()) {
                        if (mRefreshLayout.getHeight() != mDrawerLayout.getHeight() - mBottomHeight) {
                            changeWebViewContentsHeight(mWebHeight - mBottomHeight);
                        }
                    } else {
                        if (mRefreshLayout.getHeight() != mDrawerLayout.getHeight()) {
                            changeWebViewContentsHeight(mWebHeight);
                        }
                    }
                }

                // True only for scrollY below -10: values within 10 of zero are ignored, and
                // positive values do not re-show the drawer.
                if (Math.abs(scrollY) > 10) {
                    if (scrollY <= 0) {
                        if (mOptionDrawerVisible) optionSlidingDrawer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onDownMotionEvent() { }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // On finger lift at the bottom of a page that is not also at its top, the same
                // slide-up as in onScrollEnded runs at once, without the 500 ms check.
                if (!mViewController.isReachedTop() && mViewController.isReachedBottom()) {
                    if (ViewHelper.getTranslationY(mRefreshLayout) != -mBottomHeight)
                        ViewPropertyAnimator.animate(mRefreshLayout).translationY(-mBottomHeight).setDuration(200).start();
                    if (ViewHelper.getTranslationY(mBottomNavigation) != 0) {
                        ViewPropertyAnimator.animate(mBottomNavigation).translationY(0).setDuration(200).start();
                    }
                }

                if (mOptionDrawerVisible) {
                    optionSlidingDrawer.setVisibility(View.VISIBLE);
                }
            }
        });
        // The controller is left disabled and registered as the web view's scroll callbacks only
        // after its listener is set.
        mViewController.setEnable(false);
        mWebView.setScrollViewCallbacks(mViewController);
    }

    /**
     * Called after each finished page; it only disables the scroll controller.
     */
    private void checkWebContentsHeight() {
        mViewController.setEnable(false);
    }

    /**
     * Loads mLoadUrl through the base class's load that also clears history.
     */
    private void initLoadUrl() {
        webviewLoadUrlWithClearHistory(mLoadUrl);
    }

    /**
     * Finds every native view and wires its listeners. Many handlers read mCurrentUrl, mLoadUrl or
     * mDevCurrentUrl, which hold nothing or the start URL until the first page finishes. It must
     * run before initWebSettings and initViewController, which use mTopView, mBottomNavigation,
     * optionSlidingDrawer and optionCartLayout.
     */
    private void initWidgets() {
        mDrawerLayout = (TodayDrawerLayout) findViewById(R.id.today_drawer_layout);

        mTodayListView = (TodayListView) findViewById(R.id.today_list_view);
        mTodayListView.setPopupListener(new AnimationPopupView.PopupAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // When the today list popup animation ends, the cart icon on the bottom bar plays
                // its own animation.
                mBottomNavigation.onCartAnim();
            }
        });

        mSideDrawerLayout = (QDrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open the side drawer; the listener below keeps
        // isDrawerOpen current for onBackPressed.
        mSideDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mSideDrawerLayout.setOpenDrawerListener(new QDrawerLayout.OpenDrawerListener() {
            @Override
            public void onOpen() {
                isDrawerOpen = true;
            }

            @Override
            public void onClose() {
                isDrawerOpen = false;
            }
        });
        mSideDrawerLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // mWebHeight is worked out only on a layout that finds it still 0; the first content
            // height leaves room for the bottom bar.
            if (mWebHeight == 0) {
                mWebHeight = mSideDrawerLayout.getHeight() - (int) (getResources().getDimension(R.dimen.activity_header_height));
                changeWebViewContentsHeight(mWebHeight - (int) (getResources().getDimension(R.dimen.activity_bottom_height)));
            }
        });

        mSideView = (SideView) findViewById(R.id.web_side_view);
        mSideView.setDrawerLayout(mSideDrawerLayout);
        mSideView.getMenuContents();
        mSideView.setOnCategoryListener(new SideView.OnCategoryClickListener() {
            @Override
            public void onClickCategory(int categoryDepth) {
            }

            @Override
            public void onCloseDrawer() {
                if (mSideDrawerLayout != null)
                    mSideDrawerLayout.closeDrawer(GravityCompat.START);
            }

            @Override
            public void onLogout() {
                // After logout the activity starts a new copy of itself from its own intent with
                // no transition, and this instance finishes.
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                finish();
            }
        });

        mErrorView = (NetworkErrorView) findViewById(R.id.errorView);
        mTopView = (CommWebTitleView) findViewById(R.id.header_layout);

        mBottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        mBottomNavigation.setOnButtonClickListener(new BottomNavigationView.ButtonClickListener() {
            @Override
            public void goBack() {
                webActivityBack();
            }

            @Override
            public void share() {
                getPageShareInfo("");
            }

            @Override
            public void goCategory() {
                // mCurrentUrl is set only when a page finishes, so before that the start URL is
                // used.
                String currentUrl;
                if (mCurrentUrl != null) {
                    currentUrl = mCurrentUrl;
                } else {
                    currentUrl = mLoadUrl;
                }

                // Nothing opens when the page is already the search filter. From a search.aspx
                // page its keyword is carried over: keyword=shoes on the current URL opens
                // SearchFilter.aspx with keyword=shoes added.
                if (currentUrl != null && !currentUrl.contains("/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx")) {
                    UriHelper newUriHelper = new UriHelper(CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx");
                    UriHelper oldUriHelper = new UriHelper(currentUrl);

                    if (oldUriHelper.getPath().contains("/gmkt.inc/Mobile/Qsquare/search.aspx")) {
                        String keyword = oldUriHelper.getParamterValue("keyword", "");
                        if (!TextUtils.isEmpty(keyword)) {
                            newUriHelper.addParameter("keyword", keyword, true);
                        }
                    }

                    startWebActivity(newUriHelper.getUri().toString());
                }
            }

            @Override
            public void goFoodBasket() {
                // Compared with mLoadUrl, the URL this activity was opened with, so an activity
                // started on the food basket does not open another one; goLiveDesk works the same
                // way.
                if (!mLoadUrl.contains("/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx")) {
                    String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx";
                    startWebActivity(url);
                }
            }

            @Override
            public void goLiveDesk() {
                if (!mLoadUrl.contains("/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx")) {
                    String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx";
                    startWebActivity(url);
                }
            }

            @Override
            public void goQbox() {
                Intent intent = new Intent(getApplicationContext(), QboxActivity.class);
                // REORDER_TO_FRONT brings an existing QboxActivity forward instead of stacking a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }

            @Override
            public void showToday() {
                // Toggles the today drawer; before it opens, the list is set to the remembered tab
                // and given the cart icon position as its popup target.
                if (!mDrawerLayout.isDrawerOpen(mTodayListView)) {
                    mTodayListView.initTabWithType(TodayListView.getCurrentTab());
                    mTodayListView.setCartPopupTarget(mBottomNavigation.getCartPosition());
                    mDrawerLayout.openDrawer(mTodayListView);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }
        });

        mBottomNavigation.setOnLongButtonListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Shows mDevCurrentUrl only when developer mode and the show-URL preference are
                // both on; returning false leaves the long click unconsumed.
                if (PreferenceManager.getInstance(getApplicationContext()).isDeveloperMode()) {
                    boolean urlShow = PreferenceManager.getInstance(getApplicationContext()).isShowWebViewUrl();
                    if (urlShow) {
                        showUrlDialog(mDevCurrentUrl);
                    }
                }
                return false;
            }
        });

        mErrorView.setRefreshButtonCLickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retry reloads the start URL, not the page that failed, and hides the error view.
                webviewLoadUrl(mLoadUrl);
                mErrorView.setVisibility(View.GONE);
            }
        });

        mTopView.getTitleMiniShopButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickMiniShopTitle();
            }
        });

        mTopView.getLiveTalkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The script calls goLiveTalk only when the page defines it.
                evaluateJavascript("javascript:if (goLiveTalk) goLiveTalk();");
            }
        });

        mTopView.getTitleTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On brand shop pages a title tap opens the brand search page; elsewhere it acts
                // like the mini shop title button.
                UriChecker uriChecker = new UriChecker(mCurrentUrl);
                if (uriChecker.isBrandShopPage()) {
                    String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Search/Brand.aspx";
                    startWebActivity(url);
                } else {
                    onClickMiniShopTitle();
                }
            }
        });

        mTopView.getLeftButton().setOnClickListener(view -> {
            final Intent intent = new Intent(getApplicationContext(), StyleMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP returns to an existing StyleMainActivity, closing the
            // activities above it, instead of creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        mTopView.getBackButton().setOnClickListener(view -> finish());

        mTopView.getRightButton().setOnClickListener(view -> onClickRightButton());

        mTopView.getRightListTypeButton().setOnClickListener(view -> {
            // In review mode the two modes swap: feedback turns into review with the list icon,
            // review into feedback with the gallery icon. Otherwise the current type moves one
            // step in mRightListTypeMap and the icon shows the step after that: with the default
            // cycle, list becomes gallery and the icon shows qplay. Either way the stored page
            // script then runs.
            if (!TextUtils.isEmpty(getReviewCurrentListViewType())) {
                if (getReviewCurrentListViewType().equals("feedback")) {
                    setCurrentListViewType("list");
                    setReviewCurrentListViewType("review");
                } else if (getReviewCurrentListViewType().equals("review")) {
                    setCurrentListViewType("gallery");
                    setReviewCurrentListViewType("feedback");
                }

                mTopView.getRightListTypeButton().setBackgroundResource(getListViewTypeIconResID(getCurrentListViewType()));
            } else {
                setCurrentListViewType(mRightListTypeMap.get(getCurrentListViewType()));
                mTopView.getRightListTypeButton().setBackgroundResource(getListViewTypeIconResID(mRightListTypeMap.get(getCurrentListViewType())));
            }
            evaluateJavascript(getExecuteFunctionJsForRightListChange());
        });

        mTopView.getRightMiniShopButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickRightSeeTodayButton();
            }
        });

        mTopView.getRightSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StyleWebActivity.this, SearchActivity.class);
                if (!TextUtils.isEmpty(searchedKeyword)) {
                    intent.putExtra("keyword", searchedKeyword);
                }
                startActivity(intent);
            }
        });

        mTopView.getRightCloseButton().setOnClickListener(view -> finish());

        mRefreshLayout = (SwipeLayoutView) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_point_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared after a fixed 500 ms, whether or not the reload has
                // finished.
                webviewReload();
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });


        optionSlidingDrawer = (SlidingDrawer) findViewById(R.id.optionSlidingDrawer);
        optionCartLayout = (RelativeLayout) findViewById(R.id.option_cart_layout);

        // The drawer's ABOVE rule is swapped on open and close: above the cart layout while open,
        // above the bottom navigation while closed. Opening also asks for Common.GetInitData() as
        // code 95, whose result updates the selected options.
        mOptionDrawerView = new OptionDrawer(this, optionSlidingDrawer, optionCartLayout);
        mOptionDrawerView.setOnDrawerStateListener(new SlidingDrawer.OnDrawerStateListener() {

            @Override
            public void onDrawerOpened() {
                mOptionDrawerView.openedDrawer();
                executeJavascriptForReturnValue(95, "Common.GetInitData()");

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionSlidingDrawer.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, optionCartLayout.getId());
                optionSlidingDrawer.setLayoutParams(params);
            }

            @Override
            public void onDrawerClosed() {
                mOptionDrawerView.closedDrawer(true);
                setTodaysViewVisibility(mCurrentUrl);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionSlidingDrawer.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, mBottomNavigation.getId());
                optionSlidingDrawer.setLayoutParams(params);
            }
        });

        mScrollTopButton = (ImageButton) findViewById(R.id.btn_scroll_top);
        mScrollTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The expression calls the page's Common.GoTop when defined, else yields
                // 'moveTop'; result code 101 then scrolls the web view to the top in both cases.
                // The mini option button's top action does the same.
                String jsFunction = "( window.Common && window.Common.GoTop ? Common.GoTop() : 'moveTop' )";
                executeJavascriptForReturnValue(101, jsFunction);
            }
        });

        mMiniOptionBtn = (MiniOptionControlButton) findViewById(R.id.miniOptionButton);
        mMiniOptionBtn.setButtonClickListener(new MiniOptionControlButton.ButtonClickListener() {

            @Override
            public void topButtonClick() {
                String jsFunction = "( window.Common && window.Common.GoTop ? Common.GoTop() : 'moveTop' )";
                executeJavascriptForReturnValue(101, jsFunction);
            }

            @Override
            public void detailButtonClick() {
                startGoodsDetailView();
            }
        });

        mKeywordSearchView = (KeywordSearchView) findViewById(R.id.keywordSearch);

        // A goods detail page opened over a parent page drives the parent's options: the parent's
        // executor runs its scripts in the parent's web view, and the detail button is hidden.
        if (existsParent() && isGoodsDetailsWebView(mLoadUrl)) {
            mOptionDrawerView.setJavascriptExecutor(((StyleWebActivity) getParentActivity()).jsExecutorForOption);
            mMiniOptionBtn.findViewById(R.id.mini_detail_btn).setVisibility(View.GONE);
        } else {
            mOptionDrawerView.setJavascriptExecutor(jsExecutorForOption);
        }
    }

    /**
     * Remembers the keyword for the search button and shows it in the keyword search bar when that
     * view exists.
     */
    private void initSearchHeader(String keyword) {
        searchedKeyword = keyword;

        if (mKeywordSearchView != null) {
            mKeywordSearchView.setVisibility(View.VISIBLE);
            mKeywordSearchView.setText(keyword);
        }
    }

    private void setTodaysViewVisibility(String url) {
        if (TextUtils.isEmpty(url))
            return;
    }

    /**
     * Opens the original goods detail page for the goods code stored by result code 100; nothing
     * happens while that code is empty.
     */
    private void startGoodsDetailView() {
        String gdNo = mOptionDrawerView.getOptionViewDataManager().getCurrentPageGoodsCode();
        if (!TextUtils.isEmpty(gdNo)) {
            String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Goods/GoodsDetailOriginal.aspx?gd_no=" + gdNo;
            startWebActivity(url);
        }
    }

    private String getCategoryMultiLang(String code, String value) {
        return ContentsMultiLangCacheHelper.INSTANCE.getMultiLangTextByCode("CategoryMultiLang", code, value);
    }

    /**
     * Returns 0 when the icon map is missing, does not have exactly three entries, or has no entry
     * for the type; 0 given to setBackgroundResource removes the background.
     */
    private int getListViewTypeIconResID(String listViewType) {
        if (null == mRightListTypeButtonIconMap || mRightListTypeButtonIconMap.size() != 3) {
            return 0;
        }
        return mRightListTypeButtonIconMap.get(listViewType) == null ? 0: mRightListTypeButtonIconMap.get(listViewType);
    }

    /**
     * Request code 9001 goes to googleLogin and every other code, camera results included, to
     * fbLogin, each only if created. A null intent stops here; otherwise a successful code 49 from
     * startCameraModuleActivity passes callBack and jsonData to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 9001) {
            if (googleLogin != null)
                googleLogin.onActivityResult(intent);
        } else {
            if (fbLogin != null)
                fbLogin.onActivityResult(requestCode, resultCode, intent);
        }

        if (null == intent) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 49) {
                String callback = intent.getStringExtra("callBack");
                String responseData = intent.getStringExtra("jsonData");
                executeImageUploadCallback(callback, responseData);
            }
        }
    }

    /**
     * Calls the named page function with responseData inside single quotes, only if the page
     * defines it: callback onUp and data {"a":1} give javascript:if(window.onUp)onUp('{"a":1}');.
     * Nothing runs when either value is empty.
     */
    public void executeImageUploadCallback(String callback, String responseData) {
        if (!TextUtils.isEmpty(callback) && !TextUtils.isEmpty(responseData)) {
            evaluateJavascript(
                    "javascript:if(window." + callback + ")" + callback + "('" + responseData + "');");
        }
    }

    /**
     * The helper is created once and reused; its completion is posted to the UI thread before the
     * result is sent to the page, since WebView calls belong on that thread.
     */
    @Override
    public void facebookLogin() {
        if (fbLogin == null) {
            fbLogin = new FacebookLogin(this, new LoginCompleteListener() {

                @Override
                public void onLoginComplete(final String userId, final String userEmail, final String userName, final String userGender,
                                            final String bsUids, final String token) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFacebookLoginInfoToWeb(userId, userEmail, userName, userGender, bsUids, token);
                        }
                    });
                }
            });
        }
        fbLogin.login();
        keepWebViewTimer(false);
    }

    /**
     * Same pattern as facebookLogin: one lazily created helper, whose result reaches the page on
     * the UI thread; onActivityResult routes request code 9001 to it.
     */
    @Override
    public void googleLogin() {
        if (googleLogin == null) {
            googleLogin = new GoogleLogin(this, new LoginCompleteListener() {

                @Override
                public void onLoginComplete(final String userId, final String userEmail, final String userName, final String userGender,
                                            final String bsUids, final String token) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendGoogleLoginInfoToWeb(userId, userEmail, userName, userGender, bsUids, token);
                        }
                    });

                }
            });
        }
        googleLogin.signIn();
        keepWebViewTimer(false);
    }

    /**
     * Looks the button up by id each time; it is the same view as mScrollTopButton.
     */
    @Override
    public void showScrollTopButton(boolean isShow) {
        if (isShow) {
            findViewById(R.id.btn_scroll_top).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_scroll_top).setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyTodaysViewDataChanged() {
        if (mBottomNavigation != null) {
            mBottomNavigation.requestTodaysViewData();
        }
    }


    /**
     * Answers the page through the function it names with Y or N: blockName cb while logged in
     * runs javascript:if(window.cb) window.cb('Y');.
     */
    @Override
    public void isAppLogin(String blockName) {
        boolean isLogin = PreferenceLoginManager.getInstance(getApplicationContext()).isLogin();
        final String JS_FUNCTION_FORMAT = "javascript:if(window.%s) window.%s('%s');";
        String jsFunctionString = String.format(JS_FUNCTION_FORMAT, blockName, blockName, isLogin ? "Y" : "N");
        evaluateJavascript(jsFunctionString);
    }

    @Override
    public void addWishItemList(String seller_no, String gd_no) {
        WishDataHelper.getInstance(StyleWebActivity.this).addWishItemDataMap(seller_no, gd_no);
    }

    @Override
    public void removeWishItemList(String seller_no, String gd_no) {
        WishDataHelper.getInstance(StyleWebActivity.this).removeWishItemDataMap(seller_no, gd_no);
    }

    @Override
    public void addFavoriteSpecialList(String spec_no) {
        WishSpecialDataHelper.getInstance(StyleWebActivity.this).addWishItemDataMap(spec_no);
    }

    @Override
    public void removeFavoriteSpecialList(String spec_no) {
        WishSpecialDataHelper.getInstance(StyleWebActivity.this).removeWishItemDataMap(spec_no);
    }

    @Override
    public void pushPage(String url) {
        startWebActivity(url);
    }

    /**
     * Shows the option drawer and then takes input focus off the page, through Common.InitFocus
     * when defined, otherwise by blurring the active element. Unlike showOrderButton it leaves
     * mOptionDrawerVisible as it was.
     */
    @Override
    public void showOptionView() {
        mOptionDrawerView.setOptionDrawerVisibility(true);
        evaluateJavascript("javascript: (Common.InitFocus ? Common.InitFocus() : document.activeElement.blur())");
    }

    /**
     * resId and data are not read; the flag set here makes the scroll handlers bring the drawer
     * back after it is hidden.
     */
    @Override
    public void showOrderButton(String resId, String data) {
        mOptionDrawerVisible = true;
        mOptionDrawerView.setOptionDrawerVisibility(true);
        evaluateJavascript("javascript: (Common.InitFocus ? Common.InitFocus() : document.activeElement.blur())");
    }

    @Override
    public void hideOptionView() {
        mOptionDrawerVisible = false;
        mOptionDrawerView.setOptionDrawerVisibility(false);
    }

    @Override
    public void showTopButton(boolean isVisible) {
        if(mMiniOptionBtn != null) {
            if(isVisible) {
                mMiniOptionBtn.setVisibility(View.VISIBLE);
            } else {
                mMiniOptionBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The inventory goes to the option drawer of the child goods detail activity when one is open,
     * otherwise to this activity's drawer.
     */
    @Override
    public void getInventoryInfo(String inventoryInfo) {
        getCurrentActivity().mOptionDrawerView.setNextInventoryInfo(inventoryInfo);
    }

    /**
     * The drawer is shown first when hidden, so the selection is applied to a visible drawer.
     */
    @Override
    public void setSelectedOption(final int optionIndex, final String optionValue, boolean isEdit) {
        if(!mOptionDrawerView.isShow) {
            showOptionView();
        }
        mOptionDrawerView.setSelectedOption(optionIndex, optionValue, isEdit);
    }

    @Override
    public void showTodaysViewList() {
        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void hideTodaysViewList() {
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Sets text and size as given and centres the title.
     */
    @Override
    public void initTitle(String title, float titleSize, boolean centered) {
        mTopView.getTitleTextView().setText(title);
        mTopView.getTitleTextView().setTextSize(titleSize);
        mTopView.getTitleTextView().setGravity(Gravity.CENTER);
    }

    /**
     * Picks the header layout from the current web view URL: item and mini shop pages show the
     * title on the mini shop button, the search filter page gets a close button, the food basket
     * page gets cart functions, and other pages a plain title with search. Item pages return
     * early, so the sizing below does not apply to them. Titles over 22 characters use 14 sp and
     * others 18 sp; a 30-character title gets 14.
     */
    @Override
    public void initTitle(String title) {
        UriChecker uriChecker = new UriChecker(webviewGetUrl());
        if (uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getItemPagePattern())) {
            mTopView.resetTitleText();
            mTopView.getTitleTextView().setVisibility(View.GONE);
            mTopView.getTitleMiniShopButton().setVisibility(View.VISIBLE);
            mTopView.getTitleMiniShopButton().setText(title);
            mTopView.getRightMiniShopButton().setVisibility(View.GONE);
            mTopView.getRightSearchButton().setVisibility(View.VISIBLE);
            mTopView.getRightButton().setVisibility(View.GONE);
            mTopView.getRightListTypeButton().setVisibility(View.GONE);
            mTopView.setTitleMinishopButtonSize();
            return;
        } else if (uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getMinishopPagePattern())) {
            mTopView.resetTitleText();
            mTopView.getTitleTextView().setVisibility(View.GONE);
            mTopView.getTitleMiniShopButton().setVisibility(View.VISIBLE);
            mTopView.getTitleMiniShopButton().setText(title);
            mTopView.getRightSearchButton().setVisibility(View.VISIBLE);
        } else if (uriChecker.hasTargetPath("/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx")) {
            mTopView.getLeftButton().setVisibility(View.INVISIBLE);
            mTopView.getTitleMiniShopButton().setVisibility(View.GONE);
            mTopView.getRightMiniShopButton().setVisibility(View.GONE);
            mTopView.getRightSearchButton().setVisibility(View.GONE);
            mTopView.getRightCloseButton().setVisibility(View.VISIBLE);

            mTopView.getTitleTextView().setText(title);
        } else if (uriChecker.hasTargetPath("/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx")) {
            mTopView.getTitleMiniShopButton().setVisibility(View.GONE);
            mTopView.getRightMiniShopButton().setVisibility(View.GONE);
            mTopView.getTitleTextView().setText(title);
            mTopView.getRightSearchButton().setVisibility(View.GONE);
            mTopView.initCartFunc();
        } else {
            mTopView.getTitleMiniShopButton().setVisibility(View.GONE);
            mTopView.getRightMiniShopButton().setVisibility(View.GONE);
            mTopView.getTitleTextView().setText(title);
            mTopView.getRightSearchButton().setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title) && title.length() > 22) {
            mTopView.getTitleTextView().setTextSize(14);
            mTopView.getTitleTextView().setGravity(Gravity.CENTER);
        } else {
            mTopView.getTitleTextView().setTextSize(18);
            mTopView.getTitleTextView().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void initTitle(String title, boolean centered) {
        mTopView.getTitleTextView().setText(title);
        mTopView.getTitleTextView().setGravity(Gravity.CENTER);
    }

    @Override
    public void showTitle(boolean isVisible) {
        if (isVisible) {
            mTopView.getTitleTextView().setVisibility(View.VISIBLE);
        } else {
            mTopView.getTitleTextView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initLeftButton(String text, String javascript) {
        setExecuteFunctionJsForLeft(javascript);
        mTopView.getLeftButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void showLeftButton(boolean isVisible) {
        if (isVisible) {
            mTopView.getLeftButton().setVisibility(View.VISIBLE);
        } else {
            mTopView.getLeftButton().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The one-argument URLDecoder.decode uses the platform default charset and turns + into a
     * space, so Buy+now becomes Buy now.
     */
    @Override
    public void initRightButton(String text, String javascript) {
        String decodedText = URLDecoder.decode(text);
        setButtonTextWithMultiLineCheck(mTopView.getRightButton(), decodedText);
        setExecuteFunctionJsForRight(javascript);
    }

    @Override
    public void showRightButton(boolean isVisible) {
        if (isVisible) {
            mTopView.getRightButton().setVisibility(View.VISIBLE);
        } else {
            mTopView.getRightButton().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Y shows the following icon, whose tap unfollows; any other non-empty value shows the join
     * icon, whose tap joins; an empty value hides the button. The click listener is replaced on
     * every call.
     */
    @Override
    public void initFellowingYN(String followYn) {
        mTopView.getJoinFellowButton().setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(followYn)) {
            if (followYn.equals("Y")) {
                mTopView.getJoinFellowButton().setImageDrawable(getResources().getDrawable(R.drawable.qprime_following));
                mTopView.getJoinFellowButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onClickUnfollowButton();
                    }
                });
            } else {
                mTopView.getJoinFellowButton().setImageDrawable(getResources().getDrawable(R.drawable.qprime_join));
                mTopView.getJoinFellowButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onClickJoinFellowButton();
                    }
                });
            }
        } else {
            mTopView.getJoinFellowButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void copyClipboard(String stringData) {
        QstyleUtils.copyClipboard(StyleWebActivity.this, stringData);
        Toast.makeText(this, R.string.clipboard_text_copy, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a call that uses closeYn as the function name: closeYn f with values a, b, c gives
     * javascript:f('a', 'b', 'c');. With a parent page the call runs there, and when oFunction is
     * Y in any case this activity closes. Without a parent an error dialog appears, whose OK
     * starts StyleWebActivity with CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    public void procOpenerFunc(String closeYn, String oFunction, String sDivision, String sMeth, String sValue) {
        String javascript = String.format("javascript:%s('%s', '%s', '%s');", closeYn, sDivision, sMeth, sValue);
        if (existsParent()) {
            executeJavascriptFunctionParent(javascript);
            if (oFunction.equalsIgnoreCase("Y")) {
                finish();
            }
        } else {
            new AlertDialog.Builder(StyleWebActivity.this).setCancelable(false)
                    .setMessage(R.string.parent_webview_call_error_text)
                    .setPositiveButton(R.string.ok_text, new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(StyleWebActivity.this, StyleWebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    @Override
    public void addCartCnt(final int cartCount) {
        addCartCount(cartCount);
    }

    @Override
    public void resetCartCnt(int cartCount) {
        resetCartCount(cartCount);
    }

    @Override
    public void addFoodBasketCnt(int cartCount) {
        addFoodBasketCount(cartCount);
    }

    @Override
    public void resetFoodBasketCnt(final int cartCount) {
        resetFoodBasketCount(cartCount);
    }

    /**
     * Leaves review mode, sets up the type cycle and script, and shows the list type button in
     * place of the right button; the icon shows the type after the current one, as in the button's
     * click handler.
     */
    @Override
    public void setListViewChangeButton(String listTypes, String javascript) {
        setReviewCurrentListViewType("");
        setExecuteFunctionJsForRightListChange(javascript);
        setNextListViewType(listTypes);

        mTopView.getRightListTypeButton().setBackgroundResource(
                getListViewTypeIconResID(mRightListTypeMap.get(getCurrentListViewType())));
        mTopView.getRightButton().setVisibility(View.INVISIBLE);
        mTopView.getRightListTypeButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void showListViewChangeButton(boolean isVisible) {
        if (isVisible) {
            mTopView.getRightListTypeButton().setVisibility(View.VISIBLE);
        } else {
            mTopView.getRightListTypeButton().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * review shows the list icon and feedback the gallery icon; any other value matches nothing,
     * so the icon lookup returns 0 and the background is cleared.
     */
    @Override
    public void setReviewListChangeButton(String listTypes, String javascript) {
        setReviewCurrentListViewType(listTypes);
        setExecuteFunctionJsForRightListChange(javascript);

        String listType = "";
        if (getReviewCurrentListViewType().equals("review")) {
            listType = "list";
        } else if (getReviewCurrentListViewType().equals("feedback")) {
            listType = "gallery";
        }

        mTopView.getRightListTypeButton().setBackgroundResource(getListViewTypeIconResID(listType));
        mTopView.getRightButton().setVisibility(View.INVISIBLE);
        mTopView.getRightListTypeButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void showReviewListChangeButton(boolean isVisible) {
        if (isVisible) {
            mTopView.getRightListTypeButton().setVisibility(View.VISIBLE);
        } else {
            mTopView.getRightListTypeButton().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The order details go to the Alipay helper; its completion is handed unchanged to
     * sendAlipayResult.
     */
    @Override
    public void sendProductInfoToAlipay(String order_no, String order_count, String unit_price, String total_price,
                                        String title, String pmt_cd) {
        ProductInfo product = new ProductInfo(order_no, order_count, unit_price, total_price, title, pmt_cd);
        Alipay alipay = new Alipay(StyleWebActivity.this, new Alipay.PaymentCompleteListener() {
            @Override
            public void onComplete(String transactionNo, String resultCode, String sign) {
                sendAlipayResult(transactionNo, resultCode, sign);
            }
        });

        alipay.initProgress(product);
    }

    /**
     * On goods detail URLs, asks the page for category data (code 102) and for the goods type; a
     * type pair matching both codes below disables the follow button, and a string that is not
     * valid JSON is only logged. On every page it then posts the share check, code 87, whose
     * boolean result enables or disables the share button in returnResultForBool.
     */
    @Override
    public void readyDocument() {
        if (isGoodsDetailWebURL(mLoadUrl)) {
            executeJavascriptForReturnValue(102, "Common.Basic.GetCategory()");
            evaluateJavascriptForJsonSerialize("(window.MobileAppCall && window.MobileAppCall.GetGoodsType) ? MobileAppCall.GetGoodsType() : null", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String gd_type = jsonObject.getString("gd_type");
                            String gd_sub_type = jsonObject.getString("gd_sub_type");

                            if ("FI".equalsIgnoreCase(gd_type) && "RT".equalsIgnoreCase(gd_sub_type)) {
                                mTopView.disableFollowButton();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Posted to a Handler on the calling thread's looper, so the check runs after the current
        // message is done.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                String javascript = "false; if(window.getPageShareInfo)resultForApp = true";
                executeJavascriptForReturnBool(87, javascript);
            }
        });
    }

    @Override
    public void syncTodaysView(String json) {
        TodayViewDataManager.getInstance(getApplicationContext()).putDataForWeb(json);
    }

    @Override
    public void syncMultiOption() {
        executeJavascriptForReturnValue(95, "Common.GetInitData()");
    }

    @Override
    public void appPayResult(int result, String transactionNo, String sign) {
        sendAppPayResult(result, transactionNo, sign);
    }

    /**
     * URLs on the site's cookie domain go through the key-value login request when a login key is
     * stored; other hosts, a missing key and any failure open the URL in an external browser.
     */
    @Override
    public void startWebBrowserWithLogin(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            try {
                UriChecker uriChecker = new UriChecker(strUrl);
                if (uriChecker.hasTargetHost(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
                    String loginValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
                    if (loginValue == null || loginValue.equals("")) {
                        goMobileWebBrowserApp(strUrl);
                    } else {
                        requestMobileAPIForKeyValueLogin(strUrl);
                    }
                } else {
                    goMobileWebBrowserApp(strUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                goMobileWebBrowserApp(strUrl);
            }
        }
    }

    @Override
    public void startNativeActivity(String strUrl) {
        // The native screen is started from the URL, and this web activity closes.
        QstyleUtils.startActivityWithUrl(StyleWebActivity.this, strUrl);
        finish();
    }

    @Override
    public void closePopupWebView() {
        finish();
    }

    @Override
    public void openerControl(String closeYn, String javascript) {
        javascript.replace("self.close();", "");
        if (closeYn.matches(".*self.close().*")) {
            finish();
        }
    }

    /**
     * isReload true loads the URL in this web view; false opens it in a new StyleWebActivity.
     */
    @Override
    public void goodsDetailWebUrl(String url, boolean isReload) {
        if (isReload) {
            webviewLoadUrl(url);
        } else {
            startWebActivity(url);
        }
    }

    @Override
    public void openSellerShopPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            startWebActivity(url);
        }
    }

    /**
     * Overload taking a flag from the page, beside the URL-taking isGoodsDetailsWebView used
     * elsewhere. On a detail page the header progress bar is hidden, and a child whose option
     * drawer has not been drawn yet asks the parent page for its init data as code 97.
     */
    @Override
    public void isGoodsDetailsWebView(boolean isDetailPage) {
        if (isDetailPage) {
            mTopView.getHeaderProgress().setVisibility(View.GONE);

            if(existsParent()) {
                if(mOptionDrawerView.isFirstDrawing) {
                    executeJavascriptForReturnValueForParent(97, "( window.Common ? Common.GetInitData() : null )");
                }
            }
        }
    }

    /**
     * On goods pages, asks for the #gd_no field's value (code 100, stored as the current goods
     * code) and, before the drawer's first drawing, the option init data (code 97). Otherwise the
     * mini option button shows only in a child goods detail activity, with its detail button
     * hidden.
     */
    @Override
    public void isGoodsUrl(boolean isGoodsUrl) {
        if (isGoodsUrl) {
            executeJavascriptForReturnValue(100, "$('#gd_no').val();");
            if (mOptionDrawerView.isFirstDrawing) {
                executeJavascriptForReturnValue(97, "( window.Common ? Common.GetInitData() : null )");
            }
        } else {
            if (existsParent() && isGoodsDetailsWebView(mLoadUrl)) {
                mMiniOptionBtn.setVisibility(View.VISIBLE);
                mMiniOptionBtn.findViewById(R.id.mini_detail_btn).setVisibility(View.GONE);
            } else {
                mMiniOptionBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void pageFinishedLogOut(String url) {
        String logoutRegexPattern = ".*" + "/gmkt.inc/Mobile/Login/Logout.aspx".toLowerCase() + ".*";
        if (url.toLowerCase().matches(logoutRegexPattern)) {
            QstyleUtils.appLogOut(getApplication());
            finish();
        }
    }

    /**
     * A white page replaces the failed content before the error view is shown, whose retry reloads
     * mLoadUrl. Failures while reporting are caught and only printed.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String message, String url) {
        if (mTopView.getHeaderProgress().isShown())
            mTopView.getHeaderProgress().setVisibility(View.GONE);

        if (mErrorView != null) {
            webviewLoadWhitePage();
            mErrorView.setVisibility(View.VISIBLE);
        }

        try {
            Context context = getApplicationContext();
            Logger.getInstance().report(false, "WebErrorReporter", 6, "WebErrorReporter : " + message, WebErrorReporter.getDetailMsg(context, errorCode, message, url), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the PDF to another app with ACTION_VIEW; when no app can open it, the exception is
     * caught and printed.
     */
    @Override
    public void startPDFFileViewer(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives string results of scripts run through executeJavascriptForReturnValue, keyed by
     * request code. Option results go to the drawer chosen by getCurrentActivity, the child goods
     * detail activity's when open. UI work is posted with runOnUiThread, so it runs on the main
     * thread whichever thread delivers the result. Unlisted codes and 87 do nothing.
     */
    @Override
    public void returnResult(int requestCode, String result) {
        OptionDrawer optionDrawer = getCurrentActivity().mOptionDrawerView;

        switch (requestCode) {
            case 86:
                // getString throws on a missing key, which is caught; a field read before the
                // missing key keeps its new value, the other keeps its old one.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        mPageTitle = jsonObject.getString("title");
                        mPageImgUrl = jsonObject.getString("image");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 87:
                break;
            case 88:
                showShareDialog(result);
                break;
            case 95:
                if (!TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Updates this drawer and, when the child shows a goods detail page,
                            // the child's drawer too, so both show the same selection.
                            mOptionDrawerView.setSelectedOptionState(result);
                            StyleWebActivity activity = (StyleWebActivity)CommApplication.getChildActivity();
                            if(activity != null && isGoodsDetailsWebView(activity.mCurrentUrl))
                                activity.mOptionDrawerView.setSelectedOptionState(result);
                        }
                    });
                }
                break;
            case 96:
                if (!TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            optionDrawer.changeSelectedQty(result);
                        }
                    });
                }
                break;
            case 97:
                if (!TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            optionDrawer.setOptionView(result);
                            if(optionDrawer.isShow) {
                                showOptionView();
                            }
                        }
                    });
                }
                break;
            case 98:
                if (!TextUtils.isEmpty(result)) {
                    TodayViewDataManager.getInstance(getApplicationContext()).putData(result);
                }
                break;
            case 100:
                TodayViewDataManager.getInstance(getApplicationContext()).addGoodsCode(result);
                mOptionDrawerView.getOptionViewDataManager().setCurrentPageGoodsCode(result);
                break;
            case 101:
                webviewMoveToScrollTop();
                break;
            case 102:
                // Gson returns null for an empty result; then, or when there is no group code, the
                // right header area is hidden, but only if none of its three buttons is visible.
                categoryInfo = new Gson().fromJson(result, ProductCategoryInfo.class);
                if(categoryInfo == null || TextUtils.isEmpty(categoryInfo.getGroup_cd())) {
                    if (mTopView.getRightListTypeButton().getVisibility() != View.VISIBLE &&
                            mTopView.getRightButton().getVisibility() != View.VISIBLE &&
                            mTopView.getRightMiniShopButton().getVisibility() != View.VISIBLE) {
                        mTopView.getRightLayout().setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 103:
                // Stored only while a login key exists. Base64 with DEFAULT flags appends a line
                // break, so the result abc is stored as YWJj followed by a newline.
                if (!TextUtils.isEmpty(PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue())) {
                    byte[] byteArray = Base64.encode(result.getBytes(), Base64.DEFAULT);
                    String encoded = new String(byteArray);
                    PreferenceLoginManager.getInstance(getApplicationContext()).setLoginInfoValue(encoded, true);
                }
                break;
        }
    }

    /**
     * Category info from result code 102, replaced on each such result.
     */
    private ProductCategoryInfo categoryInfo;

    /**
     * When CommApplication's child activity is already a ShareActivity, it receives the new data
     * instead of a second share screen being started.
     */
    private void showShareDialog(String result) {
        Activity activity = CommApplication.getChildActivity();
        if (null != activity && activity instanceof ShareActivity) {
            ((ShareActivity) activity).setChangeShareData(result);
        } else {
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
            shareIntent.putExtra("type", ShareActivity.TYPE_NORMAL);
            shareIntent.putExtra("data", result);
            startActivity(shareIntent);
        }
    }

    /**
     * Boolean counterpart of returnResult for executeJavascriptForReturnBool. 89 true closes the
     * child goods detail activity if one is open, else this drawer. 90 true and 94 true ask again
     * for init data as code 95; 94 also resets the drawer and scrolls it to item 1. 92 and 93 both
     * go to checkOptionResult on the drawer chosen by getCurrentActivity.
     */
    @Override
    public void returnResultForBool(int requestCode, boolean result) {
        OptionDrawer optionDrawer = getCurrentActivity().mOptionDrawerView;

        switch (requestCode) {
            case 89:
                if (result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StyleWebActivity activity = (StyleWebActivity)CommApplication.getChildActivity();
                            if(activity != null && isGoodsDetailsWebView(activity.mCurrentUrl)) {
                                activity.finish();
                            } else {
                                mOptionDrawerView.getOptionDrawer().closeDrawer();
                            }
                        }
                    });
                    break;
                }
                // a false result falls through and disables the share button
            case 87:
                if(mBottomNavigation != null)
                    mBottomNavigation.setShareButtonEnable(result);
                break;
            case 90:
                if (result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            executeJavascriptForReturnValue(95, "Common.GetInitData()");
                        }
                    });
                }
                break;
            case 92:
                runOnUiThread(() -> optionDrawer.checkOptionResult(result));
                break;
            case 93:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        optionDrawer.checkOptionResult(result);
                    }
                });
                break;
            case 94:
                if (result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            optionDrawer.resetView();
                            executeJavascriptForReturnValue(95, "Common.GetInitData()");
                            optionDrawer.moveScrollToSelectedListView(1);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Clears the history and reloads the start URL, calling initJsExecuteFunctions in between.
     */
    @Override
    protected void refreshRootUrl() {
        webviewClearHistory();
        initJsExecuteFunctions();
        webviewLoadUrl(mLoadUrl);
    }

    /**
     * Returns null for a URL that cannot be parsed; the caller's catch of Exception covers what
     * then fails.
     */
    private URI getURI(String requestUrl) {
        URI uri = null;
        try {
            uri = new URI(requestUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * True when the URL's path contains the login page path; a malformed URL counts as not a login
     * page.
     */
    private boolean isLoginPage(String url) {
        URL mUrl;

        try {
            mUrl = new URL(url);
            return mUrl.getPath().contains("/gmkt.inc/Mobile/Login/Login.aspx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isCategoryPage(String url) {
        UriChecker uriChecker = new UriChecker(url);
        return uriChecker.hasTargetPath("/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx");
    }

    /**
     * Runs at each page start: puts the header in its loading state, disables the share button
     * until code 87 answers, records search keywords, and decides whether the bottom bar shows.
     * Login pages register the app-login receiver here as well as on URL override.
     */
    @Override
    protected void onPageStartedForUi(WebView view, String url, Bitmap favicon) {
        if (isQpostUrl(url)) {
            // For a URL isQpostUrl accepts, the current GMT time is stored under
            // qpostLastReadDate.
            PreferenceManager.getInstance(getApplicationContext()).putString("qpostLastReadDate", QDateUtil.getCurrentGMTTime());
        }

        mTopView.getHeaderProgress().setVisibility(View.VISIBLE);
        mTopView.getLiveTalkButton().setVisibility(View.GONE);
        mTopView.getJoinFellowButton().setVisibility(View.GONE);
        mTopView.getRightSearchButton().setVisibility(View.GONE);

        mBottomNavigation.setShareButtonEnable(false);
        isPageLoading = true;

        if (mTopView != null) {
            mTopView.disableButtons();
        }

        if(!mOptionDrawerView.isShow) {
            setTodaysViewVisibility(url);
        }

        if(isLoginPage(url)) {
            registerAppLoginReceiver();
        }

        mDevCurrentUrl = url;

        UriChecker uriChecker = new UriChecker(mDevCurrentUrl);
        // On search.aspx pages the keyword query value, or an empty string, is shown in the search
        // header.
        if (uriChecker.hasTargetPath("/gmkt.inc/Mobile/Qsquare/search.aspx")) {
            UriHelper uriHelper = new UriHelper(mDevCurrentUrl);
            String keyword = uriHelper.getParamterValue("keyword", "");
            initSearchHeader(TextUtils.isEmpty(keyword) ? "" : keyword);
        }

        // A URL with __app_header_toolbar_hidden=N, in any case, gets the shorter content height
        // with the scroll controller disabled.
        if("N".equalsIgnoreCase((String) uriChecker.getUriHelper().getParametersMap().get("__app_header_toolbar_hidden"))) {
            mViewController.setEnable(false);
            changeWebViewContentsHeight(mWebHeight - (int) (getResources().getDimension(R.dimen.activity_bottom_height)));
        }

        if (uriChecker.hasTargetPath("/gmkt.inc/Mobile/My/PopECouponShopinfo.aspx")) {
            mTopView.initShopInfoHeader();
        }

        if (mViewController != null) {
            mViewController.setEnable(false);
            // The bottom bar is hidden on the search filter page and shown on every other page.
            if (!uriChecker.hasTargetPath("/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx")) {
                mViewController.showBottom();
            } else {
                mViewController.hideBottom();
            }
        }
    }

    /**
     * Runs when the page navigates: clears the page info, resets the title to the app name, and
     * hides the right buttons and the mini option button until the new page sets them.
     */
    @Override
    protected void shouldOverrideUrlLoadingForUi(WebView view, String url) {
        isPageLoading = true;
        mPageImgUrl = "";
        mPageTitle = "";
        mTopView.getRightButton().setVisibility(View.GONE);
        mTopView.getRightListTypeButton().setVisibility(View.GONE);

        mTopView.resetTitleText();
        mTopView.getTitleTextView().setText(getResources().getText(R.string.app_name));

        if (mMiniOptionBtn != null) {
            mMiniOptionBtn.setVisibility(View.GONE);
        }

        // Login URLs are replaced: the nextUrl query value is saved for loadMobilePass, the
        // app-login receiver is registered, and the page is loaded again with enableAppLogin
        // added. Example: .../Login.aspx?nextUrl=%2FMy saves /My and loads
        // .../Login.aspx?nextUrl=%2FMy&enableAppLogin=Y when QstyleUtils reports the login app
        // installed.
        if (isLoginPage(url)) {
            URI newURI = getURI(url);

            try {
                List<NameValuePair> mList = URLEncodedUtils.parse(newURI, "UTF-8");
                HashMap<String, String> mNameValuePairs = new HashMap<String, String>();
                for (NameValuePair mNameValuePair : mList) {
                    mNameValuePairs.put(mNameValuePair.getName(), mNameValuePair.getValue());
                }
                mTargetUrlForLogin = mNameValuePairs.get("nextUrl");
            } catch (Exception e) {
                e.printStackTrace();
                mTargetUrlForLogin = "";
            }

            registerAppLoginReceiver();
            String loginUrl = getSetEnableAppLogin(url);
            view.stopLoading();
            webviewLoadUrl(loginUrl);
        }

        // An activity started on the search filter page passes each navigation to
        // startActivityWithUrl and closes.
        if (isCategoryPage(mLoadUrl)) {
            QstyleUtils.startActivityWithUrl(StyleWebActivity.this, url);
            finish();
        }

        // Navigating away closes a child goods detail activity that sits over this page.
        if(CommApplication.getChildActivity() instanceof StyleWebActivity) {
            StyleWebActivity activity = (StyleWebActivity)CommApplication.getChildActivity();
            if(activity != null && isGoodsDetailsWebView(activity.mCurrentUrl)) {
                activity.finish();
            }
        }
    }

    /**
     * mCurrentUrl is updated only here, so back handling and the category button see the last
     * finished page. It also asks for page info (code 86) and updates the bottom bar's state for
     * the URL.
     */
    @Override
    protected void onPageFinishedForUi(WebView view, String url) {
        isPageLoading = false;
        mTopView.getHeaderProgress().setVisibility(View.GONE);
        mCurrentUrl = url;
        if (mTopView != null) {
            mTopView.enableButtons();
        }

        // A page that never set a title shows the app name.
        if (!mTopView.isInitTitle()) {
            mTopView.getTitleTextView().setText(getResources().getText(R.string.app_name));
        }

        if(mBottomNavigation != null)
            mBottomNavigation.refreshTodayView();

        checkWebContentsHeight();
        getPageInfo();

        mDevCurrentUrl = url;
        if (mBottomNavigation != null)
            mBottomNavigation.setMenuState(url);

        if (!isPageLoadFinished) {
            isPageLoadFinished = true;
        }
    }

    private void goMobileWebBrowserApp(String mWebUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mWebUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds a cycle from a |-separated list: list|gallery|qplay maps list to gallery, gallery to
     * qplay and qplay to list, with list as current. Without | the fixed three-type cycle is used
     * and the argument itself is the current type. String.split drops trailing empties, so list|
     * gives a one-type cycle mapping list to itself.
     */
    private void setNextListViewType(String listTypes) {
        mRightListTypeMap = new HashMap<String, String>();
        if (listTypes.contains("|")) {
            String[] viewTypes = listTypes.split("\\|");
            for (int i = 0; i < viewTypes.length; i++) {
                mRightListTypeMap.put(viewTypes[i], viewTypes[(i + 1) % viewTypes.length]);
            }

            setCurrentListViewType(viewTypes[0]);
        } else {
            mRightListTypeMap.put("gallery", "qplay");
            mRightListTypeMap.put("list", "gallery");
            mRightListTypeMap.put("qplay", "list");

            setCurrentListViewType(listTypes);
        }
    }

    /**
     * Cleared by setEnableBackButton(false) from the page; while false, webActivityBack returns at
     * once, from both the bottom back button and the system back key.
     */
    private boolean backStepEnable = true;

    /**
     * Back order: a showing error view closes the activity; order finish pages close; otherwise
     * the web history steps back, and with no history left the activity closes.
     */
    private void webActivityBack() {
        if (!backStepEnable) {
            return;
        }

        if (mErrorView.isShown()) {
            finish();
            return;
        }

        // A null mCurrentUrl, before the first page finishes, is treated as empty for the pattern
        // check.
        if (mCurrentUrl == null) {
            mCurrentUrl = "";
        }

        UriChecker uriChecker = new UriChecker(mCurrentUrl);
        if (uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getOrderFinishPagePattern())) {
            finish();
        } else if (webviewCanGoBack()) {
            webviewGoBack();
        } else {
            finish();
        }
    }

    /**
     * Returns the child activity only when it is a StyleWebActivity showing a goods detail page;
     * otherwise this activity.
     */
    private StyleWebActivity getCurrentActivity() {
        Activity activity = CommApplication.getChildActivity();
        if (null == activity || !(activity instanceof StyleWebActivity)) {
            activity = this;
        } else {
            StyleWebActivity childActivity = (StyleWebActivity)CommApplication.getChildActivity();
            if(childActivity == null || !isGoodsDetailsWebView(childActivity.mCurrentUrl)) {
                activity = this;
            }
        }

        return (StyleWebActivity)activity;
    }

    /**
     * Opens a new instance each time; the url extra becomes mLoadUrl in its onCreate.
     */
    @Override
    public void startWebActivity(String url) {
        final Intent intent = new Intent(getApplicationContext(), StyleWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Reloads the page when the application's currency code differs from the one taken at creation
     * or at the last new intent, then takes the new code.
     */
    @Override
    public void onResume() {
        super.onResume();
        String currentCurrency = CommApplication.sApplicationInfo.getCurrencyCode();
        if (!startCurrency.equals(currentCurrency)) {
            startCurrency = currentCurrency;
            webviewReload();
        }

        if (mBottomNavigation != null) {
            mBottomNavigation.onResumeView();
        }
    }

    /**
     * Closes, in order, the side drawer, then the today drawer; an open option drawer then gets
     * the back press, and onBackAction returning false ends handling there; only then does the
     * page go back.
     */
    @Override
    public void onBackPressed() {
        if (mSideDrawerLayout.isDrawerOpen(GravityCompat.END) || isDrawerOpen) {
            mSideDrawerLayout.closeDrawers();
            isDrawerOpen = false;
        } else if (mDrawerLayout.isDrawerOpen(mTodayListView)) {
            mDrawerLayout.closeDrawers();
        } else {
            if (mOptionDrawerView.isShow) {
                if(!mOptionDrawerView.onBackAction())
                    return;
            }
            webActivityBack();
        }
    }

    @Override
    public void openPopupWebView(String strURL, String a, String b) {
        // qq.com pages are loaded in this web view
        try {
            URL newUrl = new URL(strURL);
            String host = newUrl.getHost().toLowerCase();
            // The host must equal the domain or end with it after a dot, so m.<domain> matches but
            // a host that only ends in the same letters does not; other URLs open in a new
            // activity after getAvailableUrl.
            if (host.equals("qq.com") || host.endsWith(".qq.com")) {
                webviewStopLoading();
                webviewLoadUrl(strURL);
            } else {
                String url = getAvailableUrl(strURL);
                startWebActivity(url);
                webviewStopLoading();
            }
        } catch (MalformedURLException e) {
            // A protocol-relative //host/path has no scheme, so new URL throws; such URLs are
            // still passed through getAvailableUrl and opened, and other malformed URLs are only
            // logged.
            if (strURL.startsWith("//")) {
                String url = getAvailableUrl(strURL);
                startWebActivity(url);
                webviewStopLoading();
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setOpenAffiliateCode(String code) {
        PreferenceLoginManager.getInstance(getApplication()).setOpenAffiliateCode(code);
    }

    @Override
    public void setOpenAffiliateCode(String code, String info) {
        PreferenceLoginManager.getInstance(getApplication()).setOpenAffiliateInfo(code, info);
    }

    @Override
    public void goHome() {
        final Intent intent = new Intent(getApplicationContext(), StyleMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * For the two supported sns values, an installed app gets data and url as one text through
     * ACTION_SEND; otherwise the service's share page opens with both URL-encoded by
     * URLEncoder.encode, which uses the default charset and turns spaces into +. Other values do
     * nothing.
     */
    @Override
    public void shareSns(String url, String data, String sns) {
        if ("facebook".equals(sns)) {
            if (isInstalledApp("com.facebook.katana")) {
                String mContents = data + " " + url;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, mContents);
                intent.setType("text/plain");
                intent.setPackage("com.facebook.katana");
                startActivity(intent);
            } else {
                final String FACEBOOK_SHARE_URL_FORMAT = "http://www.facebook.com/sharer/sharer.php?u=%s&t=%s";

                Uri uri = Uri
                        .parse(String.format(FACEBOOK_SHARE_URL_FORMAT, URLEncoder.encode(url), URLEncoder.encode(data)));

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        } else if ("twitter".equals(sns)) {
            if (isInstalledApp("com.twitter.android")) {
                String mContents = data + " " + url;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, mContents);
                intent.setType("text/plain");
                intent.setPackage("com.twitter.android");
                startActivity(intent);
            } else {
                final String TWITTER_SHARE_URL_FORMAT = "http://twitter.com/share?url=%s&text=%s";
                Uri uri = Uri.parse(String.format(TWITTER_SHARE_URL_FORMAT, URLEncoder.encode(url), URLEncoder.encode(data)));

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public void showShareDialog(String url, String title, String image) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("url", url);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("image", image);

        showShareDialog(jsonObject.toString());
    }

    @Override
    public void execApp(String url) {
        boolean canOpen = QstyleUtils.canOpenIntent(getApplicationContext(), url);

        String function = "javascript: if(window.sytador && window.sytador.onOpenScheme) window.sytador.onOpenScheme('%s',%s);";
        String excute = String.format(function, url, canOpen);
        evaluateJavascript(excute);

        if (canOpen) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * The receiver is registered before the external login starts, so its broadcast finds a
     * listener.
     */
    @Override
    public void loginWithQoo10App() {
        registerAppLoginReceiver();
        QstyleUtils.executeQoo10Login(getApplicationContext());
    }

    /**
     * Registers at most once; the first Login_with_App broadcast unregisters the receiver and
     * continues the login through MobilePass with the key and next URL it carries.
     */
    private void registerAppLoginReceiver() {
        if(mAppLoginReceiver == null) {
            mAppLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("Login_with_App")) {
                        unRegisterAppLoginReceiver();
                        String key = intent.getStringExtra("key");
                        String nextUrl = intent.getStringExtra("nextUrl");
                        loadMobilePass(key, nextUrl);
                    }
                }
            };

            final IntentFilter theFilter = new IntentFilter();
            theFilter.addAction("Login_with_App");
            registerNotExportedReceiver(mAppLoginReceiver, theFilter);
        }
    }

    /** Only this app's own broadcasts reach the receiver, from API 33, which has the flag for it. */
    private void registerNotExportedReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing when no receiver is held, so onDestroy can call it whether or not a login was
     * started.
     */
    private void unRegisterAppLoginReceiver() {
        if(mAppLoginReceiver != null) {
            unregisterReceiver(mAppLoginReceiver);
            mAppLoginReceiver = null;
        }
    }

    /**
     * Builds the MobilePass URL: the broadcast's nextUrl wins, then mTargetUrlForLogin, then the
     * literal close. Example: no nextUrl and no saved target give
     * .../MobilePass.aspx?next_url=close&oauth_key=<key>, the key encoded with Uri.encode.
     */
    private void loadMobilePass(String personKey, String nextUrl) {
        String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/MobilePass.aspx";
        url += TextUtils.isEmpty(nextUrl) ? "?next_url=" + (TextUtils.isEmpty(mTargetUrlForLogin) ? "close" : URLEncoder.encode(mTargetUrlForLogin)) : "?next_url=" + URLEncoder.encode(nextUrl);
        url += "&oauth_key=" + Uri.encode(personKey);
        webviewLoadUrl(url);
    }

    protected void reLoadRootUrl() {
        webviewLoadUrl(mLoadUrl);
    }

    /**
     * Calls the page's getPageShareInfo with the affiliate code, or an empty string when no login
     * info is stored, and the type: code AF and type empty give getPageShareInfo('AF',''). The
     * result, code 88, opens the share screen.
     */
    public void getPageShareInfo(String type) {
        LoginInfoData result = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoValue();

        String jsFunction = "getPageShareInfo('" + (result != null ? result.getOpenAffiliateCode() : "") + "','" +
                type + "')";

        executeJavascriptForReturnValue(88, jsFunction);
    }

    private boolean isInstalledApp(String pkg) {
        return QstyleUtils.isInstalledApplication(getApplicationContext(), pkg);
    }

    /**
     * Uses request code 101 for the permission dialog; onRequestPermissionsResult continues with
     * requestLocation only when the permission is granted.
     */
    @Override
    public void getLocation() {
        if (PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        } else {
            PermissionUtils.requestPermission(this, 101, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Sends the last known location to the page's setAppLocation; when there is none, the page
     * gets nothing.
     */
    private void requestLocation() {
        if (mLocationManager != null) {
            mLocationManager.checkLocationSettings(true);
            Location location = mLocationManager.getLocation();
            if (location != null) {
                setWebLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    requestLocation();
                }
                break;
        }
    }

    @Override
    public void setAbleSwipeRefresh(boolean isEnable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setAbleRefresh(isEnable);
        }
    }

    @Override
    public void setCurrentAffiliatecode(String code) {
        CommApplication.sApplicationInfo.setCurrentJaehuId(code);
    }

    private void setWebLocation(String lat, String lng) {
        final String JS_FUNCTION_FORMAT = "javascript:if(window.setAppLocation)setAppLocation('%s','%s');";
        String jsFunctionString = String.format(JS_FUNCTION_FORMAT, lat, lng);
        evaluateJavascript(jsFunctionString);

    }

    @Override
    public String getPageUri() {
        String encode = Uri.encode(mPageUri);
        return "styleh://styleweb?url=" + encode;
    }

    @Override
    public View getPageContainer() {
        return mSideDrawerLayout;
    }

    /**
     * Uses the page info title first, then the header title text, then the mini shop button text
     * when the header title is empty.
     */
    @Override
    public String getPageTitle() {
        if (!TextUtils.isEmpty(mPageTitle)) {
            return mPageTitle;
        }

        String title = mTopView.getTitleTextView().getText().toString();
        if (TextUtils.isEmpty(title)) {
            title = mTopView.getTitleMiniShopButton().getText().toString();
        }
        return title;
    }

    /**
     * Releases the bottom bar, the location manager, the sign-in connection and both receivers.
     * The shared error counters are reset only after a page finished, and each only if this
     * activity recorded no error of its kind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBottomNavigation != null) {
            mBottomNavigation.onDestroyView();
        }

        if(mLocationManager != null) {
            mLocationManager.disconnect();
        }

        if(googleLogin != null) {
            googleLogin.disconnectGoogleApi();
        }

        this.unRegisterAppLoginReceiver();
        this.unRegisterCallbackReceiver();

        if (isPageLoadFinished) {
            if (!callJavascriptError) {
                CommApplication.javaScriptErrorCnt = 0;
            }

            if (TextUtils.isEmpty(uncaughtScriptError)) {
                CommApplication.sScriptUncaughtErrorCount = 0;
            }
        }
    }

    /**
     * The screenshot is saved only when no page is loading, so a half-drawn page is not captured.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(!isPageLoading) {
            ScreenShotManager.getInstance(getApplicationContext()).saveScreenWithUrlCheck(StyleWebActivity.this);
        }
    }

    /**
     * These listener callbacks, like the many empty overrides further down, accept the call and do
     * nothing in this activity.
     */
    @Override
    public void onSearchAddressCompleted(QLocationManager.SearchAddressInfo info) {

    }

    @Override
    public void onSignInComplete(String email) {

    }

    @Override
    public void onRegisterComplete(String email) {

    }

    @Override
    public void onSearchGeometryCompleted(QLocationManager.GeometryInfo mGeometryInfo) {

    }

    @Override
    public void sendCriteoProductInfo(String criteoProdId, double criteoProdPrice) {

    }

    @Override
    public void sendCriteoTransactionInfo(String criteoTransactionId, String criteoProdId) {

    }

    @Override
    public void sendPurchaseInfoToTune(String purchaseInfo) {

    }

    @Override
    public void print(String content) {

    }

    @Override
    public void addTodaysViewSpecial(String detailJsonData) {

    }

    @Override
    public void showTodaysButton(boolean isVisible) {

    }

    @Override
    public void showTodaysButton(boolean isVisible, int inventoryQty) {

    }

    @Override
    public void changeSvcNationSetting(String schemeUrl) {

    }

    @Override
    public void getTotalAuthConfig(String javascript) {

    }

    @Override
    public void goodsInfoResult(String jsonString) {

    }

    @Override
    public void sendPurchaseRemarketingForGoogleAds(String purchaseIdentifier, String purchaseUrl) {

    }

    /**
     * Result code 86 fills mPageTitle and mPageImgUrl; a page without getPageInfo returns null,
     * which returnResult ignores.
     */
    public void getPageInfo() {
        executeJavascriptForReturnValue(86, "window.getPageInfo ? getPageInfo() : null");
    }

    private String getSetEnableAppLogin(String url) {
        String enableLogin = QstyleUtils.isInstalledQoo10App(getApplicationContext()) ? "enableAppLogin=Y" : "enableAppLogin=N";
        return url + (url.contains("?") ? "&" : "?") + enableLogin;
    }

    @Override
    public void syncFollowTweet() { }

    @Override
    public void openAllImageViews(String goodsNo) {
        final Intent goodsImageIntent = new Intent().setClass(getApplicationContext(), CommDetailImageActivity.class);
        goodsImageIntent.putExtra("GoodsNO", goodsNo);
        startActivity(goodsImageIntent);
    }

    /**
     * Swaps the web view client. The KCP branch turns on DOM storage, JavaScript and scripted
     * windows, and on API 21 and above allows mixed content and third-party cookies. The other
     * branch turns scripted windows off and installs a QooWebviewClient whose three hooks forward
     * to the *ForUi methods that drive this activity's header and bottom bar.
     */
    @Override
    public void changeWebSettingsForKcp(boolean isKcp) {
        if (isKcp) {
            getWebView().getSettings().setSavePassword(false);
            getWebView().getSettings().setDomStorageEnabled(true);
            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(getWebView(), true);
            }
            KcpWebViewClient kcpWebViewClient = new KcpWebViewClient(this);
            kcpWebViewClient.setOnWebClientListener(this);
            setWebViewClient(kcpWebViewClient);
        } else {
            getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            QooWebviewClient webViewClient = new QooWebviewClient(getApplicationContext(), CommApplication.sApplicationInfo) {
                @Override
                public void _shouldOverrideUrlLoading(WebView view, String url) {
                    shouldOverrideUrlLoadingForUi(view, url);
                }

                @Override
                public void _onPageStarted(WebView view, String url, Bitmap favicon) {
                    onPageStartedForUi(view, url, favicon);
                }

                @Override
                public void _onPageFinished(WebView view, String url) {
                    onPageFinishedForUi(view, url);
                }
            };
            webViewClient.setOnWebClientListener(this);
            setWebViewClient(webViewClient);
        }
    }

    @Override
    public void openQsquareItem(String tabType, String mediaOption, String returnUrl, String sendData, String callback,
                                String folder, String filePrefix, String width, String height) {
        // Keys are renamed on the way: mediaOption becomes userType, returnUrl postUrl, sendData
        // myItemUrl and filePrefix basePath. A JSONException leaves the keys put so far, and the
        // camera still starts with them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tabType", tabType);
            jsonObject.put("userType", mediaOption);
            jsonObject.put("postUrl", returnUrl);
            jsonObject.put("myItemUrl", sendData);
            jsonObject.put("callback", callback);
            jsonObject.put("folder", folder);
            jsonObject.put("basePath", filePrefix);
            jsonObject.put("width", width);
            jsonObject.put("height", height);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        startCameraModuleActivity(jsonObject.toString(), true);
    }

    @Override
    public void openQsquareMultiItem(String jsonString) {
        startCameraModuleActivity(jsonString, false);
    }

    /**
     * Request code 49 brings the camera result back to onActivityResult, which passes its callBack
     * and jsonData to executeImageUploadCallback.
     */
    private void startCameraModuleActivity(String jsonString, boolean multiMode) {
        Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
        intent.putExtra("jsonData", jsonString);
        intent.putExtra("function", multiMode);
        startActivityForResult(intent, 49);
    }

    @Override
    public void changeCurrency(String currencyCode) {
        // The stored currency is changed first, then CommWebViewHolder passes the new code on.
        PriceUtils.changeCurrencyInfo(getApplicationContext(), CurrencyDataHelper.getInstance(), currencyCode, "");
        CommWebViewHolder.executeChangeCurrency(currencyCode);
    }

    /**
     * Works only in the package net.sytador.qstyle.cn and returns at once in any other. When
     * registration succeeds, the callback name is kept, a loading dialog shows and the callback
     * receiver is registered before the login request; when it fails, the page callback gets -7
     * and an empty string.
     */
    @Override
    public void loginWithWeixin(String callbackName) {
        String packageName = this.getPackageName();
        if (!packageName.equals("net.sytador.qstyle.cn")) {
            return;
        } else {
            if(WeixinUtil.regToWx(this)) {
                if (!TextUtils.isEmpty(callbackName)) mWeixinCallback = callbackName;
                if (mLoadingDialog == null) mLoadingDialog = new CommLoadingDaialog(this);
                mLoadingDialog.show();
                registerCallbackReceiver();
                WeixinUtil.requestLogIn();

            } else {
                if (!TextUtils.isEmpty(callbackName)) {
                    final String JS_FUNCTION_FORMAT = "javascript:if(window.%s) window.%s(%d,'%s');";
                    String jsFunctionString = String.format(JS_FUNCTION_FORMAT, callbackName, callbackName, -7, "");
                    evaluateJavascript(jsFunctionString);
                }
            }
        }
    }

    private CommLoadingDaialog mLoadingDialog;

    /**
     * Registers mCallBackReceiver on each call, without checking for an earlier registration.
     */
    private void registerCallbackReceiver() {
        IntentFilter intentfliter = new IntentFilter();
        intentfliter.addAction("weixin_call_back");
        intentfliter.addAction("PAY_LAH_CALL_BACK");
        intentfliter.addAction("Login_with_App");
        registerNotExportedReceiver(mCallBackReceiver, intentfliter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; it
     * is swallowed so onDestroy can call this in every case.
     */
    private void unRegisterCallbackReceiver() {
        try {
            unregisterReceiver(mCallBackReceiver);
        } catch (IllegalArgumentException e) { }
    }

    /**
     * Any broadcast dismisses the loading dialog; only weixin_call_back reaches the page, as
     * callback(result,'data'), with result -6 when the broadcast carries none.
     */
    private BroadcastReceiver mCallBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mLoadingDialog != null && mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();

            if (intent.getAction().equals("weixin_call_back")) {
                if (!TextUtils.isEmpty(mWeixinCallback)) {
                    int result = intent.getIntExtra("result", -6);
                    String code = intent.getStringExtra("data");
                    final String JS_FUNCTION_FORMAT = "javascript:if(window.%s) window.%s(%d,'%s');";
                    String jsFunctionString = String.format(JS_FUNCTION_FORMAT, mWeixinCallback, mWeixinCallback, result, code);
                    evaluateJavascript(jsFunctionString);
                }
            }
        }
    };

    /**
     * On return from another app, hooks up the KCP payment listener so it can load a URL here or
     * finish this activity, then asks KcpConstants to check the payment result.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("pay","[PayDemoActivity] called__onResume + INPROGRESS=["+ KcpConstants.getInstance().m_nStat +"]");
        final KcpConstants kcpConstants = KcpConstants.getInstance();
        kcpConstants.setChangePaymentListener(new KcpConstants.ChangePaymentListener() {

            @Override
            public void webviewLoadUrl(String url) {
                StyleWebActivity.this.webviewLoadUrl(url);
            }

            @Override
            public void onFinishActivity(String res) {
                StyleWebActivity.this.finishActivity(res);
            }
        });
        kcpConstants.checkResult(getApplicationContext());
    }

    /**
     * A non-null result is returned as the ActivityResult extra with RESULT_OK; null gives
     * RESULT_CANCELED; either way the activity closes.
     */
    public void finishActivity(String result) {
        Intent intent = new Intent();
        if (result != null) {
            intent.putExtra("ActivityResult", result);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Developer dialog for a URL; the scripts it runs are evaluated in this page, and each value
     * is sent back to the dialog on the UI thread.
     */
    public  void showUrlDialog(String url) {
        new DeveloperUrlCopyDialog(this, url) {

            @Override
            public void executeJavaStript(String javascript) {
                executeWebFunction(javascript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String s) {
                        StyleWebActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setCallBackValue(s);
                            }
                        });
                    }
                });

            }
        }.show();
    }

    /**
     * At most once a minute, per readyToCall: logs the current cookies, removes all cookies, and
     * when a login key is stored reloads through MobilePass with key_value and next_url set to the
     * current page.
     */
    @Override
    public void resetLogin() {
        if(readyToCall()) {
            callResetLoginTime = System.currentTimeMillis();
            try {
               Logger.getInstance().report(false, "resetLogin() Call", 4, "resetLogin() Call", CookieUtils.getCookieListString(mDevCurrentUrl), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            CookieUtils.removeCookie();
            String loginValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
            if(!TextUtils.isEmpty(loginValue)) {
                String mobilePass = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/MobilePass.aspx";
                UriHelper uriHelper = new UriHelper(mobilePass);
                uriHelper.addParameter("key_value",  loginValue, true);
                uriHelper.addParameter("next_url", mDevCurrentUrl, true);
                webviewLoadUrl(uriHelper.getUri().toString());
            }
        }
    }

    /**
     * 1000 * 60 * 1 is 60000 ms: a call at t is accepted, one at t + 30 s is refused, and one at t
     * + 61 s is accepted again.
     */
    private boolean readyToCall() {
        return callResetLoginTime == 0 || System.currentTimeMillis() - callResetLoginTime > (1000 * 60 * 1);
    }

    /**
     * Counts only errors on pages of the site's cookie domain. The count is shared through
     * CommApplication; at 3 the web view cache is cleared, the current page reloaded, and the
     * count set back to 0.
     */
    @Override
    public void onJavascriptError(String javascriptError) {
        UriChecker uriChecker = new UriChecker(mDevCurrentUrl);
        if(uriChecker.hasTargetHost(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
            callJavascriptError = true;
            CommApplication.javaScriptErrorCnt++;
            try {
                Context context = getApplicationContext();
                Logger.getInstance().report(false, "onJavascriptError() Call", 4, "onJavascriptError() Call "+ CommApplication.javaScriptErrorCnt, WebErrorReporter.getDetailMsg(context, 0, javascriptError, mDevCurrentUrl), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (CommApplication.javaScriptErrorCnt >= 3) {
                CommApplicationUtils.clearWebViewCache(getWebView());
                webviewLoadUrl(mDevCurrentUrl);
                CommApplication.javaScriptErrorCnt = 0;
            }
        }
    }

    @Override
    public void setEnableBackButton(boolean isEnable) {
        backStepEnable = isEnable;
    }

    /**
     * Final step of the console-error path: reports the page HTML with the recorded error and URL,
     * clears the cache, reloads the page and sets the uncaught-error count back to 0. An empty
     * html does nothing.
     */
    @Override
    public void getHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            try {
                Logger.getInstance().reportFile(6, "JavascriptError", WebErrorReporter.getDetailMsg(getApplicationContext(), 0, uncaughtScriptError, mCurrentUrl), html);
                CommApplicationUtils.clearWebViewCache(getWebView());
                webviewLoadUrl(mCurrentUrl);
                CommApplication.sScriptUncaughtErrorCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initCharityBadgeYN(String charityBadgeYN) {

    }

    /**
     * Builds the special title from the JSON; an empty string or a null parse result leaves the
     * header unchanged.
     */
    @Override
    public void initQspecialTitle(String json) {
        if (!TextUtils.isEmpty(json)) {
            QspecialTitleData data = new Gson().fromJson(json, QspecialTitleData.class);
            if(mTopView != null && data != null) {
                mTopView.initQspecailTitle(data);
            }
        }
    }

    @Override
    public void requestWxPay(String data) {

    }

    @Override
    public void openPopup(String pageUrl, String title, String style) {

    }

    @Override
    public void startImageSearch(String callback, String data, String imageSize, String input, String offset) {

    }

    @Override
    public void startImageSearch(String callback, String data, String imageSize, String input, String offset, String content) {

    }

    @Override
    public void startDeepLinkUrl(String url, String forceNationCode) {

    }

    @Override
    public void canOpenScanner(String jsFunction) {

    }

    @Override
    public void executeScan() {

    }

    @Override
    public void changeMyLanguage(String langCode) {

    }

    @Override
    public void sendPurchaseConversionForGoogleAds(String adsResultData) {

    }

    @Override
    public void setNavigationType(String navigationType) {

    }

    @Override
    public void changeUserAgent(String userAgent, String prefs, String reload) {

    }

    @Override
    public void sendRedeemResultByNFC(String param, String param1, String param2) {

    }

    @Override
    public void excuteRedeemNFC() {

    }

    /**
     * A keyword that is blank after trimming is ignored. Otherwise it is stored and search.aspx
     * opens with it as a query parameter, encoded by Uri.Builder: red shoes gives
     * keyword=red%20shoes.
     */
    @Override
    public void searchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword.trim())) {
            PreferenceManager.getInstance(getApplicationContext()).setSearchKeyword(keyword);
            Uri.Builder builder = Uri.parse(CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/search.aspx").buildUpon();
            builder.appendQueryParameter("keyword", keyword);

            String url = builder.build().toString();
            QstyleUtils.startActivityWithUrl(StyleWebActivity.this, url);
        }
    }

    @Override
    public void requestStoreReview() {

    }

    @Override
    public void setWebHistoryBackFunction(String functionName) {

    }

    @Override
    public void showAppSetting() {

    }

    @Override
    public void openTab(String url, String tabMenuCode) {

    }

    @Override
    public void showSelectAllButton(boolean onscreenShow, String noCheckFlag) {

    }

    @Override
    public void deleteBiometricsDataForLogin(String param, String param1) {

    }

    @Override
    public void getBiometricsDataForLogin(String param) {

    }

    @Override
    public void requestNETSPayInApp(String param) {

    }

    @Override
    public void checkEnableSamsungPass(String param) {

    }

    @Override
    public void initiateSamsungPassAuthService(String param) {

    }

    @Override
    public void notifyLoginDataChanged() {

    }

    @Override
    public void checkEnableSamsungPay(String param) {

    }

    @Override
    public void showAppAlert(String title, String message, String script) {

    }

    @Override
    public void setIsAbleRefresh(boolean isAble) {

    }

    @Override
    public void requestSamsungInAppPay(String param) {

    }

    @Override
    public void signOut() {

    }

    @Override
    public void sendproductionInfoToLinePay(String param) {

    }

    @Override
    public void showSelectNationDialog() {

    }

    @Override
    public void speechToText(String param) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void setEnablePageScroll(String param) {

    }

    @Override
    public void existsQCoinPassword(String param, String param1) {

    }

    @Override
    public void openEticketDetail(String param) {

    }

    @Override
    public void uploadCropImage() {

    }

    @Override
    public void uploadCropImage(String param, String param1, String param2, int param3, String param4) {

    }

    @Override
    public void uploadCropImage(String param, String param1, String param2, String param3) {

    }

    @Override
    public void uploadCropImage(String param, String param1, String param2) {

    }

    @Override
    public void openEticketList() {

    }

    @Override
    public void updateUserAdultInfo(String param) {

    }

    @Override
    public void requestBiometricsLogin(String param, String param1) {

    }

    @Override
    public void setSelectedInventoryOption(String param) {

    }

    @Override
    public void updateGenderInfoForMember(String param) {

    }

    @Override
    public void showQsquareMngButton(boolean param) {

    }

    @Override
    public void changeGender(String param) {

    }

    @Override
    public void saveBiometricsDataForLogin(String param, String param1, String param2) {

    }

    @Override
    public void loadQCoinPassword(String param, String param1) {

    }

    @Override
    public void openQCoinWalletSettingPage(String param, String param1) {

    }

    /**
     * No iframe id is reported from this activity.
     */
    @Override
    public String getIframeId() {
        return null;
    }

    @Override
    public void saveQCoinPassword(String param, String param1, String param2) {

    }

    @Override
    public void scanCreditCardInfo(String param) {

    }

    @Override
    public void initLiveTalkType(String param) {

    }

    @Override
    public void applySetting(String param, String param1, String param2, String param3) {

    }
}
