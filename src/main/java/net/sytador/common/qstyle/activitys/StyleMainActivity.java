/*
 * Hosts the main shopping screen: a web fragment showing the site's home page, framed by a header,
 * a bottom navigation bar, a side menu drawer, a right-hand "today" drawer and a floating event
 * banner. onCreate loads content resources and the home fragment, then init() wires every view,
 * fetches badge counts and acts on any push URL, scheme parameter or deep link in the launch
 * intent. onNewIntent repeats the scheme and deep link handling for later intents. The header
 * address comes from runtime location permission, the geocoder and values saved in
 * PreferenceManager. Volley requests tagged with this activity and the EventBus registration both
 * live until onDestroy.
 */
package net.sytador.common.qstyle.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.CommMainBaseActivity;
import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.jsonentity.qstyle.MyItemCountData;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.newweb.kcp.KcpConstants;
import net.sytador.common.push.TotalMessageHelper;
import net.sytador.common.qstyle.main.floatingevent.FloatingEventView;
import net.sytador.common.qstyle.main.fragments.WebFragment;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.views.BottomNavigationView;
import net.sytador.common.qstyle.views.MainHeaderView;
import net.sytador.common.utils.AppLocationManager;
import net.sytador.common.utils.CommApplicationUtils;
import net.sytador.common.utils.CurrencyDataHelper;
import net.sytador.common.utils.EventBusUtils.QstyleEventObj;
import net.sytador.common.utils.QSimpleGeoCoder;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.StyleSchemeController;
import net.sytador.common.utils.WriteAccessLogger;
import net.sytador.common.utils.dialog.QstyleAlertDialogHelper;
import net.sytador.common.utils.dialog.QstyleDialogConfiguration;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.AppInformationManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.views.AnimationPopupView;
import net.sytador.common.views.QDrawerLayout;
import net.sytador.common.views.TodayDrawerLayout;
import net.sytador.common.zxing.CaptureActivity;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;
import net.sytador.qlibrary.eventbus.EventBus;
import net.sytador.qlibrary.utils.CookieUtils;

public class StyleMainActivity extends CommMainBaseActivity implements WebFragment.BottomNavigationListener {
    public static final String TAG = "MainActivity";
    /**
     * Static handle to the current instance, set in onCreate; the geocoder callback, the
     * not-in-country toast and the QR button reach the activity through it.
     */
    public static Context con;

    /**
     * Currency code seen at the last onResume; a mismatch with the application's current code
     * triggers a price refresh.
     */
    private String mCurrentCurrency = "";
    /**
     * Login state read in init() and kept up to date by onEvent when a "Refresh_Login_info" event
     * arrives.
     */
    private boolean isLogin = false;
    /**
     * Fully qualified name of this class, kept as a string constant.
     */
    public static final String MAIN_ACTIVITY_CLASS_FULL_NAME = "net.sytador.common.qstyle.activitys.StyleMainActivity";

    private MainHeaderView mMainHeaderView;
    private FragmentManager mFragmentManager;
    private WebFragment mHomeWebFragment;
    private QDrawerLayout mDrawerLayout;
    private TodayDrawerLayout mTodayDrawerLayout;
    private SideView mSideMenuView;
    private TodayListView mTodayListView;
    private FloatingEventView mFloatingEventView;
    private BottomNavigationView mBottomNavigation;
    private BottomNavigationView bottomView;
    private AppLocationManager mAppLocationManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than savedInstanceState, so the framework restores no earlier
        // fragments and loadMainWebFragment below always builds the home fragment from scratch.
        super.onCreate(null);

        // Registration must come before any event can be posted; onEvent receives QstyleEventObj
        // posts, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.qstyle_activity_main);

        // Set before init() and requestLocation(), whose callbacks and listeners read this static
        // field.
        con = this;
        mAppLocationManager = new AppLocationManager(this);

        PreferenceManager.getInstance(getApplicationContext()).setTrackingData("595", "");

        initContentsAppResource();

        // Runs before init(), so mFragmentManager is still null here; showFragment fetches the
        // support fragment manager itself for that case.
        loadMainWebFragment();

        // This step runs only while the application flag says the app is not running yet, so later
        // main-screen instances leave the session cookie in place.
        if (!CommApplication.sIsAppRunning) {
            // List webview생성 및 쿠키 공유를 위한 url load.
            CommWebViewHolder.loadAppViewTodayUrl(getApplicationContext());
            CommApplicationUtils.removeSessionCookie(); // 세션 쿠키 제거
        }
        WriteAccessLogger.requestTrackingAPI(this, "595", "", "");

