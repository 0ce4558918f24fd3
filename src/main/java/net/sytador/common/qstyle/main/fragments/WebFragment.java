/*
 * Hosts a tab's web page inside a WebView and acts as the native side of that page's JavaScript
 * bridge, handling calls for sharing, location, cart counts, store links and a login hand-off to
 * the external browser. The start URL comes in through create. In onCreate, changeLoadUrl resolves
 * it and adds tracking and __initpage parameters; the page is loaded once onCreateView has built
 * the WebView and initWebSettings has configured it. Navigation callbacks from the base class
 * drive the pull-to-refresh spinner, hide the keyboard, record the current URL and send most link
 * taps to a new web activity. Share and scroll-top state goes to the hosting activity through
 * BottomNavigationListener. Script-error counters kept on the application object trigger a cache
 * clear and reload after three errors.
 */
package net.sytador.common.qstyle.main.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.CommDetailImageActivity;
import net.sytador.common.jsonentity.AppResourceInfoData;
import net.sytador.common.jsonentity.common.LoginKeyValue;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.newweb.CommWebBaseActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.activitys.ShareActivity;
import net.sytador.common.qstyle.main.SwipeLayoutView;
import net.sytador.common.qstyle.main.views.ObservableScrollViewCallbacks;
import net.sytador.common.qstyle.main.views.ObservableWebView;
import net.sytador.common.qstyle.side.today.utils.TodayViewDataManager;
import net.sytador.common.utils.CommApplicationUtils;
import net.sytador.common.utils.CommShareDialogHelper;
import net.sytador.common.utils.CurrencyDataHelper;
import net.sytador.common.utils.PriceUtils;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WebErrorReporter;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.views.DeveloperUrlCopyDialog;
import net.sytador.common.views.NetworkErrorView;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.Log.QLog;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.location.QLocationManager;
import net.sytador.qlibrary.utils.UriChecker;
import net.sytador.qlibrary.utils.UriHelper;
import net.sytador.qlibrary.web.QooWebBaseFragment;
import net.sytador.qlibrary.web.QooWebChromeClient;
import net.sytador.qlibrary.web.QooWebLoadInfoData;

/**
 * The bridge callbacks arrive through the base class and MenuFragment overrides, and the location
 * listener is registered in initLocation. Many overrides have empty bodies, so those page calls
 * have no effect in this tab.
 */
public class WebFragment extends QooWebBaseFragment implements MenuFragment, QLocationManager.OnLocationManagerEventListener {
    /**
     * Argument key shared by create, which writes the start URL, and onCreate, which reads it
     * back.
     */
    private static final String URL_KEY = "url";

    /**
     * Set in onAttach only when the context implements the interface and null otherwise, so every
     * use is null-checked.
     */
    private BottomNavigationListener mBottomNaviListener;

    private ObservableWebView webview;
    /**
     * URL built by changeLoadUrl, with tracking parameters, __initpage=Y and any anchor. It is
     * reused by the error view's retry button, reload and getAvailableUrl.
     */
    private String mLoadUrl;
    /**
     * Last URL reported by onPageFinishedForUi. The URL dialog, addProtocol and the script-error
     * reloads read it, so it stays null until the first page finishes.
     */
    private String mCurrentUrl;
    /**
     * Load URL with its query string removed, written by setCompareUrl.
     */
    private String compareUrl;
    /**
     * Label given by the host through setTag; here it only appears in the onResume and onPause
     * debug prints.
     */
    private String TAG;
    /**
     * Last console message that WebErrorReporter accepted as an uncaught script error. It is reset
     * to empty in initWebSettings, and onDestroy resets the global count only while it is still
     * empty.
     */
    private String uncaughtScriptError;

    private Button mWebViewUrlButton;
    private SwipeLayoutView mRefreshView;
    private NetworkErrorView mErrorView;

    private Activity parentActivity;
    /**
     * Destination held between requestMobileAPIForKeyValueLogin and its asynchronous response,
     * which reads it in goMobileWebBrowserAppWithLogin.
     */
    private String targetUrlForGoMobileWebBrowserAppWithLogin;

    /**
     * Login state last seen by this fragment. onResume compares it with the stored state to decide
     * whether the page must refresh.
     */
    private boolean isLogin;

    /**
     * Set by onJavascriptError and not cleared afterwards, so once set, onDestroy keeps the global
     * JavaScript error count for this instance.
     */
    private boolean callJavascriptError = false;
    /**
     * Becomes true on the first finished page. onDestroy resets the global error counters only
     * after that.
     */
    private boolean isPageLoadFinished = false;

    private QLocationManager mLocationManager;

    /**
     * Share availability reported by the page under request code 87. isEnableShare returns it.
     */
    private boolean isShareActivate = false;
    private boolean isTopButtonShow = false;

