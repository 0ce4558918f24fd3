/*
 * Shows a swipeable set of floating banners that can shrink into a small corner badge and expand
 * again. showPopup builds a FloatingAdapter over the event list, rebuilding it only when the
 * version string changes. It then opens the pager on the index returned by getRandomNum after
 * setFirstBindCurrentItem. Clicks on pages and on the close button both arrive through onClick,
 * which toggles between full size and a 0.3 scale moved toward the bottom; while shrunk, paging is
 * disabled and the count label is hidden. onPageSelected keeps the "current / total" label in step
 * with the pager.
 */
package net.sytador.common.qstyle.main.floatingevent;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;
import java.util.Locale;

import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public class ContentsCoinPager extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private RelativeLayout mLayout;
    private NonScrollablePager mEventPager;

    private ImageButton mEventViewIconCloseBtn;

    private TextView mCountNavi;
    private FloatingAdapter mAdapter;

    /**
     * True while the banner is shrunk; it decides what a click does and whether paging and the
     * count label are enabled.
     */
    private boolean isZoomOutMode = false;
    /**
     * Y offset for the shrunk state, computed on the first shrink and cached; zero means it has
     * not been measured yet.
     */
    private float mSmallTransY;

    /**
     * Version of the data currently bound; any other version passed to showPopup counts as a
     * change.
     */
    private String currentVersion = "";

    public ContentsCoinPager(Context context) {
        super(context);
        init();
    }

    public ContentsCoinPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_floating_pager_coin, this, true);

        mLayout = findViewById(R.id.event_layout);
        mEventPager = findViewById(R.id.event_view_pager);
        mEventPager.setAutoHeight(false);
        mEventViewIconCloseBtn = findViewById(R.id.eventview_close_btn);
        mEventViewIconCloseBtn.setOnClickListener(this);

        mCountNavi = findViewById(R.id.count_navi);
        mEventPager.addOnPageChangeListener(this);
    }

    /**
     * A null or empty list changes nothing, not even the stored version.
     */
    public void showPopup(List<FloatingEventInfoData> eventList, String version) {
        boolean isDataChanged = false;
        if (!currentVersion.equals(version)){
            isDataChanged = true;
        }

        if (null != eventList && eventList.size() > 0) {
            setVisibility(VISIBLE);

            currentVersion = version;
            int size = eventList.size();

            // The adapter is rebuilt only for new data, so a second call with the same version
            // keeps the existing pages but still resets the start page below.
            if (mAdapter == null || isDataChanged) {
                mAdapter = new FloatingAdapter(getContext(), eventList, this);
                mEventPager.setAdapter(mAdapter);
            }

            // New data that arrives while the banner is shrunk is shown expanded, with the close
            // button and paging restored.
            if (isDataChanged && isZoomOutMode){
                initZoomAnimation(true);
            }

            mEventPager.setFirstBindCurrentItem(size);
            mEventPager.setCurrentItem(mEventPager.getRandomNum(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // The close button toggles the state: an expanded banner shrinks (argument false) and a
        // shrunk one expands (argument true).
        if (v == mEventViewIconCloseBtn) {
            initZoomAnimation(isZoomOutMode);

        } else {
            if (isZoomOutMode) {
                initZoomAnimation(true);
            } else {
                // The shrink starts 300 ms later, after the page's URL has already been handed to
                // startActivityWithUrl.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initZoomAnimation(false);
                    }
                }, 300);

                // Page views carry their event URL as a String tag set by FloatingAdapter; any
                // other tag is ignored.
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String eventUrl = (String) v.getTag();
                    QstyleUtils.startActivityWithUrl(getContext(), eventUrl);
                }
            }
        }
    }

    /**
     * With unZoom true this animates the scale from 0.3 to 1.0 and the translation back to 0. With
     * false it animates the scale from 1.0 to 0.3 and moves the layout down by mSmallTransY.
     * Translation starts from its current value, so repeated calls do not jump.
     */
    private void initZoomAnimation(boolean unZoom) {
        float startScale = 0.3f;
        float endScale = 1.0f;
        float endTransY = 0.0f;

        if (unZoom) {
            mEventViewIconCloseBtn.setVisibility(VISIBLE);
            isZoomOutMode = false;
        } else {
            mEventViewIconCloseBtn.setVisibility(GONE);
            isZoomOutMode = true;

            if (mSmallTransY == 0) {
                // Example: a bottom of 1600px and a layout height of 1000px give 1600 - 700 =
                // 900px of downward shift.
                mSmallTransY = getBottom() - (mLayout.getMeasuredHeight() * 0.7f);
            }
            endTransY = mSmallTransY;
            startScale = 1.0f;
            endScale = 0.3f;
        }

        // The count label is shown only when the banner is expanded and there is more than one
        // page.
        if (null != mAdapter && mAdapter.getCount() > 1 && unZoom) {
            mCountNavi.setVisibility(VISIBLE);
        } else {
            mCountNavi.setVisibility(GONE);
        }

        mEventPager.setPagingEnabled(unZoom);

        // A pivot near the right edge keeps the shrunk badge on the right side; pivot Y is in
        // pixels, so 0.5 sits at the top edge.
        mLayout.setPivotX(mEventPager.getMeasuredWidth() * 0.95f);
        mLayout.setPivotY(0.5f);

        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mLayout, "translationY", mLayout.getTranslationY(), endTransY);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLayout, "scaleX", startScale, endScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLayout, "scaleY", startScale, endScale);

        transAnimator.setDuration(200);
        scaleXAnimator.setDuration(200);
        scaleYAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (null != mAdapter) {
            // The label uses the pager's current item rather than the callback argument, and
            // numbers pages from 1.
            String curCount = Integer.toString(mEventPager.getCurrentItem() + 1);

            SpannableString boldSpan = new SpannableString(curCount);
            boldSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, boldSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCountNavi.setText(boldSpan);

            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; an example
            // result is "3 / 5" with the "3" in bold.
            String totalCount = String.format(Locale.ENGLISH, " / %d", mAdapter.getPageCount());

            mCountNavi.append(totalCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
