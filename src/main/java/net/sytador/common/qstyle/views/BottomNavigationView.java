/*
 * Bottom tab bar that inflates its buttons, forwards taps to a ButtonClickListener and keeps badge
 * counts, highlighted icons and a recently viewed item thumbnail in step with stored preferences.
 * Construction inflates the layout, registers with the event bus and fills each badge from
 * preferences; onEvent then refreshes them by event name, so onDestroyView must be called to
 * unregister. setMenuState picks which tab icon is highlighted from the loaded url. The thumbnail
 * comes from refreshTodayView, which reads the first stored item off the main thread and then
 * loads, masks and shows its image or a fallback. A ViewDragHelper feeds a top offset into
 * measuring.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayGoodsData;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.qstyle.side.today.utils.TodayViewDataManager;
import net.sytador.common.utils.CommEventPassenger;
import net.sytador.common.utils.ImageUtils;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.eventbus.EventBus;
import net.sytador.qlibrary.utils.UriHelper;

public class BottomNavigationView extends LinearLayout implements View.OnClickListener {

    private ButtonClickListener mListener;
    private ImageButton btnBack;
    private RelativeLayout shareLayout;
    private ImageButton btnShare;
    private ImageButton btnFoodBasket;

    private ImageButton btnCategory;
    private ImageButton btnQPost;
    private ImageButton btnQbox;

    private ImageView btnToday;
    private ImageView btnTodayFrame;
    private TextView mBasketTvCount;
    private TextView mQPostCount;
    /**
     * Created after init in both constructors; its callback rejects every child, so touches alone
     * never start a drag.
     */
    private final ViewDragHelper mBottomDragHelper;
    /**
     * Last top offset reported through the drag callback; starts at 0, and onMeasure subtracts it
     * from the height spec.
     */
    private int mTop;

    /**
     * Item behind the thumbnail; refreshTodayView keeps the same object across refreshes while it
     * still has an image and its gd_no matches the first stored item.
     */
    private TodayGoodsData.TodayViewItem mDisplayItem;
    /**
     * Set only from the refresh_today_side event; setHistoryState uses it to pick the selected or
     * plain frame.
     */
    private boolean isTodayViewOpen;

    public static final int DEFAULT = 0;
    /**
     * Chooses between the two QBox icon pairs in setQboxBadgeValue.
     */
    private boolean isQBoxPage;

    public BottomNavigationView(Context context) {
        super(context);
        isQBoxPage = false;
        init();
        mBottomDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isQBoxPage = false;
        init();
        mBottomDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Hides the back and share slots by id, leaving only the main tabs visible.
     */
    public void initMainMenuState() {
        findViewById(net.sytador.common.R.id.back_button_layout).setVisibility(GONE);
        findViewById(net.sytador.common.R.id.share_button_layout).setVisibility(GONE);
    }

    private void init() {
        // The layout must be inflated into this view before the findViewById calls below, or each
        // lookup returns null.
        LayoutInflater.from(getContext()).inflate(R.layout.qstyle_view_bottom_navigation, this, true);
        // Pairs with onDestroyView; until that runs, the bus keeps delivering to onEvent.
        EventBus.getDefault().register(this);

        shareLayout = (RelativeLayout) findViewById(R.id.share_button_layout);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnCategory = (ImageButton) findViewById(R.id.btn_category);
        btnShare = (ImageButton) findViewById(R.id.btnShare);
        btnFoodBasket = (ImageButton) findViewById(R.id.btnBasket);
        btnQPost = (ImageButton) findViewById(R.id.btn_qpost);
        btnQbox = (ImageButton) findViewById(R.id.btnQbox);
        btnToday = (ImageView) findViewById(R.id.btnToday);
        btnTodayFrame = (ImageView) findViewById(R.id.btnTodayFrame);
        mBasketTvCount = (TextView) findViewById(R.id.tvBasketCount);
        mQPostCount = (TextView) findViewById(R.id.tvCount);

        // Stays blank until refreshTodayView, started at the end of init, delivers the masked
        // thumbnail or a fallback.
        btnToday.setImageResource(android.R.color.transparent);

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        btnCategory.setOnClickListener(this);
        btnFoodBasket.setOnClickListener(this);
        btnQPost.setOnClickListener(this);
        btnQbox.setOnClickListener(this);
        btnToday.setOnClickListener(this);

        // Badges and the QBox icon start from the counts stored in preferences, before any event
        // arrives.
        setBadgeState();
        setFoodBasketBadgeState();
        setQboxBadgeValue();
        refreshTodayView();
    }

    /**
     * Resets all four tab icons to their plain state; the QBox icon is then chosen again from the
     * badge count and isQBoxPage.
     */
    private void initMenuImgRes() {
        btnCategory.setImageResource(R.drawable.tabbar_img_ctg);
        btnFoodBasket.setImageResource(R.drawable.tabbar_img_basket);
        btnQPost.setImageResource(R.drawable.tabbar_img_qpost);
        btnQbox.setImageResource(R.drawable.tabbar_img_my_n);

        setQboxBadgeValue();
    }

    /**
     * An empty or null url returns early and keeps the current highlight. Otherwise every icon is
     * reset and at most one tab is highlighted, the first match in this order winning; e.g. a url
     * whose path contains the FoodBasket page gets only the basket icon selected.
     */
    public void setMenuState(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        UriHelper urlHelper = new UriHelper(url);
        isQBoxPage = false;
        initMenuImgRes();

        if (urlHelper.getPath().contains("/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx")) {
            btnCategory.setImageResource(R.drawable.tabbar_img_ctg_s);
        } else if (urlHelper.getPath().contains("/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx")) {
            btnFoodBasket.setImageResource(R.drawable.tabbar_img_basket_s);
        } else if (urlHelper.getPath().contains("/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx")) {
            btnQPost.setImageResource(R.drawable.tabbar_img_qpost_s);
        } else if (url.equalsIgnoreCase("qoo10://qbox")) {
            // Cleared at the start of each non-empty setMenuState call, so only the qbox url
            // keeps the QBox-page icon variants.
            isQBoxPage = true;
            setQboxBadgeValue();
        }
    }

    public void onResumeView() {
        refreshTodayView();
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one listener callback; btnQPost reaches goLiveDesk through goCart,
        // and nothing is called while no listener is set.
        if (v == btnBack) {
            goBack();
        } else if (v == btnCategory) {
            goCategory();
        } else if (v == btnShare) {
            share();
        } else if (v == btnFoodBasket) {
            goFoodBasket();
        } else if (v == btnQPost) {
            goCart();
        } else if (v == btnQbox) {
            goQbox();
        } else if (v == btnToday) {
            if (mListener != null) {
                mListener.showToday();
            }
        }
    }

    public void requestTodaysViewData() {
        // The url handed back is ignored; the callback just reruns refreshTodayView, which reads
        // the stored list again.
        CommWebViewHolder.getTodaysViewGoodsList(getContext(), url -> onResumeView());
    }

    public void setOnLongButtonListener(OnLongClickListener listener) {
        // Only the share and basket buttons get the long-press listener.
        btnShare.setOnLongClickListener(listener);
        btnFoodBasket.setOnLongClickListener(listener);
    }

    private void goCategory() {
        if (mListener != null) {
            mListener.goCategory();
        }
    }

    private void share() {
        if (mListener != null) {
            mListener.share();
        }
    }

    private void goQbox() {
        if (mListener != null) {
            mListener.goQbox();
        }
    }

    private void goCart() {
        if (mListener != null) {
            mListener.goLiveDesk();
        }
    }

    private void goFoodBasket() {
        if (mListener != null) {
            mListener.goFoodBasket();
        }
    }

    private void goBack() {
        if (mListener != null) {
            mListener.goBack();
        }
    }

    public void setShareButtonEnable(boolean enable) {
        // Disabling also swaps in the dimmed share image, so the icon and clickability change
        // together.
        if (enable) {
            btnShare.setImageResource(R.drawable.tabbar_img_share_n);
            btnShare.setEnabled(true);
        } else {
            btnShare.setImageResource(R.drawable.tabbar_img_share_d);
            btnShare.setEnabled(false);
        }
    }

    public void setBadgeState() {
        // A positive stored count shows the formatted text; text of length 1 or 2 keeps the narrow
        // count_1 background, length 3 or more switches to count_2. Zero or a negative count hides
        // the badge.
        int count = PreferenceManager.getInstance(getContext()).getQpostMessageCount();

        if (count > 0) {
            mQPostCount.setVisibility(VISIBLE);
            mQPostCount.setText(getBadgeCount(count));

            if (mQPostCount.getText() != null && mQPostCount.getText().length() > 2) {
                mQPostCount.setBackgroundResource(R.drawable.tabbar_img_count_2);
            } else {
                mQPostCount.setBackgroundResource(R.drawable.tabbar_img_count_1);
            }
        } else {
            mQPostCount.setVisibility(GONE);
        }
    }

    public void setFoodBasketBadgeState() {
        // Same rule as setBadgeState, driven by the stored food basket count instead of the
        // message count.
        int count = PreferenceManager.getInstance(getContext()).getCurrentFoodBasketCount();
        if (count > 0) {
            mBasketTvCount.setVisibility(VISIBLE);
            mBasketTvCount.setText(getBadgeCount(count));

            if (mBasketTvCount.getText() != null && mBasketTvCount.getText().length() > 2) {
                mBasketTvCount.setBackgroundResource(R.drawable.tabbar_img_count_2);
            } else {
                mBasketTvCount.setBackgroundResource(R.drawable.tabbar_img_count_1);
            }
        } else {
            mBasketTvCount.setVisibility(GONE);
        }
    }

    private void setQboxBadgeValue() {
        // Picks one of four icons from two inputs: isQBoxPage chooses the page pair (ss or s) over
        // the plain pair (b or n), and a positive message count chooses ss or b within the pair.
        int count = PreferenceManager.getInstance(getContext()).getQpostMessageCount();

        if (isQBoxPage) {
            if (count > 0) {
                btnQbox.setImageResource(R.drawable.tabbar_img_my_ss);
            } else {
                btnQbox.setImageResource(R.drawable.tabbar_img_my_s);
            }
        } else {
            if (count > 0) {
                btnQbox.setImageResource(R.drawable.tabbar_img_my_b);
            } else {
                btnQbox.setImageResource(R.drawable.tabbar_img_my_n);
            }
        }
    }

    /**
     * x comes from the button's screen location, y from getY, which is relative to its parent.
     * Half the width uses int division, so a button at screen x 300 with width 81 gives x 340.
     * Returns (0, 0) when the button is null.
     */
    public PointF getCartPosition() {
        PointF pointF;
        if (btnFoodBasket != null) {
            int[] btnLocation = new int[2];
            btnFoodBasket.getLocationOnScreen(btnLocation);

            float x = btnLocation[0] + btnFoodBasket.getWidth() / 2;
            float y = btnFoodBasket.getY() + btnFoodBasket.getHeight() / 2;
            pointF = new PointF(x, y);
        } else {
            pointF = new PointF(0, 0);
        }
        return pointF;
    }

    private String getBadgeCount(int count) {
        return QstyleUtils.getBadgeCount(count);
    }

    public void onEvent(CommEventPassenger event) {
        // Dispatches on the event name; a QBox badge change refreshes both the QBox icon and the
        // message badge, since both read the same stored count. refresh_today_side needs a
        // non-null Boolean event object, as it is unboxed.
        if (event.getmEventMethodName().equals("event_action_cart_badge_change")) {
            setBadgeState();
        } else if (event.getmEventMethodName().equals("event_action_food_basket_badge_change")) {
            setFoodBasketBadgeState();
        } else if (event.getmEventMethodName().equals("event_action_qbox_badge_change")) {
            setQboxBadgeValue();
            setBadgeState();
        } else if (event.getmEventMethodName().equals("refresh_today_side")) {
            isTodayViewOpen = (Boolean) event.getmEventObj();
            setHistoryState();
        } else if (event.getmEventMethodName().equals("todays_goods_data_changed")) {
            refreshTodayView();
        } else if (event.getmEventMethodName().equals("event_loginstate_changed")) {
            refreshTodayView();
        }
    }

    /**
     * Only a value of exactly 1 shows the bar; any other value, including other positive speeds,
     * hides it. Always returns false.
     */
    public boolean smoothSlideTop(float yvel){
        if (yvel == 1) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        return false;
    }

    /**
     * Replaces this view as btnQPost's click listener, so onClick, and with it goLiveDesk, no
     * longer fires for that button.
     */
    public void setOnCartButtonClickListener(OnClickListener listener) {
        btnQPost.setOnClickListener(listener);
    }

    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the first stored item on a background thread and hands it to initializeImageView on
     * the main thread; a null result, from no list or no first item, leads to the fallback image.
     * Each call starts its own task, so overlapping calls each update the thumbnail as they
     * finish.
     */
    public void refreshTodayView() {
        Context context = getContext();
        new AsyncTask<Void, Void, TodayGoodsData.TodayViewItem>() {
            @Override
            protected TodayGoodsData.TodayViewItem doInBackground(Void... voids) {
                TodayViewDataManager manager = TodayViewDataManager.getInstance(context);
                TodayGoodsData data = manager.getItemList();
                if (data == null || data.getFirstItem() == null) {
                    return null;
                }

                // Keeps the cached item unless none is cached, it has no image url, or the first
                // stored item has a different gd_no; the same gd_no with an image reuses the old
                // object.
                if (mDisplayItem == null || mDisplayItem.getGd_image() == null ||
                        !mDisplayItem.getGd_no().equals(data.getFirstItem().getGd_no())) {
                    mDisplayItem = data.getFirstItem();
                }
                return mDisplayItem;
            }

            @Override
            protected void onPostExecute(TodayGoodsData.TodayViewItem result) {
                initializeImageView(result);
            }
        }.execute();

    }

    private void initializeImageView(TodayGoodsData.TodayViewItem firstItem) {
        if (firstItem != null) {
            // Unless the last login's adult value is exactly "Y", an adult item shows the adult
            // placeholder and no image is loaded.
            if (!"Y".equals(PreferenceLoginManager.getInstance(getContext()).getLastLoginAdultValue())) {
                if (firstItem.isAdult()) {
                    setHistoryImage(BitmapFactory.decodeResource(getResources(), ImageUtils.getAdultImageResource()));
                    return;
                }
            }

            String gdImageUrl = firstItem.getGd_image();
            // A load failure and a null bitmap both fall back to the viewed background image;
            // start and cancel leave the thumbnail as it is.
            Qoo10ImageLoader.getInstance().loadImage(gdImageUrl, CommApplication.getUniversalDisplayImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar_img_viewed_bg);
                    setHistoryImage(image);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        setHistoryImage(loadedImage);
                    } else {
                        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar_img_viewed_bg);
                        setHistoryImage(image);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

        } else {
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar_img_viewed_bg);
            setHistoryImage(image);
        }
    }

    public void setHistoryState() {
        if (isTodayViewOpen) {
            btnTodayFrame.setImageResource(R.drawable.tabbar_img_viewed_frame_s);
        } else {
            btnTodayFrame.setImageResource(R.drawable.tabbar_img_viewed_frame);
        }
    }

    /**
     * Refreshes the frame, then crops the bitmap with the mask drawable at 34 by 34 dp through
     * ImageUtils; the mask is decoded again on every call.
     */
    public void setHistoryImage(Bitmap bitmap) {
        setHistoryState();
        Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar_img_viewed_mask);
        int maskWidth = QstyleUtils.dipToPx(getContext(), 34);
        int maskHeight = QstyleUtils.dipToPx(getContext(), 34);
        Bitmap result = ImageUtils.compositeDrawableWithMask(bitmap, mask, maskWidth, maskHeight);
        btnToday.setImageBitmap(result);
        btnToday.invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the drag helper is still settling, another animation frame is requested, so this
        // keeps running until settling stops.
        if (mBottomDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes a height spec reduced by the last drag offset; with mTop at 0 the spec goes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec - mTop);
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Rejecting every child means no touch captures a view for dragging.
            return false;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Stores the new top and requests layout, so the next onMeasure applies it.
            mTop = top;
            requestLayout();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    }

    public void onCartAnim() {
        if (btnFoodBasket != null) {
            // Plays the anim_scale animation once on the basket button; nothing happens if the
            // button is missing.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale);
            btnFoodBasket.startAnimation(anim);
        }
    }

    /**
     * Callbacks for the tabs; onClick calls them only while a listener is set, and the QPost
     * button maps to goLiveDesk.
     */
    public interface ButtonClickListener {
        void goCategory();
        void goFoodBasket();
        void goLiveDesk();
        void goQbox();
        void share();
        void goBack();
        void showToday();
    }

}
