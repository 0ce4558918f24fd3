/*
 * An Android activity that shows the user's Qbox page as a vertical RecyclerView driven by a
 * QBoxAdapter, framed by a header bar, a bottom navigation bar, a locked side drawer and a "today"
 * drawer. It keeps the last known login state in mIsLogin. On each resume it re-reads the stored
 * login and refreshes the adapter only when that state changed. Logged-in users get badge and
 * delivery counts from a network request; logged-out users get the today-viewed item count
 * instead, and a pull-to-refresh repeats the same branch. Banners come from a downloadable
 * contents file, filtered by language, and are pushed into the adapter once parsed. onCreate must
 * build the header and bottom views before init, because init wires the scroll controller and
 * drawer callbacks to them.
 */
package net.sytador.common.qstyle.activitys;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.QBaseActivity;
import net.sytador.common.jsonentity.common.BannerDataList;
import net.sytador.common.jsonentity.common.ContentsLanguage;
import net.sytador.common.jsonentity.common.TodayGoodsData;
import net.sytador.common.jsonentity.qstyle.MyItemCountData;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.qstyle.main.HideShowScrollController;
import net.sytador.common.qstyle.main.ObservableRecyclerView;
import net.sytador.common.qstyle.main.RecyclerPauseOnScrollListener;
import net.sytador.common.qstyle.qbox.QBoxAdapter;
import net.sytador.common.qstyle.qbox.SellerSiteListDataHelper;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.side.today.utils.TodayViewDataManager;
import net.sytador.common.qstyle.views.BottomNavigationView;
import net.sytador.common.qstyle.views.HeaderNavigationView;
import net.sytador.common.utils.ActivityStartListener;
import net.sytador.common.utils.EventBusUtils.QstyleEventObj;
import net.sytador.common.utils.QMathUtils;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.common.views.AnimationPopupView;
import net.sytador.common.views.QDrawerLayout;
import net.sytador.common.views.TodayDrawerLayout;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;

import org.json.JSONObject;

public class QboxActivity extends QBaseActivity implements ActivityStartListener {
    /**
     * Links list scrolling to the bottom bar and the scroll-to-top button; it is created at the
     * end of init and switched off there at once.
     */
    private HideShowScrollController mViewController;
    private SwipeRefreshLayout mRefreshLayout;

    private ImageButton mBtnSetting, mBtnScrollTop;
    private SideView mSideView;
    private QDrawerLayout mSideDrawerLayout;
    private TodayDrawerLayout mDrawerLayout;
    private TodayListView mTodayListView;

    private BottomNavigationView mBottomView;
    private HeaderNavigationView mHeaderNavigationView;
    private ObservableRecyclerView mRecyclerView;
    private QBoxAdapter mQboxAdapter;

