/*
 * Builds a drawer panel with three tabs: recently viewed goods, viewed themes (specials) and wish
 * items. All three share one three-column RecyclerView. A tab click resets the tab styles,
 * highlights the chosen tab, stores it in the static CURRENT_TAB and tells the adapter, shows the
 * cached list from TodayViewDataManager at once, then asks CommWebViewHolder to refresh; the
 * refresh callback rereads the manager and pushes new data to the adapter. Adapter events come
 * back through the TodayViewListener built in initAdapter, which deletes, opens pages, adds to
 * cart or wish list, and checks login. Page opens first scroll to the top and close the drawer,
 * then start the page after a 200 ms delay.
 */
package net.sytador.common.qstyle.side.today;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayAddToCartResult;
import net.sytador.common.jsonentity.common.TodayGoodsData;
import net.sytador.common.jsonentity.common.TodayThemeData;
import net.sytador.common.jsonentity.common.TodayWishData;
import net.sytador.common.jsonentity.common.TodayWishList;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.qstyle.side.today.utils.TodayViewDataManager;
import net.sytador.common.qstyle.side.today.utils.WishItemApiUtils;
import net.sytador.common.qstyle.side.today.utils.WishSpecialApiUtils;
import net.sytador.common.qstyle.views.AnimationPopup;
import net.sytador.common.utils.EventBusUtils.EventBusPostHelper;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.AnimationPopupView;
import net.sytador.common.views.TodayDrawerLayout;
import net.sytador.qlibrary.utils.UriHelper;

/**
 * Listens for clicks on the three tab labels only; grid item clicks reach this view through the
 * adapter's TodayViewListener.
 */
public class TodayListView extends ConstraintLayout implements View.OnClickListener {
    private TextView goodsTitleText, themeTitleText, wishTitleText;
    private RecyclerView mRecyclerView;
    /**
     * Created once in initAdapter during construction; later code still null-checks it before use.
     */
    TodaysRecyclerAdapter mAdapter;
    /**
     * Found lazily by initDrawerLayout on the first tab click, so closeDrawer does nothing before
     * any tab has been clicked.
     */
    private TodayDrawerLayout mDrawerLayout;
    /**
     * Null until the first load; a null value here forces the next goods load to take whatever the
     * manager returns.
     */
    private TodayGoodsData mGoodsItems;
    private TodayThemeData mThemeItems;
    /**
     * Built once and reused: loads only replace its item list, so the adapter keeps receiving the
     * same object.
     */
    private TodayWishData mWishItems = new TodayWishData();

    /**
     * Sampled only when the wish tab is clicked, and read only in that branch.
     */
    private boolean isLogin;

    /**
     * When set, the cart popup flies toward this point with animation type 1; when null, the popup
     * uses type 0 with no target.
     */
    PointF cartPopupTarget;
    /**
     * Attached only to the targeted cart popup, not to the untargeted one.
     */
    AnimationPopupView.PopupAnimationListener mPopupListener;

    /**
     * Callbacks the adapter raises for header buttons and grid items; the only implementation here
     * is the anonymous one in initAdapter.
     */
    public interface TodayViewListener {
        void onCloseDrawer();

        void onClickSelectMode(boolean selectMode);

        void onClickAllSelectMode(boolean selectMode);

        void onClickDelete();

        void onClickMoveTap();

        void onCheckSelectItem();

        void onStartItemWebActivity(String url);

        void onStartWebActivity(String url);

        void onAddToCart(String auctionNo);

        /**
         * auctionNo may be empty; the implementation sends "0" in that case.
         */
        void onAddToWish(String goodsCode, String auctionNo, boolean isAdd, int position);

        void onAddToWishSpecial(String goodsCode, boolean isAdd, int position);
    }

    /**
     * Tab identifiers; CURRENT_TAB holds the active one and every listener branch switches on it.
     */
    public enum Type {
        GOODS, THEME, WISH
    }

    public TodayListView(Context context) {
        super(context);
        init();
    }

