/*
 * Shows a main-screen section: a title button above a paging gallery with a page navigator, all
 * inflated from one layout. initMainSessionView sets the title text, a colour picked by string id
 * and a path kept in the button's tag, then attaches the adapter. A tap on the title joins the
 * site URL from CommApplication with that tag and opens it. The other methods adjust the title,
 * underline and navigator.
 */
package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public class MainSessionView extends RelativeLayout implements View.OnClickListener {

    private LoopViewPager mPager;
    private GalleryNavigator mNavi;
    private Button mTitle;

    public MainSessionView(Context context) {
        super(context);

        init();
    }

    public MainSessionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Inflating with attachToRoot true makes this view the parent, so the lookups that follow find
     * the children; both constructors run this before any public method uses the fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_view_main_session, this, true);

        mTitle = findViewById(R.id.home_title_button);
        mTitle.setOnClickListener(this);
        mPager = findViewById(R.id.home_session_gallery);
        mNavi = findViewById(R.id.home_session_gallery_navi);
    }

    public void setTitleColor(String color) {
        mTitle.setTextColor(Color.parseColor(color));
    }
    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void hideTitle() {
        mTitle.setVisibility(View.GONE);
        findViewById(R.id.home_title_underline_image).setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the underline's space in the layout, while hideTitle uses GONE and frees it.
     */
    public void hideUnderLine() {
        findViewById(R.id.home_title_underline_image).setVisibility(View.INVISIBLE);
    }

    public void showUnderLine() {
        findViewById(R.id.home_title_underline_image).setVisibility(View.VISIBLE);
    }

    /**
     * Moves the navigator to the right edge, clears its BELOW anchor, lines its bottom up with the
     * title, and sets right and bottom margins of 7 and 3 through QstyleUtils.dipToPx with no top
     * margin.
     */
    public void changeNaviPositionRight(){
        if ( mNavi != null ) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mNavi.getLayoutParams();

            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.BELOW, 0);
            if ( mTitle != null ) {
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, mTitle.getId());
            }
            lp.rightMargin = QstyleUtils.dipToPx(getContext(), 7);
            lp.bottomMargin = QstyleUtils.dipToPx(getContext(), 3);
            lp.topMargin = 0;

            mNavi.setLayoutParams(lp);
        }
    }

    public void setNavigationType(int type) {
        if ( mNavi != null ) {
            mNavi.setNavigationType(type);
        }
    }

    public void setMaximumCircleSize(int maxSize) {
        if ( mNavi != null ) {
            mNavi.setMaximumCircleSize(maxSize);
        }
    }

    public void initMainSessionView(int titleId, String url, ViewPagerAdapter<?> adpater) {
        this.setVisibility(View.VISIBLE);

        mTitle.setText(getContext().getResources().getString(titleId));
        mTitle.setTextColor(getTitleColor(titleId));
        mTitle.setTag(url);

        if ( adpater != null )
            setMainSessionViewPager(adpater);
    }

    /**
     * Only the listed menu string ids get a fixed colour; any other id falls back to black.
     */
    private int getTitleColor(int titleId) {
        int color;

        if (titleId == R.string.menu_time_sale || titleId == R.string.menu_todays_special) {
            color = Color.parseColor("#ff565d");
        } else if (titleId == R.string.menu_daily_deal || titleId == R.string.menu_auction) {
            color = Color.parseColor("#87c300");
        } else if (titleId == R.string.menu_group_buy || titleId == R.string.home_loyalty) {
            color = Color.parseColor("#ff7e00");
        } else if (titleId == R.string.menu_brand_zone) {
            color = Color.parseColor("#a55900");
        } else if (titleId == R.string.home_qchance) {
            color = Color.parseColor("#34baff");
        } else {
            color = Color.BLACK;
        }

        return color;
    }

    /**
     * Returns to page 0 unless the current item is already a multiple of the page count: with 3
     * pages, item 4 gives 4 % 3 = 1 and resets, while item 6 stays. A missing adapter or zero
     * pages returns early, which also avoids a modulo by zero.
     */
    public void refreshIndex() {
        if ( getAdapter() == null || getAdapter().getPageCount() == 0 ) {
            return;
        }

        if ( mPager.getCurrentItem() % getAdapter().getPageCount() != 0 )
            mPager.setCurrentItem(0);
    }

    public void setMainSessionViewPager(ViewPagerAdapter<?> adapter) {
        mPager.setAdapter(adapter);
        mPager.setPageNavigation(mNavi);

        // For a ViewPagerAdapter, getCount is its page count, so one page or none hides the
        // navigator.
        if ( adapter.getCount() > 1 )
            mNavi.setVisibility(View.VISIBLE);
        else
            mNavi.setVisibility(View.GONE);
    }

    public LoopViewPager getmPager() {
        return mPager;
    }

    public ViewPagerAdapter<?> getAdapter() {
        return (ViewPagerAdapter<?>) mPager.getAdapter();
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String, as initMainSessionView stores it; a null or empty tag makes
        // the tap do nothing.
        String tag = (String)v.getTag();
        if ( !TextUtils.isEmpty(tag) ) {
            String callUrl = CommApplication.sApplicationInfo.getSiteUrl() + v.getTag();
            QstyleUtils.startActivityWithUrl(this.getContext(), callUrl);
        }
    }

    public void setNavigationVisibility(int visibility) {
        if ( mNavi != null )
            mNavi.setVisibility(visibility);
    }
}