    /**
     * Implemented by the hosting activity to show or hide its share and scroll-to-top controls to
     * match this page.
     */
    public interface BottomNavigationListener {
        void isShareActive(boolean isShareActivate);
        void isScrollTopVisible(boolean isTopButtonShow);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that does not implement the listener throws ClassCastException here. The
            // exception is only printed, so the fragment still works without bottom-navigation
            // updates.
            mBottomNaviListener = (BottomNavigationListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Factory that stores the URL in the arguments bundle. onCreate calls getArguments().getString
     * without a null check, so instances must be made this way.
     */
    public static WebFragment create(String url) {
        WebFragment wf = new WebFragment();
        Bundle data = new Bundle();
        data.putString(URL_KEY, url);
        wf.setArguments(data);
        return wf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parent web activity taken from application-wide state. A null value makes procOpenerFunc
        // take its no-parent branch.
        parentActivity = CommApplication.getParentActivityFromWebFragment();
        // Keeps this instance, with its fields and load URL, across activity re-creation.
        setRetainInstance(true);

        mLoadUrl = getArguments().getString(URL_KEY);

        // Only computes mLoadUrl at this point, because webview is still null. initWebSettings
        // performs the first load during onCreateView.
        changeLoadUrl(mLoadUrl);
    }

    /**
     * Any earlier manager is disconnected before a new one is made, so repeated view creation does
     * not leave a connected manager behind. This must run before getLocation, because
     * requestLocation dereferences mLocationManager.
     */
    private void initLocation() {
        if (mLocationManager != null) {
            mLocationManager.disconnect();
        }
        mLocationManager = QLocationManager.newInstance(getActivity());
        mLocationManager.init();
        mLocationManager.setOnSearchAddressEventListener(this);
        mLocationManager.connect();
    }

    private void addTrackingParamsUrl() {
        String anchor = null;
        try {
            if (mLoadUrl.contains("#")) {
                anchor = mLoadUrl.substring(mLoadUrl.indexOf("#"));
                mLoadUrl = mLoadUrl.substring(0, mLoadUrl.indexOf("#"));
            }

            PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
            String trackData = prefManager.getTrackingData();  // spPageNo, spPageValue, bpPageNo, bpPageValue

            // String.split never returns null, and an empty tracking string yields one empty
            // field, which the isEmpty checks skip.
            String[] spbpData = trackData.split(",");
            if (spbpData != null) {
                if (spbpData.length > 0 && !TextUtils.isEmpty(spbpData[0])) {
                    // Each parameter picks '?' or '&' from whether a '?' is already present, so
                    // the first added parameter opens the query when the URL had none.
                    mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                    mLoadUrl += "referer_page_no=" + getEncodeString(spbpData[0]);
                }

                if (spbpData.length > 1) {
                    if (!TextUtils.isEmpty(spbpData[1])) {
                        mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                        mLoadUrl += "referer_page_value=" + getEncodeString(spbpData[1]);
                    }
                }

                // The goods-page test runs on the URL with referer parameters already added. It
                // relies on the path pattern from the application info.
                if (isGoodsDetailWebURL(mLoadUrl)) {
                    if (spbpData.length > 0 && !TextUtils.isEmpty(spbpData[0])) {
                        mLoadUrl += mLoadUrl.contains("?") ? "&" : "?";
                        mLoadUrl += "flowpath_page_no=" + getEncodeString(spbpData[0]);
                    }

                    if (spbpData.length > 1) {
                        if (!TextUtils.isEmpty(spbpData[1])) {
                            mLoadUrl += !mLoadUrl.contains("?") ? "?" : "&";
                            mLoadUrl += "flowpath_page_value=" + getEncodeString(spbpData[1]);
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(anchor)) {
                mLoadUrl += anchor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Percent-encodes a tracking value with UTF-8 so commas, spaces or '&' in stored data cannot
     * split the query.
     */
    private String getEncodeString(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * True only when the URL's path matches the item page pattern of the application info. Empty
     * or null input returns false before any parsing.
     */
    protected boolean isGoodsDetailWebURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UriChecker uriChecker = new UriChecker(url);
        return uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getItemPagePattern());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.main_fragment_web, container, false);

        // The swipe layout and error view are looked up from rootView here, so fields used by
        // later callbacks are set before the WebView is configured.
        mRefreshView = (SwipeLayoutView) rootView.findViewById(R.id.swipe_refresh_layout);
        mRefreshView.setColorSchemeColors(getContext().getResources().getColor(R.color.app_point_color));
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page rather than mLoadUrl, so the user stays where they
                // navigated.
                webviewReload();

                // Forces the spinner off after 500 ms. onPageStartedForUi turns it back on while
                // the reload runs, and onPageFinishedForUi turns it off at the end.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.setRefreshing(false);
                    }
                }, 500);
            }
        });