    public TodayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Fills the goods list from cached manager data only when the adapter reports none, so a list
     * that is already showing is not replaced; no network refresh starts here.
     */
    public void notifyOpened() {
        if (mAdapter != null) {
            if (mAdapter.hasTodayData() == false) {
                TodayGoodsData todayGoodsData = TodayViewDataManager.getInstance(getContext()).getItemList();
                mAdapter.setTodaysData(todayGoodsData);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this view; the
     * lookups must follow the inflate, and initAdapter must follow the RecyclerView lookup.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_todaysview, this, true);
        goodsTitleText = (TextView) findViewById(R.id.view_text);
        themeTitleText = (TextView) findViewById(R.id.special_text);
        wishTitleText = (TextView) findViewById(R.id.wish_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.today_recyclerView);

        initAdapter();

        goodsTitleText.setOnClickListener(this);
        themeTitleText.setOnClickListener(this);
        wishTitleText.setOnClickListener(this);

    }

    private void initAdapter() {
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Every callback below reads CURRENT_TAB when the event fires, not when the adapter was
        // created.
        mAdapter = new TodaysRecyclerAdapter(getContext(), layoutManager, new TodayViewListener() {

            @Override
            public void onCloseDrawer() {
                closeDrawer();
            }

            @Override
            public void onClickSelectMode(boolean selectMode) {
                if (mAdapter != null) {
                    mAdapter.changeSelectMode(selectMode);
                }
            }

            @Override
            public void onClickAllSelectMode(boolean selectMode) {
                if (mAdapter != null) {
                    mAdapter.setAllSelectMode(selectMode);
                }
            }

            @Override
            public void onClickDelete() {
                // The selected codes come from the adapter as one string; goods and themes are
                // deleted through CommWebViewHolder with the tags "GOODS" and "SPECIAL".
                if (mAdapter != null) {
                    String deleteCode = mAdapter.getSelectedListString();
                    if (CURRENT_TAB == Type.GOODS) {
                        CommWebViewHolder.deleteTodayViewContents("GOODS", deleteCode, new CommWebViewHolder.OnJsResultCallback() {
                            @Override
                            public void onJsResult(String result) {
                                // Only a non-empty result containing "SUCCESS" triggers a reload
                                // after 200 ms and a reset of the header's select mode; any other
                                // result leaves the list as it is.
                                if (!TextUtils.isEmpty(result) && result.contains("SUCCESS")) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadGoodsData();
                                            mAdapter.headerViewHolder.setSelectMode();
                                        }
                                    }, 200);
                                }
                            }
                        });
                    } else if (CURRENT_TAB == Type.THEME) {
                        CommWebViewHolder.deleteTodayViewContents("SPECIAL", deleteCode, new CommWebViewHolder.OnJsResultCallback() {
                            @Override
                            public void onJsResult(String result) {
                                if (!TextUtils.isEmpty(result) && result.contains("SUCCESS")) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadThemeData();
                                            mAdapter.headerViewHolder.setSelectMode();
                                        }
                                    }, 200);
                                }
                            }
                        });
                    } else if (CURRENT_TAB == Type.WISH) {
                        // Wish deletion sends both the goods codes and the auction numbers of the
                        // selected items through WishItemApiUtils instead of CommWebViewHolder.
                        final String removeGoodsCode = mAdapter.getSelectedListString();
                        final String removeAuctionNo = mAdapter.getSelectedListAuctionNoString();

                        WishItemApiUtils wishApiUtils = new WishItemApiUtils() {
                            @Override
                            protected void onAddWishItem() {
                                if (mAdapter != null)
                                    mAdapter.notifyDataSetChanged();
                            }

                            // The remove callback reloads the whole wish list and resets select
                            // mode; the add callback above only redraws.
                            @Override
                            protected void onRemoveWishItem() {
                                if (mAdapter != null) {
                                    loadWishData();
                                    mAdapter.headerViewHolder.setSelectMode();
                                }
                            }
                        };
                        wishApiUtils.requestAddOrRemoveWishItem(getContext(), true, removeGoodsCode, removeAuctionNo);
                    }
                }
            }

            @Override
            public void onClickMoveTap() {
                if (mAdapter != null) {
                    // Stays empty if CURRENT_TAB is null, in which case an empty URL is still
                    // passed on.
                    String url = "";
                    String siteUrl = CommApplication.sApplicationInfo.getSiteUrl();

                    if (CURRENT_TAB == Type.GOODS) {
                        url = siteUrl + "/gmkt.inc/Mobile/My/ViewToday.aspx?type=items";
                    } else if (CURRENT_TAB == Type.THEME) {
                        url = siteUrl + "/gmkt.inc/Mobile/My/ViewToday.aspx?type=specials";
                    } else if (CURRENT_TAB == Type.WISH) {
                        url = siteUrl + "/gmkt.inc/Mobile/My/WishList.aspx";
                    }

                    setScrollTop();
                    closeDrawer();

                    // Copied into a final local because url is reassigned above and a lambda can
                    // capture only effectively final variables.
                    final String targetUrl = url;
                    // The 200 ms delay lets the scroll and the drawer close happen before the page
                    // starts.
                    postDelayed(() -> { startWebActivity(targetUrl); }, 200);
                }
            }

            @Override
            public void onCheckSelectItem() {
                if (mAdapter != null) {
                    mAdapter.checkSelectItem();
                }
            }

            // The url argument is used as a goods code by startGoodsPage. An empty value still
            // scrolls and closes the drawer but opens nothing.
            @Override
            public void onStartItemWebActivity(final String url) {
                setScrollTop();
                closeDrawer();
                if (!TextUtils.isEmpty(url)) {
                    postDelayed(() -> {
                        // Goods and wish tabs get a fixed banner number; the theme tab keeps this
                        // empty string. The tab is read when the delayed runnable runs.
                        String bannerNo = "";
                        if (CURRENT_TAB == Type.GOODS)
                            bannerNo = getViewBannerNo();
                        else if (CURRENT_TAB == Type.WISH)
                            bannerNo = getWishBannerNo();

                        startGoodsPage(url, bannerNo);
                    }, 200);
                }
            }

            @Override
            public void onStartWebActivity(final String url) {
                setScrollTop();
                closeDrawer();
                postDelayed(() -> { startWebActivity(url); }, 200);
            }

            // An empty result does nothing. Otherwise the JSON is parsed with Gson into
            // TodayAddToCartResult.
            @Override
            public void onAddToCart(String goodsCode) {

                CommWebViewHolder.addToCart(goodsCode, result -> {
                    if (!TextUtils.isEmpty(result)) {
                        TodayAddToCartResult cartResult = new Gson().fromJson(result, TodayAddToCartResult.class);

                        // An item with options cannot go straight into the cart, so its returned
                        // URL is opened instead, without a popup or a count change.
                        if(cartResult.hasOption()) {
                            closeDrawer();
                            postDelayed(()-> { startWebActivity(cartResult.getUrl()); }, 200);
                        } else {
                            if(cartPopupTarget != null)
                                AnimationPopup.makePopup(getContext(), 500).setPopupImage(R.drawable.icon_cart_add)
                                        .setTranslate(cartPopupTarget).setAnimType(1)
                                        .setPopupListener(mPopupListener).show(getRootView());
                            else
                                AnimationPopup.makePopup(getContext(), 500).setPopupImage(R.drawable.icon_cart_add)
                                        .setAnimType(0).show(getRootView());

                            // Only the direct-add path raises the stored cart count, by one per
                            // call.
                            PreferenceManager.getInstance(getContext()).addCartCount(1);
                        }
                    }
                });
            }

            @Override
            public void onAddToWish(String goodsCode, String auctionNo, boolean isAdd, int position) {

                // Logged-out users are sent straight to the login URL; the drawer is not closed
                // first on this path.
                if (PreferenceLoginManager.getInstance(getContext()).isLogin()) {
                    WishItemApiUtils wishApiUtils = new WishItemApiUtils() {
                        @Override
                        protected void onAddWishItem() {
                            AnimationPopup.makePopup(getContext(), 1500).setPopupImage(R.drawable.icon_wish_added)
                                    .setPopupText(getContext().getString(R.string.text_added)).setAnimType(0)
                                    .show(getRootView());
                            // Only the tapped row at position is redrawn, which is enough to
                            // refresh its wish state after the 1500 ms popup starts.
                            if (mAdapter != null)
                                mAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void onRemoveWishItem() {
                            AnimationPopup.makePopup(getContext(), 1500).setPopupImage(R.drawable.icon_wish_removed)
                                    .setPopupText(getContext().getString(R.string.text_removed)).setAnimType(0)
                                    .show(getRootView());
                            if (mAdapter != null)
                                mAdapter.notifyItemChanged(position);
                        }
                    };
                    // Example: an empty or null auctionNo becomes "0", while "123" is passed
                    // unchanged.
                    String auctionNoStr = TextUtils.isEmpty(auctionNo) ? "0" : auctionNo;
                    wishApiUtils.requestAddOrRemoveWishItem(getContext(), isAdd, goodsCode, auctionNoStr);
                } else {
                    startWebActivity(CommApplication.sApplicationInfo.getLoginUrl());
                }
            }

            // Same flow as onAddToWish for themes, without an auction number and with theme popup
            // icons.
            @Override
            public void onAddToWishSpecial(String goodsCode, boolean isAdd, int position) {
                if (PreferenceLoginManager.getInstance(getContext()).isLogin()) {
                    WishSpecialApiUtils wishApiUtils = new WishSpecialApiUtils() {
                        @Override
                        protected void onAddWishItem() {
                            AnimationPopup.makePopup(getContext(), 1500).setPopupImage(R.drawable.icon_theme_added)
                                    .setPopupText(getContext().getString(R.string.text_added)).setAnimType(0)
                                    .show(getRootView());
                            if (mAdapter != null)
                                mAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void onRemoveWishItem() {
                            AnimationPopup.makePopup(getContext(), 1500).setPopupImage(R.drawable.addicon_removebg)
                                    .setPopupText(getContext().getString(R.string.text_removed)).setAnimType(0)
                                    .show(getRootView());
                            if (mAdapter != null)
                                mAdapter.notifyItemChanged(position);
                        }
                    };
                    wishApiUtils.requestAddOrRemoveWishItem(getContext(), isAdd, goodsCode);
                } else {
                    startWebActivity(CommApplication.sApplicationInfo.getLoginUrl());
                }
            }
        });
        // Keeps up to 15 off-screen item views ready for reuse; fixed size tells RecyclerView that
        // adapter changes do not resize the view itself.
        mRecyclerView.setItemViewCacheSize(15);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Has no effect until initDrawerLayout has found a TodayDrawerLayout parent.
     */
    final void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    final void setScrollTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Example: goodsCode "A B" is encoded by Uri.encode to "A%20B", giving siteUrl +
     * "/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=A%20B", and UriHelper then adds banner_no.
     */
    final void startGoodsPage(String goodsCode, String bannerNo) {
        String siteUrl = CommApplication.sApplicationInfo.getSiteUrl();
        String url = String.format("%s/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=%s", siteUrl, Uri.encode(goodsCode));

        UriHelper uri = new UriHelper(url);
        uri.addParameter("banner_no", bannerNo, true);

        startWebActivity(uri.getUri().toString());
    }

    /**
     * Puts all three tabs back to grey text, the selector background and the normal typeface; one
     * of the *TextImageChange methods then highlights the chosen tab.
     */
    private void tabTextColorReset() {
        goodsTitleText.setTextColor(Color.parseColor("#8b8b8b"));
        themeTitleText.setTextColor(Color.parseColor("#8b8b8b"));
        wishTitleText.setTextColor(Color.parseColor("#8b8b8b"));
        goodsTitleText.setBackgroundResource(R.drawable.todays_tab_menu_bg_selector);
        themeTitleText.setBackgroundResource(R.drawable.todays_tab_menu_bg_selector);
        wishTitleText.setBackgroundResource(R.drawable.todays_tab_menu_bg_selector);

        goodsTitleText.setTypeface(Typeface.DEFAULT);
        themeTitleText.setTypeface(Typeface.DEFAULT);
        wishTitleText.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Static, so every instance shares it. It stays null until changeCurrentTab runs, and while it
     * is null no tab branch in the listener matches.
     */
    static Type CURRENT_TAB;

    /**
     * Highlights and selects the goods tab without resetting the other tabs or loading any data.
     */
    public void setFirstCurrentTab() {
        viewTextImageChange();
    }

    /**
     * When the adapter is null, CURRENT_TAB is left unchanged too; the adapter is created in the
     * constructor, so this normally goes through.
     */
    public void changeCurrentTab(Type type) {
        if (mAdapter != null) {
            CURRENT_TAB = type;
            mAdapter.changeCurrenetTab(type);
        }
    }

    /**
     * Selected-tab style shared with the special and wish variants: dark text, selected background
     * and bold type, followed by the tab switch.
     */
    private void viewTextImageChange() {
        goodsTitleText.setTextColor(Color.parseColor("#2f2f2f"));
        goodsTitleText.setBackgroundResource(R.drawable.btn_today_tabbg_s);
        goodsTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        changeCurrentTab(Type.GOODS);
    }

    private void specialTextImageChange() {
        themeTitleText.setTextColor(Color.parseColor("#2f2f2f"));
        themeTitleText.setBackgroundResource(R.drawable.btn_today_tabbg_s);
        themeTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        changeCurrentTab(Type.THEME);

    }

    private void wishTextImageChange() {
        wishTitleText.setTextColor(Color.parseColor("#2f2f2f"));
        wishTitleText.setBackgroundResource(R.drawable.btn_today_tabbg_s);
        wishTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        changeCurrentTab(Type.WISH);
    }

    /**
     * The callback's result string is ignored; the fresh list is reread from TodayViewDataManager
     * after the request finishes.
     */
    final void loadGoodsData() {
        CommWebViewHolder.getTodaysViewGoodsList(getContext(), result -> {
            TodayGoodsData todayGoodsData = TodayViewDataManager.getInstance(getContext()).getItemList();
            // Because && binds tighter than ||, this reads: no list held yet, or a non-null new
            // list that differs. Example: held [a,b] and new [a,b] means no update and no event;
            // new [a,c] replaces the list and posts the event. A null held list takes even a null
            // result.
            if (mGoodsItems == null || todayGoodsData != null && !compareItemList(mGoodsItems.getItemList(), todayGoodsData.getItemList())) {
                mGoodsItems = todayGoodsData;
                if (mAdapter != null) {
                    mAdapter.setTodaysData(mGoodsItems);
                }
                // Only goods changes are broadcast on the event bus; theme and wish loads post
                // nothing.
                EventBusPostHelper.postEvent("todays_goods_data_changed");
            }
        });
    }

    /**
     * Same change test as loadGoodsData for the theme list, without the event post.
     */
    final void loadThemeData() {
        CommWebViewHolder.getTodaysSpecialGoodsList(getContext(), result -> {
            TodayThemeData todaySpecialData = TodayViewDataManager.getInstance(getContext()).getTodaysSpecailItemList();
            if (mThemeItems == null || todaySpecialData != null && !compareItemList(mThemeItems.getItemList(), todaySpecialData.getItemList())) {
                mThemeItems = todaySpecialData;
                if (mAdapter != null) {
                    mAdapter.setThemeData(mThemeItems);
                }
            }
        });
    }

    /**
     * No comparison is made: any non-null wish list replaces the contents of the shared mWishItems
     * and is pushed again; a null list is ignored.
     */
    final void loadWishData() {
        CommWebViewHolder.getTodaysWishGoodsList(getContext(), result -> {
            TodayWishList todayWishList = TodayViewDataManager.getInstance(getContext()).getTodaysWishItemList();
            if (todayWishList != null) {
                mWishItems.setItemList(todayWishList);
                if (mAdapter != null) {
                    mAdapter.setWishData(mWishItems);
                }
            }
        });
    }

    /**
     * Order matters: find the drawer, reset every tab, clear select mode and scroll to the top,
     * then highlight the tab. Each tab shows cached data at once and then refreshes in the
     * background.
     */
    @Override
    public void onClick(View view) {
        initDrawerLayout();
        tabTextColorReset();

        if (mAdapter != null) {
            mAdapter.resetSelectMode();
            setScrollTop();
        }

        if (view == goodsTitleText) {
            viewTextImageChange();

            mGoodsItems = TodayViewDataManager.getInstance(getContext()).getItemList();
            if (mAdapter != null) {
                mAdapter.setTodaysData(mGoodsItems);
            }
            loadGoodsData();
        } else if (view == themeTitleText) {
            specialTextImageChange();

            mThemeItems = TodayViewDataManager.getInstance(getContext()).getTodaysSpecailItemList();
            if (mAdapter != null) {
                mAdapter.setThemeData(mThemeItems);
            }
            loadThemeData();
        } else if (view == wishTitleText) {
            wishTextImageChange();
            isLogin = PreferenceLoginManager.getInstance(getContext()).isLogin();
            if (isLogin) {
                TodayWishList todayWishList = TodayViewDataManager.getInstance(getContext()).getTodaysWishItemList();
                mWishItems.setItemList(todayWishList);

                if (mAdapter != null) {
                    mAdapter.setWishData(mWishItems);
                }

                loadWishData();
            } else {
                if (mAdapter != null)
                    mAdapter.refreshList();
            }
        }
    }

    /**
     * Captures only a direct parent of type TodayDrawerLayout; once set, it is never checked
     * again.
     */
    private void initDrawerLayout() {
        if (mDrawerLayout == null && getParent() instanceof TodayDrawerLayout) {
            mDrawerLayout = (TodayDrawerLayout) getParent();
        }
    }

    /**
     * Returns true only for equal lists. A null on either side counts as different, so the caller
     * treats it as a change.
     */
    @SuppressWarnings("rawtypes")
    private boolean compareItemList(ArrayList currList, ArrayList newList) {
        if (currList == null || newList == null) {
            return false;
        }

        Object[] currItems = currList.toArray();
        Object[] newItems = newList.toArray();

        // Compares element by element with equals, so order and size matter: [a,b] against [b,a]
        // is false.
        return Arrays.equals(currItems, newItems);
    }

    final void startWebActivity(String url) {
        QstyleUtils.startActivityWithUrl(getContext(), url);
    }

    /**
     * Passing null returns the cart popup to its untargeted animation.
     */
    public void setCartPopupTarget(PointF point) {
        this.cartPopupTarget = point;
    }

    public void setPopupListener(AnimationPopupView.PopupAnimationListener popupListener) {
        this.mPopupListener = popupListener;
    }

    /**
     * Acts as a click on the matching tab, so it gets the same reset, highlight and load; a null
     * type does nothing.
     */
    public void initTabWithType(Type type) {
        if(type == Type.GOODS)
            onClick(goodsTitleText);
        else if(type == Type.THEME)
            onClick(themeTitleText);
        else if(type == Type.WISH)
            onClick(wishTitleText);
    }

    /**
     * May return null before any tab has been selected in any instance.
     */
    public static Type getCurrentTab() {
        return CURRENT_TAB;
    }

    /**
     * Fixed banner number sent as banner_no for goods opened from the viewed-goods tab.
     */
    final String getViewBannerNo() {
        String bannerNo = "2282422";
        return bannerNo;
    }

    /**
     * Fixed banner number sent as banner_no for goods opened from the wish tab.
     */
    final String getWishBannerNo() {
        String bannerNo = "2282424";
        return bannerNo;
    }

}
