/*
 * Implements a web-page header bar. It inflates a fixed layout and exposes its buttons, title
 * views and progress bar through getters, so the host screen can attach behaviour and switch
 * visibility. It also manages a cart button with a count badge read from preferences, and a
 * one-time-built guide popup anchored under it. The title can be shown either as plain text or as
 * a clickable button, and both open the same landing URL.
 */
package net.sytador.common.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.common.QspecialTitleData;
import net.sytador.common.qstyle.activitys.StyleCartActivity;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceManager;

public class CommWebTitleView extends RelativeLayout {
    private TextView mTitleTextView;
    private Button mTitleMiniShopButton;
    private ImageButton mLeftButton;
    private ImageButton mBackButton;
    private Button mRightButton;
    private Button mRightListTypeButton;
    private Button mRightMiniShopButton;
    private ProgressBar mHeaderProgress;
    private ImageButton mLiveTalkButton;
    private ImageButton mJoinFellowButton;
    private ImageButton mRightSearchButton;

    private RelativeLayout mRightLayout;
    private ImageView mRightCloseButton;

    private FrameLayout mCartLayout;
    private TextView mCartBadgeCount;
    /**
     * A flag that the host sets and reads. Nothing in this class changes it except the
     * constructors, which set it to false.
     */
    private boolean mIsCartSelected;

    /**
     * Created on first use by showGuidePopup and then reused, so its click handler and settings
     * are configured only once.
     */
    private PopupWindow mPopup;

    public CommWebTitleView(Context context) {
        super(context);
        mIsCartSelected = false;
        init();
    }