        // init() fetches every view, so requestLocation below can bind an address to the header
        // only after this call.
        init();

        QSimpleGeoCoder.getInstance(this).getAddress(1.293194, 103.852374);


        requestLocation();
    }

    /**
     * Chooses between the saved and the live address for the header. Without fine-location
     * permission it asks for it with request code 101 and shows the saved address meanwhile;
     * onRequestPermissionsResult calls back here once the user answers. With permission it starts
     * the location manager, and each fix is reverse-geocoded before the header is updated.
     */
    public void requestLocation() {

        if (!PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.requestPermission(this, 101, Manifest.permission.ACCESS_FINE_LOCATION);

            if (mMainHeaderView != null) {
                mMainHeaderView.bindAddress(getSavedAddress());
            }
        } else {
            if (mAppLocationManager != null) {

                mAppLocationManager.requestLocation(new AppLocationManager.RequestCallback() {

                    @Override
                    public void onLocationChanged(Location location) {
                        // 위도 경도로 주소를 조회해 싱가포르가 아니면 저장된 위치를 보여 줍니다.
                        if (location != null) {
                            // Geocoding answers asynchronously, so the header update is posted
                            // back to the UI thread with runOnUiThread.
                            QSimpleGeoCoder.getInstance(getApplicationContext()).
                                    getAddress(location.getLatitude(), location.getLongitude(),
                                            address ->
                                                    runOnUiThread(() -> {
                                                        if (address != null) {
                                                            // Any country code other than "SG", compared without
                                                            // case, is treated as out of area: a toast is shown
                                                            // and the header falls back to the saved address.
                                                            if (!"SG".equalsIgnoreCase(address.getCountryCode())) {
                                                                QstyleUtils.showToastNotInSingapore(con);

                                                                // If nothing is saved, a fresh APIAddressInfo is
                                                                // bound instead, so the header always gets a
                                                                // non-null object.
                                                                APIAddressInfo defaultAddress = new APIAddressInfo();
                                                                if (PreferenceManager.getInstance(StyleMainActivity.con).isSavedLocation()) {
                                                                    defaultAddress = PreferenceManager.getInstance(StyleMainActivity.con).getSavedLocation();
                                                                }
                                                                // Addresses shown this way are marked type 1, while
                                                                // a live geocoded address below is marked type 0, so
                                                                // MainHeaderView can tell the two sources apart.
                                                                defaultAddress.setType(1);
                                                                mMainHeaderView.bindAddress(defaultAddress);
                                                            } else {
                                                                if (mMainHeaderView != null && address != null) {
                                                                    APIAddressInfo currentAddress = new APIAddressInfo(address);
                                                                    currentAddress.setType(0);
                                                                    mMainHeaderView.bindAddress(currentAddress);
                                                                }

                                                            }
                                                        }
                                                    }));
                        }
                    }

                    @Override
                    public void onLastLocationLoaded(Location lastLocation) {

                    }
                });
            }
        }
    }

    /**
     * Returns the address saved in preferences, or an empty APIAddressInfo when none is stored, so
     * callers can bind the result without a null check.
     */
    private APIAddressInfo getSavedAddress() {
        APIAddressInfo address = new APIAddressInfo();
        if (PreferenceManager.getInstance(getApplicationContext()).isSavedLocation()) {
            address = PreferenceManager.getInstance(getApplicationContext()).getSavedLocation();
        }
        return address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 135 re-checks the location permission: if it is granted now the live lookup
        // runs, otherwise the saved address is shown.
        if (requestCode == 135) {
            if (PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                requestLocation();
            } else {
                if (mMainHeaderView != null) {
                    mMainHeaderView.bindAddress(getSavedAddress());
                }
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            String selectedAddress = data.getStringExtra("selectedLocation");
            APIAddressInfo location = new Gson().fromJson(selectedAddress, APIAddressInfo.class);
            if (mMainHeaderView != null) {
                mMainHeaderView.updateSelectedAddress(location);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code passed to requestPermission in requestLocation. An empty grantResults
        // array, as when the request is interrupted, counts as a denial and falls back to the
        // saved address.
        if (requestCode == 101) {
            if ((grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                requestLocation();
            } else {

                if (mMainHeaderView != null) {
                    mMainHeaderView.bindAddress(getSavedAddress());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        PreferenceManager.getInstance(getApplicationContext()).setTrackingData("595", "");
        // On the first resume mCurrentCurrency still holds its initial value, so the price refresh
        // runs unless the application's code happens to match it.
        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
        // Currency 변경 시 가격 표시 갱신
        if (!mCurrentCurrency.equals(currencyCode)) {
            notifyChangePriceDisplay();
            mCurrentCurrency = currencyCode;
        }
        if (mBottomNavigation != null) {
            mBottomNavigation.onResumeView();
        }

        // Runs before super.onResume().
        ContentsManager.getInstance().updateMultiLangWithCache();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels every request tagged with this activity, as getMyItemCount does, so no response
        // arrives after the views are gone.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);

        if (mMainHeaderView != null) {
            mMainHeaderView.destroyView();
        }
        // Cookies are synced both here and in finish(), so they are written whether the activity
        // ends through finish or is destroyed by the system.
        CookieUtils.syncCookie();
        //location check 중단.
        if(mAppLocationManager != null){
            // Stops the location updates that requestLocation started.
            mAppLocationManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        CookieUtils.syncCookie();
        super.finish();
    }

    /**
     * Order matters: the top and bottom views must exist before initSideMenu, because the bottom
     * bar's showToday handler and the today list's popup listener use the drawer and list views
     * found there. The launch intent is then checked in a fixed order: push URL first, then scheme
     * parameter, then deep link, and each match opens its own web screen.
     */
    private void init() {
        initTopBottomView();
        initHeaderView();
        initExtraView();
        initSideMenu();
        CurrencyDataHelper.getInstance();

        isLogin = PreferenceLoginManager.getInstance(getApplicationContext()).isLogin();

        // Stored here for later showFragment calls; the first call, from onCreate, ran before this
        // assignment.
        mFragmentManager = getSupportFragmentManager();


        // 알림, 카트, 클릭로그
        getMyItemCount();
        // 푸드바구니 개수
        CommWebViewHolder.getFoodBasketCount(countList -> {
            // A non-empty count string is parsed and stored, for example "3" stores 3; a null or
            // empty string stores 0.
            if (countList != null && !TextUtils.isEmpty(countList)) {
                int foodBasketCount = Integer.parseInt(countList);
                PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(foodBasketCount);
            } else {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(0);
            }
        });

        Bundle extra = getIntent().getExtras();
        if (extra != null && extra.containsKey("pushUrl")) {
            String pushUrl = extra.getString("pushUrl");
            if (!TextUtils.isEmpty(pushUrl)) {
                startWebActivity(pushUrl);
            }
        }

        doSchemeAction(getIntent());
        doDeepLinkAction(getIntent().getStringExtra("appIntentUrl"));
    }

    /**
     * Binds the header and the bottom bar. Most bottom buttons open a web screen whose URL is the
     * application's site URL plus a fixed path, so the host always follows the current application
     * info.
     */
    private void initTopBottomView() {
        mMainHeaderView = (MainHeaderView) findViewById(R.id.topNavigation);
        mMainHeaderView.setOnMenuClickListener(mTopMenuClickListener);

        mBottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_layout);
        mBottomNavigation.initMainMenuState();
        mBottomNavigation.setOnButtonClickListener(new BottomNavigationView.ButtonClickListener() {
            @Override
            public void goCategory() {
                String halalTacUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx";
                startWebActivity(halalTacUrl);
            }

            @Override
            public void goFoodBasket() {
                String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx";
                startWebActivity(url);

            }

            @Override
            public void goBack() {
            }

            @Override
            public void share() {
                if (mHomeWebFragment != null)
                    mHomeWebFragment.onShare();
            }

            @Override
            public void goLiveDesk() {
                String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx";
                startWebActivity(url);
            }

            @Override
            public void goQbox() {
                Intent intent = new Intent(getApplicationContext(), QboxActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the Qbox screen forward instead
                // of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }

            @Override
            public void showToday() {
                // Toggles the today drawer. Before it opens, the list is reset to its current tab
                // and given the bottom bar's cart position as the target of its popup animation.
                if (!mTodayDrawerLayout.isDrawerOpen(mTodayListView)) {
                    mTodayListView.initTabWithType(TodayListView.getCurrentTab());
                    mTodayListView.setCartPopupTarget(mBottomNavigation.getCartPosition());
                    mTodayDrawerLayout.openDrawer(mTodayListView);
                } else {
                    mTodayDrawerLayout.closeDrawers();
                }
            }
        });
    }

    private void initExtraView() {
        mFloatingEventView = (FloatingEventView) findViewById(R.id.floating_event_banner_view);
        // Banner info is loaded here and reloaded on the home button and in resetHome, so the
        // banner is refreshed whenever the home screen is shown again.
        mFloatingEventView.loadEventInfo();

        // The banner view is handed to AppInformationManager before the app-info request starts,
        // so the response has a view to update.
        AppInformationManager.getInstance(this).setEventView(mFloatingEventView);
        AppInformationManager.getInstance(this).requestAppInfoData(true);

    }


    private void initSideMenu() {

        bottomView = new BottomNavigationView(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mTodayDrawerLayout = findViewById(R.id.today_drawer_layout);

        // LOCKED_CLOSED stops the user from swiping the side menu open; it can still be opened
        // from code, and SideView gets the drawer layout for that.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new QDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (mSideMenuView == null) {
                    return;
                }
                // Scrolls the side menu back to the top only when the closed drawer is the side
                // menu itself, so it opens at the top next time.
                if (drawerView == mSideMenuView) {
                    mSideMenuView.scrollTop();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        mSideMenuView = (SideView) findViewById(R.id.home_side_view);
        mSideMenuView.setDrawerLayout(mDrawerLayout);
        mSideMenuView.getMenuContents();

        mTodayListView = (TodayListView) findViewById(R.id.today_list_view);
        mTodayListView.setPopupListener(new AnimationPopupView.PopupAnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // When the today list's popup animation ends, the bottom bar plays its cart
                // animation, which links the list's add-to-cart effect with the cart position
                // given in showToday.
                mBottomNavigation.onCartAnim();
            }
        });

        mSideMenuView.setOnCategoryListener(new SideView.OnCategoryClickListener() {

            @Override
            public void onClickCategory(int type) {
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawer(Gravity.START);
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onCloseDrawer() {
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
            }
        });

        // Sets the today list's starting tab once the listeners are in place.
        mTodayListView.setFirstCurrentTab();
    }

    private void initHeaderView() {
    }

    private void initContentsAppResource() {
        try {
            // The listener does nothing, and any exception from the lookup is only printed, so a
            // failed content load never stops onCreate.
            ContentsManager.getInstance().getContentsDirPath(this, "ContentsAppInfo", "Contents.json", new OnContentsManagerListener() {
                @Override
                public <T> void onContentsLoaded(boolean isSuccess, int id, ContentsLoadData contentsLoadData, T object) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment is created only on the first call; later calls, as from the home button, reload
     * the same instance before it is shown again.
     */
    private void loadMainWebFragment() {

        if (mHomeWebFragment == null) {
            String mainUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/Default.aspx";
            mHomeWebFragment = WebFragment.create(mainUrl);
        } else {
            mHomeWebFragment.reload();
        }
        showFragment(mHomeWebFragment);
    }

    /**
     * Called from onResume when the currency code has changed; the currency helper reloads its
     * contents.
     */
    public void notifyChangePriceDisplay() {
        CurrencyDataHelper.getInstance().loadCurrencyContents();
    }

    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // A fragment that is already added and on screen is detached and attached again, which
        // rebuilds its view without swapping it out. Any other fragment replaces the container's
        // content.
        if (!fragment.isHidden() && fragment.isAdded() && fragment.isVisible()) {
            transaction.detach(fragment).attach(fragment).commit();
        } else {

            // Flushes transactions already queued before the replace is built, so the manager's
            // state is current when it runs.
            mFragmentManager.executePendingTransactions();
            transaction.replace(R.id.fragment_container, fragment);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * An empty or null deep link is ignored; any other value is opened as a URL in a web screen.
     */
    private void doDeepLinkAction(String appIntentUrl) {
        if (TextUtils.isEmpty(appIntentUrl))
            return;

        startWebActivity(appIntentUrl);
    }

    /**
     * Header callbacks. Home reloads the home fragment and the event banner; the map screen is
     * started for result with code 200, which onActivityResult handles.
     */
    private MainHeaderView.OnMenuClickListener mTopMenuClickListener = new MainHeaderView.OnMenuClickListener() {
        @Override
        public void onRequestLocation() {
            requestLocation();
        }

        @Override
        public void onHomeClicked() {
            loadMainWebFragment();

            if (mFloatingEventView != null)
                mFloatingEventView.loadEventInfo();
        }

        @Override
        public void onSearchClicked() {

            Intent searchintent = new Intent(StyleMainActivity.this, SearchActivity.class);
            StyleMainActivity.this.startActivity(searchintent);
        }

        @Override
        public void onQRCodeClicked() {
            // Started from the static con field rather than this listener's outer instance.
            con.startActivity(new Intent(con, CaptureActivity.class));
        }

        @Override
        public void onStartMapActivity() {
            Intent intent = new Intent(StyleMainActivity.this, GoogleMapActivity.class);
            startActivityForResult(intent, 200);
        }

        @Override
        public void reLoadPage() {
            if (mHomeWebFragment != null) {
                // Lets the home page reload itself after the header's location changes.
                mHomeWebFragment.reloadForLocationChanged();
            }
        }
    };

    @Override
    public void isShareActive(boolean active) {

    }

    @Override
    public void isScrollTopVisible(boolean visible) {

    }

    /**
     * Does nothing when the intent has no "scheme_info_param" extra. Otherwise the raw parameter
     * goes to StyleSchemeController.init, and the overrides here decide the outcome: _execute
     * opens a non-empty URL, kcpCardPay stores the result URI and sets the flag on the
     * KcpConstants singleton, and the other callbacks do nothing.
     */
    private void doSchemeAction(Intent intent) {
        String param = intent.getStringExtra("scheme_info_param");
        if (param != null) {
            StyleSchemeController schemeController = new StyleSchemeController() {
                @Override
                public void _execute(String actType, String url) {
                    if (!TextUtils.isEmpty(url))
                        startWebActivity(url);
                }

                @Override
                public void kcpCardPay(Uri m_uriResult) {
                    KcpConstants constants = KcpConstants.getInstance();
                    constants.b_type = true;
                    constants.m_uriResult = m_uriResult;
                }

                @Override
                public void appPay(String orderNo, String totalPrice, String productName,
                                      String productNo, String returnUrl, String userId, String buyerEmail, String sellerNo, String version) {
                }

                @Override
                public void appLoginResult(String result, String url) {

                }
            };
            schemeController.init(param);
        }
    }

    /**
     * Every web navigation in this activity passes through here.
     */
    private void startWebActivity(String url) {
        QstyleUtils.startActivityWithUrl(StyleMainActivity.this, url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An "isAppFinish" extra sends the rerun push message and then ends the process and the
        // activity.
        boolean isFinish = intent.getBooleanExtra("isAppFinish", false);
        if (isFinish) {
            sendRerunPush();
            CommApplicationUtils.requestKillProcess(this);
            finish();
        }

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }

        if(mTodayDrawerLayout != null) {
            mTodayDrawerLayout.closeDrawers();
        }

        // Each new intent closes both drawers and refreshes the event banner before the scheme and
        // deep link are handled, so a link opened from outside starts from a clean main screen.
        resetHome();

        doSchemeAction(intent);
        doDeepLinkAction(intent.getStringExtra("appIntentUrl"));
    }

    private void resetHome() {
        if (mFloatingEventView != null)
            mFloatingEventView.loadEventInfo();
    }

    @Override
    public void onBackPressed() {

        // Back first closes the side menu at START, then the today drawer at END, and only when
        // neither is open asks whether to quit.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (mTodayDrawerLayout != null && mTodayDrawerLayout.isDrawerOpen(Gravity.END)) {
            mTodayDrawerLayout.closeDrawers();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        final QstyleDialogConfiguration configuration = new QstyleDialogConfiguration();
        configuration.con = this;
        configuration.title = 0;
        configuration.message = R.string.style_quit_message;
        configuration.leftButtonTitle = R.string.main_quit_ok;
        configuration.rightButtonTitle = R.string.main_quit_cancel;
        // The left button quits: it finishes the activity and then ends the process. The right
        // button has no listener, and cancelable false means the dialog can only be dismissed with
        // a button.
        configuration.leftButtonListener = (dialog, which) -> {
            StyleMainActivity.this.finish();
            requestKillProcess(getApplicationContext());

        };
        configuration.rightButtonListener = null;
        configuration.cancelable = false;
        QstyleAlertDialogHelper.showQstyleDialog(configuration);
    }

    @SuppressLint("NewApi")
    private void requestKillProcess(Context con) {

        // Chooses the shutdown path by platform API level.
        if (android.os.Build.VERSION.SDK_INT < 8) {
            ActivityManager actMng = (ActivityManager) con.getSystemService(ACTIVITY_SERVICE);
            actMng.killBackgroundProcesses(this.getPackageName());
        } else {
            this.moveTaskToBack(true);
            this.finish();
            Process.killProcess(Process.myPid());
            ActivityManager actMng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            actMng.killBackgroundProcesses(this.getPackageName());
        }
    }

    // 알림, 카트
    private void getMyItemCount() {
        // Fetches the badge counts for messages, cart and click log. Without an auth key or saved
        // login info nothing is requested and all three stored counts are reset to 0.
        String authKey = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
        String url = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppMyItemCount_420");

        LoginInfoData loginInfo = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoValue();
        int messageCount = 0;
        int cartCount = 0;
        int logCount = 0;

        if (TextUtils.isEmpty(authKey) || loginInfo == null) {
            PreferenceManager.getInstance(this).setQpostMessageCount(messageCount);
            PreferenceManager.getInstance(this).setCurrentCartCount(cartCount);
            PreferenceManager.getInstance(this).setTalkPostCount(logCount);
            return;
        }

        // The stored "qpostLastReadDate" preference is sent with the request.
        String lastReadDate = PreferenceManager.getInstance(this).getString("qpostLastReadDate");

        CommJsonObject requestData = new CommJsonObject();
        requestData.insert("auth_key", authKey);
        requestData.insert("call_from", "MAIN");
        requestData.insert("last_read_date", lastReadDate);

        GsonRequest<MyItemCountData> request = VolleyRequestManager.getInstance().createJsonRequest(url, MyItemCountData.class, requestData, new GsonResponseListener<MyItemCountData>(getApplicationContext()) {
            @Override
            public void onResult(MyItemCountData response) {
                int messageCount = 0;
                int cartCount = 0;
                int logCount = 0;

                // A null response stores 0 for all three counts, the same values a logged-out user
                // gets.
                if (response != null) {
                    messageCount = response.getMessageCount();
                    cartCount = response.getCartCount();
                    logCount = response.getLogCount();

                    PreferenceManager.getInstance(StyleMainActivity.this).setQpostMessageCount(messageCount);
                    PreferenceManager.getInstance(StyleMainActivity.this).setCurrentCartCount(cartCount);
                    PreferenceManager.getInstance(StyleMainActivity.this).setTalkPostCount(logCount);
                } else {
                    PreferenceManager.getInstance(StyleMainActivity.this).setQpostMessageCount(messageCount);
                    PreferenceManager.getInstance(StyleMainActivity.this).setCurrentCartCount(cartCount);
                    PreferenceManager.getInstance(StyleMainActivity.this).setTalkPostCount(logCount);
                }
            }

            @Override
            public void onPm() {
            }
        }, null);
        // The activity tag lets onDestroy cancel this request with cancelAll(this).
        request.setTag(StyleMainActivity.this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);

    }

    /**
     * Called by EventBus for QstyleEventObj posts while registered. Only "Refresh_Login_info" is
     * handled: the header is updated from the stored login state and isLogin is brought in line
     * with it.
     */
    public void onEvent(QstyleEventObj event) {
        // 로그인 또는 로그 아웃
        if (event.getmEventMethodName().equals("Refresh_Login_info")) {

            boolean login = PreferenceLoginManager.getInstance(getApplicationContext()).isLogin();
            mMainHeaderView.updateLoginState(login);

            if (isLogin != login) {
                isLogin = login;
            }
        }
    }

    /**
     * Wraps the localized message in a one-field JSON object before handing it to
     * TotalMessageHelper; for a message Hi the text is {"ct":"Hi"}.
     */
    private void sendRerunPush() {
        String rePushMessage = "\"ct\":\"" + getRerunPushMassage() + "\"";
        String totalMessage = "{" + rePushMessage + "}";
        TotalMessageHelper messageHelper = TotalMessageHelper.newInstance(this, totalMessage);
        messageHelper.run();
    }

    // requestRePush 용
    private String getRerunPushMassage() {
        // Maps the stored language code to an index in rerun_push_message_list: "ko" is 0, "ja" 2,
        // "zh-cn" 3, "zh-hk" 4, "id" 5, and any other code 1. The array must therefore hold at
        // least six entries; with "fr", for example, entry 1 is returned.
        String languageCode = PreferenceManager.getInstance(getApplicationContext()).getLanguageType();
        String[] reruntPush;
        reruntPush = getResources().getStringArray(R.array.rerun_push_message_list);

        if (languageCode.equals("ko")) {
            return reruntPush[0];
        } else if (languageCode.equals("ja")) {
            return reruntPush[2];
        } else if (languageCode.equals("zh-cn")) {
            return reruntPush[3];
        } else if (languageCode.equals("zh-hk")) {
            return reruntPush[4];
        } else if (languageCode.equals("id")) {
            return reruntPush[5];
        } else {
            return reruntPush[1];
        }
    }
}