        mErrorView = (NetworkErrorView) rootView.findViewById(R.id.errorView);
        mErrorView.setRefreshButtonCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the original load URL rather than the failed one, then hides the
                // error view that onReceivedError showed.
                webviewLoadUrl(mLoadUrl);
                mErrorView.setVisibility(View.GONE);
            }
        });

        webview = (ObservableWebView) rootView.findViewById(R.id.scroll_view);
        // Every load skips the WebView cache and goes to the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Scroll callbacks and touch interception on the drawer are wired only when the activity
        // implements ObservableScrollViewCallbacks. Otherwise the WebView scrolls without
        // reporting.
        if (getActivity() instanceof ObservableScrollViewCallbacks) {
            webview.setTouchInterceptionViewGroup((ViewGroup) getActivity().findViewById(R.id.drawer_layout));
            webview.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        }

        mWebViewUrlButton = (Button) rootView.findViewById(R.id.show_url_mode_button);

        // Order matters: the WebView must be found before initWebSettings starts the first load,
        // and mWebViewUrlButton must be found before showUrlButton uses it.
        initWebSettings(webview);
        initLocation();
        showUrlButton();

        return rootView;
    }

    /**
     * Configures the WebView through the base class with request headers and application info,
     * installs the chrome client, sets the custom user agent and finally loads mLoadUrl with the
     * history cleared. Settings are therefore in place before the first request.
     */
    private void initWebSettings(WebView targetWebView) {
        uncaughtScriptError = "";

        QooWebLoadInfoData loadInfoData = getWebHeaderInfoData(getActivity());
        setWebView(targetWebView, loadInfoData, CommApplication.sApplicationInfo);
        setWebViewDebugingEnabled(PreferenceManager.getInstance(getActivity()).isWebViewDebugginEnabled());

        setWebChromeClient(new QooWebChromeClient(getActivity()) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Dialogs attach to the current child activity when one is registered, so a page
                // alert appears over whatever screen is in front rather than behind it.
                Activity parentActivity = WebFragment.this.getActivity();

                if (CommApplication.getChildActivity() != null) {
                    parentActivity = CommApplication.getChildActivity();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Returning true tells the WebView that the app shows the dialog itself, so the
                // default dialog is suppressed.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Activity parentActivity = WebFragment.this.getActivity();

                if (CommApplication.getChildActivity() != null) {
                    parentActivity = CommApplication.getChildActivity();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel resolves the confirm as false in the page, and OK resolves it
                            // as true.
                            result.cancel();
                        }
                    })
                    .setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Counting runs only when WebErrorReporter enables script-error checking and
                // accepts the message. The count is global, so errors from every WebFragment add
                // up.
                if (WebErrorReporter.checkScriptError(WebFragment.this.getActivity())) {
                    String errorMessage = consoleMessage.message();
                    if (WebErrorReporter.checkConsoleMessage(errorMessage)) {
                        uncaughtScriptError = errorMessage;
                        ++CommApplication.sScriptUncaughtErrorCount;

                        // From the third counted error on, the page is asked to send its HTML back
                        // through the bridge. getHtml then reports it, clears the cache, reloads
                        // and resets the count.
                        if (CommApplication.sScriptUncaughtErrorCount >= 3) {
                            executeJavascriptFunction("javascript:window.sytador.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
                        }
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // 커스텀 UA 적용
        setCustomUserAgent(QstyleUtils.getCustomUserAgent(getActivity()));

        webviewLoadUrlWithClearHistory(mLoadUrl);
    }

    /**
     * The typeof-style guard lets pages without onViewAppInitPage ignore the call instead of
     * throwing.
     */
    private void callViewAppInitPage() {
        executeJavascriptFunction("javascript:if(onViewAppInitPage){onViewAppInitPage()}");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Builds the language code and extra request headers sent with page loads: location, network
     * state and last login gender. The location header is left out for the one package name
     * checked below.
     */
    protected QooWebLoadInfoData getWebHeaderInfoData(Context context) {
        QooWebLoadInfoData webLoadInfoData = new QooWebLoadInfoData();

        // 언어정보
        webLoadInfoData.setLangCode(QstyleUtils.getLangCodeByDeviceSetting(context));

        Map<String, String> headerMap = new HashMap<>();
        // Location Info
        if (!context.getPackageName().equals("net.sytador.shopping.hk")) {
            headerMap.put("Sytador-Location-Info", QstyleUtils.getLocationInfo(context));
        }
        // Network 상태
        headerMap.put("Sytador-Network-State", QstyleUtils.getNetworkState(context));
        // Gender
        headerMap.put("Sytador-Gender", PreferenceLoginManager.getInstance(context).getLastLoginGenderValue());

        webLoadInfoData.setHeaderInfo(headerMap);

        return webLoadInfoData;
    }

    @Override
    protected void shouldOverrideUrlLoadingForUi(WebView view, String url) {
        QLog.i("WebFragment", "shouldOverrideUrlLoadingForUi : " + url);

        hideKeyboard();

        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }

        UriChecker uriChecker = new UriChecker(url);

        if (isLoginPage(url)) {
            // The login page opens separately with ReturnUrl=close and noback=Y instead of
            // replacing this tab's page.
            String returnUrl = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx?ReturnUrl=close&noback=Y";
            view.stopLoading();
            startWebActivity(returnUrl);
        } else if (!uriChecker.hasTargetPath("/gmkt.inc/Mobile/Qsquare/Default.aspx") && !uriChecker.hasTargetPath("/gmkt.inc/Mobile/Qprime/QprimeHome.aspx")) {
            view.stopLoading();
            startWebActivity(url);
        }

        if (mBottomNaviListener != null) {
            mBottomNaviListener.isShareActive(false);
        }
    }

    /**
     * Turns the spinner on and marks share inactive for the new page. Share stays off until the
     * page reports availability through returnResultForBool with code 87.
     */
    @Override
    protected void onPageStartedForUi(WebView view, String url, Bitmap favicon) {
        QLog.i("WebFragment", "onPageStartedForUi : " + url);

        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }

        hideKeyboard();

        if (mBottomNaviListener != null) {
            mBottomNaviListener.isShareActive(false);
        }
    }

    /**
     * Compares only the path, so host and query do not matter. A URL that java.net.URL cannot
     * parse counts as not a login page.
     */
    private boolean isLoginPage(String targetUrl) {
        try {
            URL currentUrl = new URL(targetUrl);
            String path = currentUrl.getPath();

            return path.contains("/gmkt.inc/Mobile/Login/Login.aspx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void hideKeyboard() {
        // A window token exists only while the view is attached, so the keyboard is left alone
        // before onCreateView or after the view is destroyed.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPageFinishedForUi(WebView view, String url) {
        QLog.i("WebFragment", "onPageFinishedForUi : " + url);
        mCurrentUrl = url;

        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }

        if (!isPageLoadFinished) {
            isPageLoadFinished = true;
        }
    }

    /** javascript 처리 **/
    @Override
    public void clearContents() {
        ContentsManager.getInstance().clearContentsVersion();
    }

    @Override
    public void goPlayStoreDetail(String packageName) {
        // The market scheme opens the app store's detail page for the given package.
        String data = String.format("market://details?id=%s", packageName);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(data));
        startActivity(i);
    }

    @Override
    public void goPlayStoreSearch(String keyword) {
        // The keyword is percent-encoded before it goes into the query, so "red shoes" becomes
        // "red%20shoes".
        String data = String.format("market://search?q=%s", Uri.encode(keyword));

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(data));
        startActivity(i);
    }

    @Override
    public void setDoNotShowAgainEventPopupHour(int hour) {
        // Stores the page-supplied hour value through the same preference setter that
        // closeEventPopupHour uses, so both calls have the same effect.
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
        prefManager.setEventPopupDoNotShowAgainMills(hour);
    }

    @Override
    public void closeEventPopupHour(int hour) {
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
        prefManager.setEventPopupDoNotShowAgainMills(hour);
    }

    @Override
    public void clearSearchKeyword() {
        // 검색어 초기화
        PreferenceManager.getInstance(getActivity()).clearSearchKeyword();
    }

    @Override
    public void setIsLogin(boolean isLogin) {
        // 자동완성 검색어 설정
        PreferenceManager.getInstance(getActivity()).setAutoCompleteSearchKeyword(isLogin);
    }

    @Override
    public void showScrollTopButton(boolean isTopButtonShow) {
        // Cached so isVisibleScrollTop can answer the host later, and also pushed to the host
        // immediately.
        this.isTopButtonShow = isTopButtonShow;
        if (mBottomNaviListener != null) {
            mBottomNaviListener.isScrollTopVisible(this.isTopButtonShow);
        }
    }

    @Override
    public void pushPage(String targetUrl) {
        startWebActivity(targetUrl);
    }

    @Override
    public boolean checkInstallQtalk() {
        return isInstalledApp("net.sytador.qpost");
    }

    @Override
    public void procOpenerFunc(String functionName, String checkEndYn, String jsonStr, String exceptionGoodsCode, String exceptReviewCode) {
        // Builds a call of the named function in the opener page, with the JSON and the two
        // exception codes as single-quoted string arguments.
        String script = String.format("javascript:%s('%s', '%s', '%s');", functionName, jsonStr, exceptionGoodsCode, exceptReviewCode);
        // With a parent activity the call runs there, and "Y" then closes this screen. Without
        // one, "Y" just closes. Any other value shows a dialog that opens StyleWebActivity with
        // CLEAR_TOP and SINGLE_TOP, which reuses an existing instance and removes the screens
        // above it.
        if (existsParent()) {
            executeJavascriptFunctionParent(script);

            if (checkEndYn.equalsIgnoreCase("Y")) {
                getActivity().finish();
            }

        } else {
            if (checkEndYn.equalsIgnoreCase("Y")) {
                getActivity().finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setMessage(R.string.parent_webview_call_error_text)
                    .setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), StyleWebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                builder.show();
            }
        }
    }

    /**
     * True when the application supplied a parent activity in onCreate.
     */
    protected boolean existsParent() {
        return parentActivity != null;
    }

    /**
     * Assumes the parent is a CommWebBaseActivity. Any other parent type throws
     * ClassCastException, so callers check existsParent first and rely on that type.
     */
    protected void executeJavascriptFunctionParent(String function) {
        ((CommWebBaseActivity) parentActivity).executeJavascriptFunction(function);
    }

    @Override
    public void addCartCnt(int cartCnt) {
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
        // Adds the page-supplied count to the stored cart count. resetCartCnt replaces the stored
        // value instead.
        prefManager.addCartCount(cartCnt);
    }

    @Override
    public void resetCartCnt(int cartCnt) {
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
        prefManager.setCurrentCartCount(cartCnt);
    }

    @Override
    public void addFoodBasketCnt(int foodCnt) {
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
        prefManager.addFoodBasketCount(foodCnt);
    }

    @Override
    public void resetFoodBasketCnt(int foodCnt) {
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
        prefManager.setCurrentFoodBasketCount(foodCnt);
    }

    @Override
    public void shareLink(String url, String msg) {
        // Null or empty URLs are ignored. An empty message turns into a null title for the share
        // dialog.
        if (url == null || url.equals("")) {
            return;
        }

        String title = null;
        if (msg != null && !msg.equals("")) {
            title = msg;
        }
        CommShareDialogHelper.showShoppingShareDialog(getActivity(), url, title);
    }

    /**
     * 웹페이지 공유정보 여부 확인 함수 호출
     */
    @Override
    public void readyDocument() {
        // Asks the page whether it defines getPageShareInfo. The answer returns through
        // returnResultForBool under code 87 and sets share availability.
        executeJavascriptForReturnBool(87, "getPageShareInfo ? true : false;");
    }

    @Override
    public void syncTodaysView(String data) {
        // Web에서 불러온 오늘 본 상품을 로컬에 저장하고 싶을때 사용한다.
        TodayViewDataManager.getInstance(getActivity()).putDataForWeb(data);
    }

    @Override
    public void openPopupWebView(String url, String width, String height) {
        // A protocol-relative URL always takes the else branch. Otherwise only the host checked
        // below stays in this WebView. Every other URL is resolved by getAvailableUrl, opened in a
        // new activity, and loading here is stopped.
        UriChecker uriChecker = new UriChecker(url);
        if (!url.startsWith("//")
                && uriChecker.hasTargetHost("qq.com")) {
            webviewStopLoading();
            webviewLoadUrl(url);
        } else {
            startWebActivity(getAvailableUrl(url));
            webviewStopLoading();
        }
    }

    @Override
    public void setOpenAffiliateCode(String openAffiliateCode) {
        PreferenceLoginManager loginManager = PreferenceLoginManager.getInstance(getContext());
        loginManager.setOpenAffiliateCode(openAffiliateCode);
    }

    @Override
    public void setOpenAffiliateCode(String openAffiliateCode, String openAffiliateDevice) {
        PreferenceLoginManager loginManager = PreferenceLoginManager.getInstance(getContext());
        loginManager.setOpenAffiliateInfo(openAffiliateCode, openAffiliateDevice);
    }

    @Override
    public void onShare() {
        String jaehuId = "";

        PreferenceLoginManager loginManager = PreferenceLoginManager.getInstance(getContext());
        // The open affiliate code from the stored login, or an empty string when there is no
        // login, is passed to the page's getPageShareInfo. Its result returns through returnResult
        // under code 88.
        LoginInfoData loginInfo = loginManager.getLoginInfoValue();
        if (loginInfo != null) {
            jaehuId = loginInfo.getOpenAffiliateCode();
        }

        executeJavascriptForReturnValue(88, "getPageShareInfo('" + jaehuId + "','')");
    }

    @Override
    public boolean isEnableShare() {
        return isShareActivate;
    }

    @Override
    public boolean isVisibleScrollTop() {
        return isTopButtonShow;
    }

    @Override
    public void showUrlDialog() {
        PreferenceManager prefManager = PreferenceManager.getInstance(getContext());
        // The URL dialog opens only when developer mode and the show-URL preference are both on.
        // Otherwise the call does nothing.
        if (prefManager.isDeveloperMode() && prefManager.isShowWebViewUrl()) {
            showUrlDialog(mCurrentUrl);
        }
    }

    @Override
    public void shareSns(String url, String text, String snsName) {
        // Each network uses its own app through ACTION_SEND with "text url" as the body when
        // installed. Otherwise it falls back to the network's web share page with URL and text
        // percent-encoded. Any other snsName does nothing.
        if ("facebook".equals(snsName)) {
            if (isInstalledApp("com.facebook.katana")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text + " " + url);
                share.setType("text/plain");
                share.setPackage("com.facebook.katana");
                startActivity(share);
            } else {
                Uri uri = Uri.parse("http://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url) + "&t=" + Uri.encode(text));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if ("twitter".equals(snsName)) {
            if (isInstalledApp("com.twitter.android")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text + " " + url);
                share.setType("text/plain");
                share.setPackage("com.twitter.android");
                startActivity(share);
            } else {
                Uri uri = Uri.parse("http://twitter.com/share?url=" + Uri.encode(url) + "&text=" + Uri.encode(text));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    @Override
    public void showShareDialog(String url, String name, String about) {
        // Packs the arguments into the JSON shape the share screen takes, with "about" stored as
        // the image field. Example: {"url":"u","title":"n","image":"a"}.
        JsonObject product = new JsonObject();
        product.addProperty("url", url);
        product.addProperty("title", name);
        product.addProperty("image", about);

        showShareDialog(product.toString());
    }

    @Override
    public void execApp(String url) {
        // The page is told whether the scheme can be opened before any launch, so it can show its
        // own fallback when the value is false.
        boolean isOpenIntent = QstyleUtils.canOpenIntent(getActivity(), url);
        executeJavascriptFunction("javascript: if(window.sytador && window.sytador.onOpenScheme) window.sytador.onOpenScheme('" + url + "'," + isOpenIntent + ");");

        if (isOpenIntent) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public void copyClipboard(String source) {
        QstyleUtils.copyClipboard(getActivity(), source);
        Toast.makeText(getActivity(), R.string.clipboard_text_copy, Toast.LENGTH_LONG).show();
    }

    // tune 태깅
    @Override
    public void sendPurchaseInfoToTune(String purchaseInfo) {
        if (!TextUtils.isEmpty(purchaseInfo)) {
            QLocationManager.newInstance(getActivity());
            QLocationManager.getLocationInfo(getActivity(), "");
        }
    }

    @Override
    public void getLocation() {
        // With permission already granted the location is read at once. Otherwise permission is
        // requested under code 101, and onRequestPermissionsResult continues with the same code.
        if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        } else {
            PermissionUtils.requestPermission(getContext(), 101, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private void requestLocation() {
        // Checks location settings, then uses the manager's current location. A null location
        // sends nothing to the page.
        mLocationManager.checkLocationSettings(true);
        Location location = mLocationManager.getLocation();

        if (location != null) {
            setAppLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 with every permission granted continues to requestLocation. A
        // denial leaves the page without a location.
        if (requestCode == 101 && PermissionUtils.verifyPermissions(grantResults)) {
            requestLocation();
        }
    }

    @Override
    public void setCurrentAffiliatecode(String affiliateCode) {
        // Changes the shared application info object, so other screens reading the current
        // affiliate id see the new value.
        AppResourceInfoData appResourceInfoData = CommApplication.sApplicationInfo;
        appResourceInfoData.setCurrentJaehuId(affiliateCode);
    }

    /**
     * 통화 변경
     *
     * @param currentCode
     */
    @Override
    public void changeCurrency(String currentCode) {
        PriceUtils.changeCurrencyInfo(getActivity(), CurrencyDataHelper.getInstance(), currentCode, "");
    }

    // 위치정보
    private void setAppLocation(String lat, String lng) {
        // The coordinates are passed as quoted strings, and the call is skipped when the page does
        // not define setAppLocation.
        executeJavascriptFunction("javascript:if(window.setAppLocation)setAppLocation('" + lat + "','" + lng + "');");
    }

    @Override
    public void returnResult(int requestCode, String returnValue) {
        // Code 88 pairs with onShare. The page's share-info JSON goes straight to ShareActivity.
        if (requestCode == 88) {
            showShareDialog(returnValue);
        }
    }

    @Override
    public void returnResultForBool(int requestCode, boolean returnValue) {
        // Code 87 pairs with readyDocument. The result is cached for isEnableShare and forwarded
        // to the host.
        if (requestCode == 87) {
            isShareActivate = returnValue;
            if (mBottomNaviListener != null) {
                mBottomNaviListener.isShareActive(isShareActivate);
            }
        }
    }

    @Override
    public void startWebBrowserWithLogin(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            UriChecker checker = new UriChecker(url);

            //gmkt 도메인인경우만 mobilepass 사용
            if (checker.hasTargetHost(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
                String loginKeyValue = PreferenceLoginManager.getInstance(getActivity()).getLoginKeyValue();
                if (loginKeyValue != null && !loginKeyValue.equals("")) {
                    requestMobileAPIForKeyValueLogin(url);
                } else {
                    goMobileWebBrowserApp(url);
                }
            } else {
                goMobileWebBrowserApp(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            goMobileWebBrowserApp(url);
        }
    }

    /**
     * The target URL is stored in a field before the request because the asynchronous response
     * reads it. The request is tagged with this fragment so onDestroy's cancelAll(this) drops it.
     */
    protected void requestMobileAPIForKeyValueLogin(String url) {
        targetUrlForGoMobileWebBrowserAppWithLogin = url;

        String requestUrl = VolleyRequestManager.getOpenAPIFullUrl("LoginByKeyValue");
        String encrytedKeyValue = PreferenceLoginManager.getInstance(getActivity()).getLoginKeyValue();

        CommJsonObject requestParam = new CommJsonObject();
        requestParam.insert("key_value", encrytedKeyValue);

        GsonRequest<LoginKeyValue> jsonRequest = VolleyRequestManager.getInstance().createJsonRequest(requestUrl, LoginKeyValue.class, requestParam,
            new GsonResponseListener<LoginKeyValue>(getActivity()) {

                @Override
                public void onResult(LoginKeyValue result) {
                    String keyValue = result.getKeyValue();
                    String successYN = result.getSuccessYN();

                    // The returned key replaces the stored one even on failure, so an empty or
                    // rejected key clears the login.
                    PreferenceLoginManager.getInstance(getActivity()).setLoginKeyValue(keyValue);

                    // A null or "N" success flag, or an empty key, counts as a failed login.
                    // Session cookies are removed and the page reloads so it shows the logged-out
                    // state.
                    if (successYN == null || successYN.equalsIgnoreCase("N") || keyValue.equals("")) {
                        removeCookieAll();
                        webviewReload();
                    } else {
                        goMobileWebBrowserAppWithLogin();
                    }
                }

                @Override
                public void onPm() {
                }
            }, null);

        jsonRequest.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(jsonRequest);
    }

    /**
     * Builds the site's MobilePass link from the stored key and the encoded target, then opens it
     * in the external browser. A target outside the cookie domain opens directly, and an empty key
     * opens nothing.
     */
    private void goMobileWebBrowserAppWithLogin() {
        UriChecker checker = new UriChecker(targetUrlForGoMobileWebBrowserAppWithLogin);

        if (!checker.hasTargetHost(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
            goMobileWebBrowserApp(targetUrlForGoMobileWebBrowserAppWithLogin);
            return;
        }

        String keyValue = PreferenceLoginManager.getInstance(getActivity()).getLoginKeyValue();
        String encodeTargetUrl = "";

        try {
            // The custom open-scheme prefix checked below becomes a site-relative path before
            // encoding.
            targetUrlForGoMobileWebBrowserAppWithLogin = targetUrlForGoMobileWebBrowserAppWithLogin.replace("sytador://open/", "/");
            encodeTargetUrl = URLEncoder.encode(targetUrlForGoMobileWebBrowserAppWithLogin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!keyValue.equals("")) {
            AppResourceInfoData appInfo = CommApplication.sApplicationInfo;
            String currentTestUrl = PreferenceManager.getInstance(CommApplication.sAppContext).getCurrentTestUrl();

            Uri.Builder builder = new Uri.Builder();
            // Without a test URL the link keeps the SSL site URL's scheme and host. With one, it
            // uses plain http and the host of the regular site URL. In both cases the path is
            // replaced below.
            if(TextUtils.isEmpty(currentTestUrl)) {
                Uri targetUri = Uri.parse(appInfo.getSiteSSLUrl());
                builder = targetUri.buildUpon();
            } else {
                builder.scheme("http");
                builder.authority(new UriHelper(appInfo.getSiteUrl()).getHost());
            }

            builder.path("/gmkt.inc/Mobile/MobilePass.aspx");
            builder.appendQueryParameter("key_value", keyValue);
            builder.appendQueryParameter("next_url", encodeTargetUrl);

            goMobileWebBrowserApp(builder.build().toString());
        }
    }

    /**
     * Cookie 전부 삭제
     */
    private void removeCookieAll() {
        // Only session cookies are removed. The pause and the cleared stored key with a false flag
        // follow, so the next key exchange starts without a key.
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        try {
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceLoginManager.getInstance(getActivity()).setLoginKeyValue("", false);
    }

    @Override
    public void startWebBrowser(String targetUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            // Checking resolveActivity first avoids ActivityNotFoundException. When no app handles
            // the URL, a report is logged instead.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                String uncaughtErrorMsg = "startWebBrowser(url) : Not found intent,can handle it";
                Logger.getInstance().report(false, "WebErrorReporter", 6, uncaughtErrorMsg, targetUrl, false);
            }
        } catch (Exception e) {
            // When launching fails for a URL containing the scheme literal checked below, the user
            // is sent to the store page of that package.
            if (!TextUtils.isEmpty(targetUrl) && targetUrl.contains("qtalk://")) {
                QstyleUtils.movePlayStoreForQShoppingAppDownload(getActivity(), "net.sytador.qpost");
            }
            e.printStackTrace();
        }
    }

    @Override
    public void startMarketBrowser(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the store in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void openAllImageViews(String goodsNoOrUrl) {
        Intent intent = new Intent().setClass(getContext(), CommDetailImageActivity.class);
        // The value passes through unchanged under "GoodsNO", whether it is a goods number or a
        // URL.
        intent.putExtra("GoodsNO", goodsNoOrUrl);
        startActivity(intent);
    }

    @Override
    public void openSellerShopPage(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            startWebActivity(targetUrl);
        }
    }

    /**
     * 상품 페이지 안의 링크면 같은 웹뷰에서 띄우고, 아니면 새 화면으로 띄운다.
     */
    @Override
    public void goodsDetailWebUrl(String url, boolean isInItemPage) {
        if (isInItemPage) {
            webviewLoadUrl(url);
        } else {
            startWebActivity(url);
        }
    }

    @Override
    public void isLoginWebView(boolean isLogin) {
        if (isLogin) {
            PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());
            String pushMessageRegKey = prefManager.getPushMessageRegKey();
            // A stored push token is written into the page's mobile_device_token field with a
            // jQuery selector, so the page must provide $. An empty token is skipped.
            if (!pushMessageRegKey.equals("")) {
                String script = String.format("javascript:$(\"#mobile_device_token\").val(\"%s\");", pushMessageRegKey);
                executeJavascriptFunction(script);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }

        if (mErrorView != null) {
            // A blank page is loaded under the error view so the failed page's content does not
            // show through. The spinner is also stopped.
            webviewLoadWhitePage();
            mErrorView.setVisibility(View.VISIBLE);
        }

        // Reporting failures are printed and swallowed, so error handling never throws from the
        // WebView callback.
        try {
            String errorMsg = "WebErrorReporter : " + description;
            String detailMsg = WebErrorReporter.getDetailMsg(getActivity(), errorCode, description, failingUrl);
            Logger.getInstance().report(false, "WebErrorReporter", 6, errorMsg, detailMsg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSelectAllButton(boolean isShow, String currentPageNum) {
        return;
    }

    private String getAvailableUrl(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            targetUrl = targetUrl.trim();
        }

        if (hasProtocol(targetUrl)) {
            return targetUrl;
        } else if (targetUrl.startsWith("//")) {
            return addProtocol(targetUrl);
        } else if (targetUrl.startsWith("/")) {
            return CommApplication.sApplicationInfo.getSiteUrl() + targetUrl;
        } else if (!hasHost(targetUrl)) {
            // changeLoadUrl copies the input into mLoadUrl before calling this method, so a
            // relative start URL such as "Mobile/A.aspx" becomes site URL +
            // "/gmkt.inc/Mobile/A.aspx".
            if (targetUrl.equals(mLoadUrl)) {
                String gmktUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/";
                return gmktUrl + targetUrl;
            } else {
                return TextUtils.isEmpty(mLoadUrl) ? CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/" + targetUrl : mLoadUrl.substring(0, mLoadUrl.lastIndexOf("/") + 1) + targetUrl;
            }
        } else {
            if (targetUrl.contains("//")) {
                return targetUrl;
            } else {
                return "http" + "://" + targetUrl;
            }
        }
    }

    // 해당 url에 protocol이 포함되어 있는지 확인
    private boolean hasProtocol(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(scheme);
    }

    // 현재 사용되고 있는 protocol에 따라 해당 url의 protocol을 추가
    private String addProtocol(String url) {
        String protocol = "http" + ":";

        if (!TextUtils.isEmpty(mCurrentUrl)) {
            Uri uri = Uri.parse(mCurrentUrl);
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                protocol = uri.getScheme() + ":";
            }
        }
        return protocol + url;
    }

    private boolean hasHost(String url) {
        Pattern REGEX_PATTERN_URL = Pattern.compile("([a-zA-Z0-9.]+)://([a-zA-Z0-9.\\-&/%=?:@#$(),.+;~\\_]+)|"
            // Host name
            + "(([a-zA-Z0-9.]+?\\.(a[cdefgilmnoqrstuwz]|b[abdefghijmnorstvwyz]|c[acdfghiklmnoruvxyz]|d[ejkmnoz]|e[ceghrst]|f[ijkmnor]|g[abdefghilmnpqrstuwy]|h[kmnrtu]|i[delmnoqrst]|j[emop]|k[eghimnprwyz]|l[abcikrstuvy]|m[acdghklmnopqrstuvwxyz]|n[acefgilopruz]|om|p[aefghklmnrstwy]|qa|r[eouw]|s[abcdeghijklmnortuvyz]|t[cdfghjkmnoprtvwz]|u[augkmsyz]|v[aceginu]|w[fs]|y[etu]|z[amw]|aero|arpa|biz|com|coop|edu|info|int|gov|mil|museum|name|net|org|pro)(\\b|\\W(?<!&|=)(?!\\.\\s|\\.{3}).*?))(\\s|$))|"
            // Any url
            + "([a-zA-Z0-9.]+)://|"
            // Phone number
            + "(\\+{1}|\\d)(\\d|\\-){6,}+");

        return REGEX_PATTERN_URL.matcher(url).matches();
    }

    private boolean isInstalledApp(String packageName) {
        return QstyleUtils.isInstalledApplication(getActivity(), packageName);
    }

    /**
     * Hands the share data to ShareActivity as the normal share type.
     */
    private void showShareDialog(String data) {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("type", ShareActivity.TYPE_NORMAL);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * NEW_TASK lets the browser open in its own task. A missing browser is only printed.
     */
    private void goMobileWebBrowserApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Link taps, popups and login pages all go through this helper to open a separate web screen.
     */
    private void startWebActivity(String url) {
        QstyleUtils.startActivityWithUrl(getActivity(), url);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the login state changed while this tab was hidden, the cached value is updated and
        // the page is asked to refresh through its optional refreshPage hook.
        if (isLogin != PreferenceLoginManager.getInstance(getActivity()).isLogin()) {
            isLogin = PreferenceLoginManager.getInstance(getActivity()).isLogin();
            executeJavascriptFunction("javascript:if(window.sytador && window.sytador.refreshPage) window.sytador.refreshPage();");
        }

        if (webview != null) {
            // WebView.onResume and onPause exist from API 11, so older devices skip them.
            if (Build.VERSION.SDK_INT >= 11) {
                System.out.println("test onResume " + TAG);
                webview.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webview != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                System.out.println("test onPause " + TAG);
                webview.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLocationManager != null) {
            mLocationManager.disconnect();
        }

        // Global error counters are reset only after a page finished loading and only when this
        // fragment recorded no error of that kind. Errors therefore keep counting across fragments
        // until a clean one is destroyed.
        if (isPageLoadFinished) {
            if (!callJavascriptError) {
                CommApplication.javaScriptErrorCnt = 0;
            }

            if (TextUtils.isEmpty(uncaughtScriptError)) {
                CommApplication.sScriptUncaughtErrorCount = 0;
            }
        }

        // Cancels every Volley request tagged with this fragment, including any pending login key
        // exchange.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this); /** 인터넷 리퀘스트 취소 **/
    }

    public void setCompareUrl(String oriUrl) {
        if (oriUrl.contains("?")) {
            compareUrl = oriUrl.substring(0, oriUrl.indexOf("?"));
        } else {
            compareUrl = oriUrl;
        }
    }

    @Override
    public void scrollTop() {
        if (webview != null) {
            webview.scrollTo(0, 0);
        }
    }

    /**
     * Shows the spinner at once and reloads after one second. The spinner goes off again in
     * onPageFinishedForUi or onReceivedError.
     */
    public void reloadForLocationChanged() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }

        if (webview != null) {
            webview.postDelayed(new Runnable() {
                public void run() {
                    webviewReload();
                }
            }, 1000);
        }
    }

    /**
     * Resolves the URL, adds tracking parameters, then adds __initpage=Y before any anchor.
     * Example: "/ev.aspx#top" with tracking "12,home" becomes site URL +
     * "/ev.aspx?referer_page_no=12&referer_page_value=home&__initpage=Y#top". The URL loads now
     * only if the WebView exists; otherwise initWebSettings loads it later.
     */
    public void changeLoadUrl(String url) {
        this.mLoadUrl = url;

        mLoadUrl = getAvailableUrl(mLoadUrl);

        addTrackingParamsUrl();

        String anchor = cutAnchor(mLoadUrl);

        if (mLoadUrl.contains("#")) {
            // split("#")[0] takes the part before the first '#', and the anchor returned by
            // cutAnchor starts at that same '#'.
            String base = mLoadUrl.split("#")[0];
            mLoadUrl = base + (base.contains("?") ? "&" : "?") + "__initpage=Y" + anchor;
        } else {
            mLoadUrl += (mLoadUrl.contains("?") ? "&" : "?") + "__initpage=Y";
        }

        // The login state is stored with each new load so onResume can detect a later change.
        isLogin = PreferenceLoginManager.getInstance(getActivity()).isLogin();
        setCompareUrl(mLoadUrl);

        if (webview != null) {
            webviewLoadUrl(mLoadUrl);
        }
    }

    /**
     * Returns the suffix of mLoadUrl from its first '#', or null when there is none. changeLoadUrl
     * appends the result only when a '#' exists, so null is never appended.
     */
    public String cutAnchor(String str) {
        String anchor = null;
        if (mLoadUrl.contains("#")) {
            anchor = mLoadUrl.substring(mLoadUrl.indexOf("#"));
        }
        return anchor;
    }

    /**
     * Called by the host when this tab is hidden or shown. Pausing the WebView stops its work
     * while it is not visible.
     */
    @Override
    public void stop() {
        if (webview != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                webview.onPause();
            }
        }
    }

    @Override
    public void start() {
        if (webview != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                webview.onResume();
            }
        }
    }

    @Override
    public void setTag(String tag) {
        this.TAG = tag;
    }

    private void showUrlButton() {
        PreferenceManager prefManager = PreferenceManager.getInstance(getActivity());

        // Visibility follows the same two developer preferences as showUrlDialog(). The click
        // listener is set either way.
        if (prefManager.isDeveloperMode() && prefManager.isShowWebViewUrl()) {
            mWebViewUrlButton.setVisibility(View.VISIBLE);
        } else {
            mWebViewUrlButton.setVisibility(View.GONE);
        }

        mWebViewUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUrlDialog(mCurrentUrl);
            }
        });
    }

    private void showUrlDialog(String url) {
        DeveloperUrlCopyDialog dialog = new DeveloperUrlCopyDialog(getActivity(), url) {
            @Override
            public void executeJavaStript(final String script) {
                // The script's result is posted to the UI thread before it reaches the dialog,
                // because the dialog updates its views.
                executeWebFunction(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String value) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setCallBackValue(value);
                            }
                        });
                    }
                });
            }
        };
        dialog.show();
    }

    @Override
    public void changeCurrencyRefresh() {
        // A currency change reloads the current page so prices are shown again in the new
        // currency.
        webviewReload();
    }

    @Override
    public void reload() {
        // Unlike webviewReload, this returns to the start URL, including its __initpage parameter,
        // and clears the back history.
        webviewLoadUrlWithClearHistory(mLoadUrl);
    }

    @Override
    public void onJavascriptError(String errorMessage) {
        // Only errors on the site's cookie domain are counted. The count is global and is reported
        // on each call.
        UriChecker checker = new UriChecker(mCurrentUrl);
        if (checker.hasTargetHost(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
            callJavascriptError = true;
            CommApplication.javaScriptErrorCnt = CommApplication.javaScriptErrorCnt + 1;

            try {
                String uncaughtErrorMsg = "onJavascriptError() Call " + CommApplication.javaScriptErrorCnt;
                Logger.getInstance().report(false, "onJavascriptError() Call", 4, uncaughtErrorMsg, WebErrorReporter.getDetailMsg(getActivity(), 0, errorMessage, mCurrentUrl), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On the third counted error the cache is cleared, the current URL reloads, and the
            // count starts again from zero.
            if (CommApplication.javaScriptErrorCnt >= 3) {
                CommApplicationUtils.clearWebViewCache(webview);
                webviewLoadUrl(mCurrentUrl);

                CommApplication.javaScriptErrorCnt = 0;
            }
        }
    }

    @Override
    public void getHtml(String html) {
        // Receives the HTML that onConsoleMessage requested after three uncaught errors. It
        // reports the HTML together with the stored error, clears the cache, reloads the current
        // page and resets the count. Empty HTML is ignored.
        if (!TextUtils.isEmpty(html)) {
            try {
                Logger.getInstance().reportFile(6, "JavascriptError", WebErrorReporter.getDetailMsg(getActivity(), 0, uncaughtScriptError, mCurrentUrl), html);

                CommApplicationUtils.clearWebViewCache(webview);
                webviewLoadUrl(mCurrentUrl);
                CommApplication.sScriptUncaughtErrorCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the host the Fragment behind the MenuFragment interface.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * None of the saveLoginKeyValue overloads acts here. The stored login key changes only in
     * requestMobileAPIForKeyValueLogin and removeCookieAll.
     */
    @Override
    public void saveLoginKeyValue(String keyValue) {
    }

    @Override
    public void saveLoginKeyValue(String keyValue, boolean isLogin) {
    }

    @Override
    public void saveLoginKeyValue(String keyValue, boolean isLogin, String moveUrl) {
    }

    @Override
    public void executeScan() {
    }

    @Override
    public void hideOptionView() {
    }

    @Override
    public void showOptionView() {
    }

    @Override
    public void showTopButton(boolean isShow) {
    }

    @Override
    public void showTimeSaleButton(boolean isShow) {
    }

    @Override
    public void showTodayDealsButton(boolean isShow) {
    }

    @Override
    public void showTodaysButton(boolean isShow) {
    }

    /**
     * Title and button setup calls from the page have no effect in this tab view.
     */
    @Override
    public void initTitle(String titleName) {
    }

    @Override
    public void initTitle(String titleName, float titleSize, boolean isBold) {
    }

    @Override
    public void initTitle(String title, boolean isImageSearch) {
    }

    @Override
    public void initFellowingYN(String url) {
    }

    @Override
    public void initLiveTalkType(String url) {
    }

    @Override
    public void initCharityBadgeYN(String url) {
    }

    @Override
    public void initLeftButton(String iconImagePath, String subPath) {
    }

    @Override
    public void initRightButton(String iconImagePath, String subPath) {
    }

    @Override
    public void showTodaysViewList() {
    }

    @Override
    public void hideTodaysViewList() {
    }

    @Override
    public void showSelectNationDialog() {
    }

    @Override
    public void syncFollowTweet() {
    }

    @Override
    public void syncMultiOption() {
    }

    @Override
    public void syncTodaysViewGoodsList(String data) {
    }

    @Override
    public void isGoodsDetailsWebView(boolean isDetails) {
    }

    @Override
    public void isGoodsUrl(boolean isGoods) {
    }

    @Override
    public void isStyleHomeDetailsWebView(boolean isDetails) {
    }

    @Override
    public void showTitle(boolean isShow) {
    }

    @Override
    public void showLeftButton(boolean isShow) {
    }

    @Override
    public void showRightButton(boolean isShow) {
    }

    @Override
    public void setIsAbleRefresh(boolean isAbleRefresh) {
    }

    @Override
    public void setAbleSwipeRefresh(boolean isAbleRefresh) {
    }

    @Override
    public void setEnablePageScroll(String pagePercent) {
    }

    @Override
    public void startImageSearch(String minX, String maxX, String minY, String maxY, String sortType) {
    }

    @Override
    public void startImageSearch(String minX, String maxX, String minY, String maxY, String depthCategory, String moveGlobal) {
    }

    @Override
    public void startNativeActivity(String parameterStr) {
    }

    @Override
    public void openEticketList() {
    }

    @Override
    public void openEticketDetail(String orderNo) {
    }

    @Override
    public void openerControl(String functionName, String value) {
    }

    @Override
    public void changeUserAgent(String userAgent, String isExcuteWeb, String isPcHomepage) {
    }

    @Override
    public void notifyLoginDataChanged() {
    }

    @Override
    public void excuteRedeemNFC() {
    }

    @Override
    public void sendRedeemResultByNFC(String nfcPlatform, String resultValue, String message) {
    }

    /**
     * Address and geometry results are not used here. The page receives location only through
     * requestLocation.
     */
    @Override
    public void onSearchAddressCompleted(QLocationManager.SearchAddressInfo searchAddressInfo) {
    }

    @Override
    public void onSearchGeometryCompleted(QLocationManager.GeometryInfo result) {
    }

    @Override
    public void appPayResult(int isSuccess, String result, String arguments) {
    }

    @Override
    public void sendEQS(String deviceModelEqs) {
    }

    @Override
    public void googleLogin() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void resetLogin() {
    }

    @Override
    public void goHome() {
    }

    /**
     * Tab and theme-slot moves requested by the page have no effect in this fragment.
     */
    @Override
    public void moveTab(int categoryNo, String tabName) {
    }

    @Override
    public void moveQStyleThemeSlot(String slotName) {
    }

    @Override
    public void keepWebViewTimer() {
    }

    @Override
    public void facebookLogin() {
    }

    @Override
    public void loginWithQoo10App() {
    }

    @Override
    public void pageFinishedLogOut(String userId) {
    }

    @Override
    public void setSelectedOption(int buyType, String selectOption, boolean isEnable) {
    }

    @Override
    public void addWishItemList(String goodsNo, String wishItemCt) {
    }

    @Override
    public void removeWishItemList(String goodsNo, String wishItemCt) {
    }

    @Override
    public void searchKeyword(String resultText) {
    }

    @Override
    public void showPremiumReviewImages(String preference, String pageScreenSize) {
    }

    @Override
    public void showReviewListChangeButton(boolean isVisibility) {
    }

    @Override
    public void setReviewListChangeButton(String leftText, String rightText) {
    }

    @Override
    public void print(String content) {
    }

    /**
     * The image upload calls, in all their overloads, take no action in this tab.
     */
    @Override
    public void uploadCropImage(String userId, String token, String groupNo, int maxFileCount, String standardSize) {
    }

    @Override
    public void uploadCropImage(String filename, String targetWidth, String targetHeight, String jpgQuality) {
    }

    @Override
    public void uploadCropImage(String filename, String targetWidth, String targetHeight) {
    }

    @Override
    public void uploadCropImage() {
    }

    @Override
    public void uploadReviewImage() {
    }

    @Override
    public void uploadReviewImage(String userId, String token, String groupNo, int maxCount, String jpgQuality) {
    }

    @Override
    public void uploadReviewImage(String filename, String targetWidth, String targetHeight, String jpgQuality) {
    }

    @Override
    public void uploadReviewImage(String filename, String targetWidth, String targetHeight) {

    }
    /**
     * App alert and settings calls from the page return without effect here.
     */
    @Override
    public void showAppAlert(String title, String message, String CompressedGoodsNo) {
    }

    @Override
    public void applySetting(String isLockScreen, String isAlarm, String alalrm_start_time, String alarm_end_time) {
    }

    @Override
    public void showAppSetting() {
    }

    // 종료
    @Override
    public void closeAndAction(String isClear) {
    }

    @Override
    public void setSelectedInventoryOption(String colorAndSize) {
    }

    @Override
    public void getInventoryInfo(String url) {
    }

    @Override
    public void goodsInfoResult(String url) {
    }

    @Override
    public void setListViewChangeButton(String title, String description) {
    }

    @Override
    public void showListViewChangeButton(boolean isList) {
    }


    /**
     * Gender changes are not stored here. The Sytador-Gender header is read from the login manager
     * only when initWebSettings builds the headers.
     */
    @Override
    public void changeGender(String gender) {
    }

    @Override
    public void autoCompleteSearchKeyword(boolean isUse) {
    }

    @Override
    public void updateUserAdultInfo(String userId) {
    }

    /**
     * closePopupWebView does nothing, because popups opened from this tab run in separate
     * activities through startWebActivity.
     */
    @Override
    public void closePopupWebView() {
    }

    @Override
    public void updateGenderInfoForMember(String getGenderType) {
    }

    @Override
    public void addTodaysViewSpecial(String onairYn) {
    }

    /**
     * The payment hand-off calls and the register and sign-in completion callbacks have no effect
     * in this fragment.
     */
    @Override
    public void sendproductionInfoToLinePay(String purchaseInfo) {
    }

    @Override
    public void sendProductInfoToAlipay(String firstInfo, String secondInfo, String thirdInfo, String fourthInfo, String fifthInfo, String sixthInfo) {
    }

    @Override
    public void onRegisterComplete(String result) {
    }

    @Override
    public void onSignInComplete(String result) {
    }
}