    public CommWebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsCartSelected = false;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.qstyle_view_webview_top, this, true);

        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mTitleMiniShopButton = (Button) findViewById(R.id.title_button);
        mLeftButton = (ImageButton) findViewById(R.id.home_button);
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mRightButton = (Button) findViewById(R.id.right_button);
        mRightListTypeButton = (Button) findViewById(R.id.right_list_change_button);
        mRightMiniShopButton = (Button) findViewById(R.id.right_seetoday_button);
        mHeaderProgress = (ProgressBar) findViewById(R.id.header_progress);

        mLiveTalkButton = (ImageButton) findViewById(R.id.title_talk_button);
        mJoinFellowButton = (ImageButton) findViewById(R.id.title_joinfellow_button);
        mRightSearchButton = (ImageButton) findViewById(R.id.title_search_button);

        mRightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        mRightCloseButton = (ImageView) findViewById(R.id.right_close_button);
        mCartLayout = (FrameLayout) findViewById(R.id.cart_layout);
        mCartBadgeCount = (TextView) findViewById(R.id.tvCount);
    }

    /**
     * Covers five header buttons. The back, home, search, follow and cart controls are not
     * affected, and neither is disableButtons.
     */
    public void enableButtons() {
        mTitleMiniShopButton.setClickable(true);
        mRightButton.setClickable(true);
        mRightListTypeButton.setClickable(true);
        mRightMiniShopButton.setClickable(true);
        mLiveTalkButton.setClickable(true);
    }

    public void disableButtons() {
        mTitleMiniShopButton.setClickable(false);
        mRightButton.setClickable(false);
        mRightListTypeButton.setClickable(false);
        mRightMiniShopButton.setClickable(false);
        mLiveTalkButton.setClickable(false);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public Button getTitleMiniShopButton() {
        return mTitleMiniShopButton;
    }

    public ImageButton getLeftButton() {
        return mLeftButton;
    }

    public ImageButton getBackButton() {
        return mBackButton;
    }

    /**
     * Back and home share a slot, so exactly one of the two is made visible.
     */
    public void activateBackButton() {
        mBackButton.setVisibility(VISIBLE);
        mLeftButton.setVisibility(GONE);
    }

    public void activateHomeButton() {
        mBackButton.setVisibility(GONE);
        mLeftButton.setVisibility(VISIBLE);
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public Button getRightListTypeButton() {
        return mRightListTypeButton;
    }

    public Button getRightMiniShopButton() {
        return mRightMiniShopButton;
    }

    public ProgressBar getHeaderProgress() {
        return mHeaderProgress;
    }

    public ImageButton getLiveTalkButton() {
        return mLiveTalkButton;
    }

    public ImageButton getJoinFellowButton() {
        return mJoinFellowButton;
    }

    public ImageButton getRightSearchButton() {
        return mRightSearchButton;
    }

    public View getRightLayout() {
        return mRightLayout;
    }

    public ImageView getRightCloseButton() {
        return mRightCloseButton;
    }

    public boolean isCartSelected() {
        return mIsCartSelected;
    }

    public void setCartSelected(boolean isCartSelected) {
        mIsCartSelected = isCartSelected;
    }

    /**
     * Makes the cart area visible and routes taps to the cart page. The badge appears only for a
     * positive saved count. Badge text longer than two characters switches to the wider
     * background, for example three characters use tabbar_img_count_2. With a count of 0 or below
     * the badge is hidden and no guide popup appears.
     */
    public void initCartFunc() {
        View cartBtn = findViewById(R.id.btn_cart);

        cartBtn.setOnClickListener(view -> goCartPage());

        mCartLayout.setVisibility(VISIBLE);
        int savedCount = PreferenceManager.getInstance(getContext()).getCurrentCartCount();
        if (savedCount > 0) {
            mCartBadgeCount.setVisibility(VISIBLE);
            mCartBadgeCount.setText(QstyleUtils.getBadgeCount(savedCount));

            if (mCartBadgeCount.getText() != null && mCartBadgeCount.getText().length() > 2) {
                mCartBadgeCount.setBackgroundResource(R.drawable.tabbar_img_count_2);
            } else {
                mCartBadgeCount.setBackgroundResource(R.drawable.tabbar_img_count_1);
            }

            // The guide popup is shown on every call that finds items in the cart.
            showGuidePopup();
        } else {
            mCartBadgeCount.setVisibility(GONE);
        }
    }

    private void goCartPage() {
        // The cart URL is the configured site URL plus a fixed cart path, passed to
        // StyleCartActivity as the "url" extra.
        String cartUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Order/Cart.aspx";
        Intent intent = new Intent(getContext(), StyleCartActivity.class);
        // REORDER_TO_FRONT brings an existing cart activity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("url", cartUrl);
        getContext().startActivity(intent);
    }

    public void initShopInfoHeader() {
    }

    public void initRightButtonWidgets() {
        mRightButton.setVisibility(View.GONE);
        mRightListTypeButton.setVisibility(View.GONE);
        mRightMiniShopButton.setVisibility(View.GONE);
    }

    /**
     * Limits the title button to three quarters of its parent's width. For example, a 1080 px
     * parent allows 810 px. The parent must be a RelativeLayout and already laid out, because a
     * width of 0 before layout gives a maximum of 0.
     */
    public void setTitleMinishopButtonSize() {
        int parentWidth = ((RelativeLayout) mTitleMiniShopButton.getParent()).getWidth();
        int maxWidth = (parentWidth * 3) / 4;
        mTitleMiniShopButton.setMaxWidth(maxWidth);
    }

    /**
     * Empties both title views and hides the button. The text view's visibility is left unchanged.
     */
    public void resetTitleText() {
        mTitleTextView.setText("");
        mTitleMiniShopButton.setText("");
        mTitleMiniShopButton.setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as either the text title or the button title has text.
     */
    public boolean isInitTitle() {
        if(!TextUtils.isEmpty(mTitleTextView.getText().toString()) || !TextUtils.isEmpty(mTitleMiniShopButton.getText().toString())){
            return true;
        }
        return false;
    }

    /**
     * Sellers get the title on the button and others on the text view, with the other one hidden.
     * Both get a listener opening landingUrl, but only the visible one can be tapped.
     */
    public void initQspecailTitle(QspecialTitleData titleData) {
        boolean isSeller = titleData.isSeller();
        String title = titleData.getTitle();
        String landingUrl = titleData.getLandingUrl();

        if (isSeller) {
            mTitleMiniShopButton.setVisibility(View.VISIBLE);
            mTitleMiniShopButton.setText(title);
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleMiniShopButton.setVisibility(View.GONE);
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }

        mTitleMiniShopButton.setOnClickListener(view -> {
            QstyleUtils.startActivityWithUrl(getContext(), landingUrl);
        });

        mTitleTextView.setOnClickListener(view -> {
            QstyleUtils.startActivityWithUrl(getContext(), landingUrl);
        });
    }

    public void disableFollowButton() {
        mJoinFellowButton.setVisibility(View.GONE);
    }

    /**
     * Any tap on the popup content dismisses it. Because it is focusable and outside-touchable, a
     * tap elsewhere also closes it.
     */
    private void showGuidePopup() {
        if(mPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.view_cart_guide, null);
            popupView.setOnClickListener(view -> {
                mPopup.dismiss();
            });
            mPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopup.setTouchable(true);
            mPopup.setFocusable(true);
            mPopup.setOutsideTouchable(true);
        }
        // Drops the popup below the cart area, moved 50 pixels to the left.
        mPopup.showAsDropDown(mCartLayout, -50, 0);
    }
}