    /**
     * Set only in onNewIntent when the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT, and never
     * reset; finish reads it to decide whether to move this task to the front.
     */
    private boolean mIsReordered;
    /**
     * Login state the screen was last built for; onResume compares the stored login against it,
     * and changeLoginState and the adapter's setFinishedLogout overwrite it.
     */
    private boolean mIsLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qstyle_activity_qbox);

        // Order matters: init hands mBottomView and mBtnScrollTop, both set in initBottomView, to
        // the HideShowScrollController, and the today-drawer callbacks use mBottomView.
        initHeaderView();
        initBottomView();
        init();
        // Sent once per creation rather than on every resume.
        requestTrakingAPI("2270", "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Login is read fresh on every resume, so a change made while this activity was in the
        // background is picked up here.
        boolean isLogin = PreferenceLoginManager.getInstance(getApplicationContext()).isLogin();
        // Example: the screen was built logged out (mIsLogin false) and the stored state now reads
        // true, so the adapter gets setViewInfoData(true) and changeLoginState records true; when
        // nothing changed, both steps are skipped.
        if (isLogin != mIsLogin) {
            if (mRecyclerView.getAdapter() != null) {
                ((QBoxAdapter) mRecyclerView.getAdapter()).setViewInfoData(isLogin);
            }

            changeLoginState(isLogin);
        }

        // Seller accounts also load the seller site list; its callback refreshes the adapter's
        // seller data once the list arrives.
        if (isLogin && PreferenceLoginManager.getInstance(getApplicationContext()).isSellerUser()) {
            SellerSiteListDataHelper.getInstance(getApplicationContext()).requestAPI(new SellerSiteListDataHelper.SellerSiteAPIListener() {
                @Override
                public void onSellerSiteAPIReceiver() {
                    mQboxAdapter.updateSellerData();
                }
            });
        }

        if (mBottomView != null) {
            mBottomView.onResumeView();
        }

        // Logged in: badge and delivery counts come from the server. Logged out: only the
        // today-viewed count is refreshed. setFinishedLogout and onRefresh repeat this same
        // branch.
        if (isLogin) {
            requestAPIForMyItemCount();
        } else {
            CommWebViewHolder.getTodaysViewGoodsList(getApplicationContext(), new CommWebViewHolder.TodaysViewListener() {
                @Override
                public void onTodaysViewGoodsList(final String todaysItemList) {
                    // A null or empty list string ends the callback without touching the adapter;
                    // otherwise the count is read from TodayViewDataManager's stored item list,
                    // not from the string passed in.
                    if (TextUtils.isEmpty(todaysItemList)) {
                        return;
                    }
                    final TodayGoodsData itemList = TodayViewDataManager.getInstance(getApplication()).getItemList();
                    if (mRecyclerView.getAdapter() != null) {
                        // The count is held as a string on the item list and converted to int
                        // before the adapter shows it.
                        final int todaysCount = QMathUtils.parseInt(itemList.getItemCountString());
                        ((QBoxAdapter) mRecyclerView.getAdapter()).changeTodaysViewCount(todaysCount);
                    }
                }
            });
        }
    }

    protected void initHeaderView() {
        mHeaderNavigationView = (HeaderNavigationView) findViewById(R.id.header_layout);
        mHeaderNavigationView.setTitleTextView(getResources().getString(R.string.my_page_title));
    }

    protected void initBottomView() {
        mBottomView = (BottomNavigationView) findViewById(R.id.bottom_layout);
        mBottomView.setMenuState("qoo10://qbox");
        // Share is turned off for this screen, and the share() callback below does nothing.
        mBottomView.setShareButtonEnable(false);
        mBottomView.setOnButtonClickListener(new BottomNavigationView.ButtonClickListener() {

            @Override
            public void goBack() {
                finish();
            }

            // Left empty because this activity is the Qbox screen itself.
            @Override
            public void goQbox() {
            }

            @Override
            public void goCategory() {
                // Each bottom-bar destination is the current site URL plus a fixed page path,
                // opened through startWebActivity like every other web page here.
                String strUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx";
                startWebActivity(strUrl);
            }

            @Override
            public void goFoodBasket() {
                String strUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx";
                startWebActivity(strUrl);
            }

            @Override
            public void goLiveDesk() {
                String strUrl = CommApplication.sApplicationInfo.getSiteUrl()
                        + "/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx";
                startWebActivity(strUrl);
            }

            @Override
            public void showToday() {
                // Toggles the today drawer. Before opening, it resets the list to the current tab
                // and gives it the bottom bar's cart position as the popup target, so the popup
                // animation ends on the cart, where onAnimationEnd starts the cart animation.
                if (!mDrawerLayout.isDrawerOpen(mTodayListView)) {
                    mTodayListView.initTabWithType(TodayListView.getCurrentTab());
                    mTodayListView.setCartPopupTarget(mBottomView.getCartPosition());
                    mDrawerLayout.openDrawer(mTodayListView);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }

            @Override
            public void share() {
            }
        });

        mBtnScrollTop = (ImageButton) findViewById(R.id.btn_scroll_top);
        // stopScroll comes first so a running fling does not carry on after the jump to position
        // 0.
        mBtnScrollTop.setOnClickListener(v -> {
            mRecyclerView.stopScroll();
            mRecyclerView.scrollToPosition(0);
        });
    }

    @Override
    public void onEvent(QstyleEventObj qstyleEventObj) {
        // Events are matched by their method-name string; any other name is ignored.
        if (qstyleEventObj.getmEventMethodName().equals("event_action_cart_badge_change")) {
            mBottomView.setBadgeState();
        } else if (qstyleEventObj.getmEventMethodName().equals("event_action_food_basket_badge_change")) {
            mBottomView.setFoodBasketBadgeState();
        }
    }

    private void init() {
        mBtnSetting = (ImageButton) findViewById(R.id.btnSetting);
        mBtnSetting.setOnClickListener(v -> {
            Intent intent = new Intent(QboxActivity.this, StyleSettingActivity.class);
            startActivity(intent);
        });

        mSideDrawerLayout = (QDrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so no swipe can open the side drawer; closeDrawer calls still work.
        mSideDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mSideView = (SideView) findViewById(R.id.side_view);
        mSideView.setDrawerLayout(mSideDrawerLayout);
        mSideView.getMenuContents();
        mSideView.setOnCategoryListener(new SideView.OnCategoryClickListener() {
            @Override
            public void onCloseDrawer() {
                if (mSideDrawerLayout != null)
                    mSideDrawerLayout.closeDrawer(GravityCompat.START);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onClickCategory(int category) {
            }
        });

        mDrawerLayout = (TodayDrawerLayout) findViewById(R.id.today_drawer_layout);
        mTodayListView = (TodayListView) findViewById(R.id.today_list_view);
        mTodayListView.setPopupListener(new AnimationPopupView.PopupAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // When the today list's popup animation finishes, the bottom bar plays its cart
                // animation.
                mBottomView.onCartAnim();
            }
        });

        mRecyclerView = (ObservableRecyclerView) findViewById(R.id.qBoxRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerPauseOnScrollListener(CommApplication.getUniversalImageLoader(),
                true, true));
        // Declares that the RecyclerView's own size may change when adapter content changes.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Anonymous subclass so the adapter can report a login change made from inside the list.
        // It records the new state on the activity and refreshes the today-viewed count, but does
        // not call changeLoginState, so badge and delivery data are not cleared here.
        mQboxAdapter = new QBoxAdapter(this) {
            @Override
            public void setFinishedLogout(boolean isLogin) {
                QboxActivity.this.mIsLogin = isLogin;
                CommWebViewHolder.getTodaysViewGoodsList(getApplicationContext(), new CommWebViewHolder.TodaysViewListener() {
                    @Override
                    public void onTodaysViewGoodsList(final String todaysItemList) {
                        if (TextUtils.isEmpty(todaysItemList)) {
                            return;
                        }
                        final TodayGoodsData itemList = TodayViewDataManager.getInstance(getApplication()).getItemList();
                        if (mRecyclerView.getAdapter() != null) {
                            final int todaysCount = QMathUtils.parseInt(itemList.getItemCountString());
                            ((QBoxAdapter) mRecyclerView.getAdapter()).changeTodaysViewCount(todaysCount);
                        }
                    }
                });
            }
        };
        // The adapter must be attached before loadQboxBanner and changeLoginState, since both
        // reach it through getAdapter() and skip their work when it is null.
        mRecyclerView.setAdapter(mQboxAdapter);

        loadQboxBanner();

        // Seeds mIsLogin, so the first onResume normally finds no change and does not call
        // setViewInfoData.
        changeLoginState(PreferenceLoginManager.getInstance(getApplicationContext()).isLogin());

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipRefreshView);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_point_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Branches on the cached mIsLogin rather than re-reading the stored login.
                if (mIsLogin) {
                    requestAPIForMyItemCount();
                } else {
                    CommWebViewHolder.getTodaysViewGoodsList(getApplicationContext(), new CommWebViewHolder.TodaysViewListener() {
                        @Override
                        public void onTodaysViewGoodsList(final String todaysItemList) {
                            if (TextUtils.isEmpty(todaysItemList)) {
                                return;
                            }
                            final TodayGoodsData itemList = TodayViewDataManager.getInstance(getApplication()).getItemList();
                            if (mRecyclerView.getAdapter() != null) {
                                final int todaysCount = QMathUtils.parseInt(itemList.getItemCountString());
                                ((QBoxAdapter) mRecyclerView.getAdapter()).changeTodaysViewCount(todaysCount);
                            }
                        }
                    });
                }
                if (mQboxAdapter != null) {
                    // Every pull also moves the banner to a random page.
                    mQboxAdapter.setBannerRandomPage();
                }
                // The spinner is hidden after a fixed 500 ms, whether or not the asynchronous
                // requests above have finished.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        // Rows tagged 11 scroll horizontally; let them keep horizontal drags from the list
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Position of the last ACTION_DOWN on a tagged row; each ACTION_MOVE measures its drag
            // against it.
            float mDownX, mDownY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (rv.getChildCount() > 0) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // A touch in a gap between rows is never intercepted.
                    if (child == null) return false;

                    if (child.getTag() != null && (int) child.getTag() == 11) {
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mDownX = e.getX();
                                mDownY = e.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Example: down at (100,200) and move to (130,210) gives dx 30 and
                                // dy 10, so the list is told not to intercept and the row keeps
                                // the horizontal drag. A move to (105,240) gives dx 5 and dy 40,
                                // so the list may take the vertical scroll. Equal distances go to
                                // the row.
                                if (Math.abs(mDownX - e.getX()) < Math.abs(mDownY - e.getY())) {
                                    rv.requestDisallowInterceptTouchEvent(false);
                                } else {
                                    rv.requestDisallowInterceptTouchEvent(true);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Never consumes the event; this listener only sets the parent's intercept flag,
                // so onTouchEvent is never reached.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Needs mBottomView and mBtnScrollTop from initBottomView, and the RecyclerView after its
        // adapter is set.
        mViewController = new HideShowScrollController(mRecyclerView, mBottomView);
        mViewController.addBottomOptionView(mBtnScrollTop);
        mRecyclerView.setScrollViewCallbacks(mViewController);
        mViewController.setEnable(false);
    }

    /**
     * On logout, badge and delivery data are cleared by passing null. On login nothing is cleared;
     * requestAPIForMyItemCount fills them when its response arrives.
     */
    private void changeLoginState(boolean isLogin) {
        mIsLogin = isLogin;

        if (!mIsLogin && mRecyclerView.getAdapter() != null) {
            ((QBoxAdapter) mRecyclerView.getAdapter()).setBadgeChanged(null);
            ((QBoxAdapter) mRecyclerView.getAdapter()).setDeliveryChanged(null);
        }
    }

    /**
     * Sends the stored auth key, a fixed call source and the stored last-read date. A non-null
     * response stores the message count in preferences and passes the whole response to the
     * adapter's badge and delivery setters. A null response is ignored, and a network error shows
     * the error dialog.
     */
    public void requestAPIForMyItemCount() {
        String user_auth_key = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
        String baseUrl = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppMyItemCount_420");
        String lastReadDate = PreferenceManager.getInstance(getApplicationContext()).getString("qpostLastReadDate");

        CommJsonObject params = new CommJsonObject();
        params.insert("auth_key", user_auth_key);
        params.insert("call_from", "QBOX");
        params.insert("last_read_date", lastReadDate);
        // The typed Gson listener is cast through the raw Listener type to fit createJsonRequest's
        // JSONObject listener parameter.
        GsonRequest request = VolleyRequestManager.getInstance().createJsonRequest(baseUrl, MyItemCountData.class, params, (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<MyItemCountData>(getApplicationContext()) {
            @Override
            public void onResult(MyItemCountData responseData) {
                if (responseData != null) {
                    int messageCount = responseData.getMessageCount();
                    PreferenceManager.getInstance(getApplicationContext()).setQpostMessageCount(messageCount);
                    if (mRecyclerView.getAdapter() != null) {
                        ((QBoxAdapter) mRecyclerView.getAdapter()).setBadgeChanged(responseData);
                        ((QBoxAdapter) mRecyclerView.getAdapter()).setDeliveryChanged(responseData);
                    }
                }
            }

            @Override
            public void onPm() {
            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError volleyError) {
                showNetworkErrorDialog(QboxActivity.this);
            }
        });

        // Tagging with the activity lets Volley cancel every request carrying this tag in one
        // call.
        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }

    private void onClickIsNotLogin() {
        // The login page address is built from the secure site URL and opened the same way as
        // other web pages.
        String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx?ReturnUrl=close&noback=Y";
        QstyleUtils.startActivityWithUrl(QboxActivity.this, url);
    }

    @Override
    public void startWebActivity(String movUrl) {
        // Implements ActivityStartListener; every web navigation from this screen goes through
        // QstyleUtils.startActivityWithUrl.
        QstyleUtils.startActivityWithUrl(QboxActivity.this, movUrl);
    }

    private void loadQboxBanner() {
        try {
            // The contents load is asynchronous. The callback picks the JSON element for the
            // user's preferred language and the site language code, parses it into banner items,
            // attaches the contents directory path and hands the list to the adapter. Any
            // exception thrown while starting the load is printed and dropped, leaving the screen
            // without banners.
            ContentsManager.getInstance().getContentsDeserializeObject(QboxActivity.this,
                    "ContentsBanner3",
                    "ContentsQboxBanner.json",
                    ContentsLanguage.class,
                    new OnContentsManagerListener() {
                        @Override
                        public <T> void onContentsLoaded(boolean isCheckedVersion, int version, ContentsLoadData resultJsonData, T f) {
                            // A null deserialized object means no banner data, and the callback
                            // does nothing.
                            if (f != null) {
                                String bannerLanguage = PreferenceManager.getInstance(getApplicationContext()).getLanguageType();
                                String siteLanguageCode = CommApplication.sApplicationInfo.getSiteLangCode();
                                String strJson = ((ContentsLanguage) f).getContentsElement(bannerLanguage, siteLanguageCode);

                                Gson gson = new Gson();
                                List<BannerDataList.BannerDataItem> bannerList = gson.fromJson(strJson, new TypeToken<List<BannerDataList.BannerDataItem>>() {
                                }.getType());
                                BannerDataList bannerDataList = new BannerDataList();
                                // A null or empty parsed list leaves the adapter's banners
                                // untouched; Gson yields null when the element string is null or
                                // empty.
                                if (bannerList != null && bannerList.size() > 0) {
                                    bannerDataList.addAll(bannerList);

                                    if (mRecyclerView.getAdapter() != null) {
                                        bannerDataList.setContentsDirPath(resultJsonData.getContentsDir());
                                        ((QBoxAdapter) mRecyclerView.getAdapter()).setBannerView(bannerDataList);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Masks the reorder bit out of the intent flags. Any nonzero result means the flag was
        // set, and the activity then counts as reordered for the rest of its life.
        int flag = intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        if (flag > 0) {
            mIsReordered = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the END-side drawer first, then the today drawer, and only leaves the screen
        // when neither is open.
        if (mSideDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mSideDrawerLayout.closeDrawers();
        } else if (mDrawerLayout.isDrawerOpen(mTodayListView)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The bottom bar is released on every finish, before the task check and super.finish().
        if (mBottomView != null) {
            mBottomView.onDestroyView();
        }

        // Only on KitKat or later, when this activity is not its task's root and was reordered to
        // the front: it moves its own task to the front, flagged as no user action, before
        // finishing.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                !isTaskRoot() && mIsReordered) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }

        super.finish();
    }
}
