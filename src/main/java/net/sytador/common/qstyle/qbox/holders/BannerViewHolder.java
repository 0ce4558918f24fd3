/*
 * Shows a looping banner pager, sized to the full display width at a fixed ratio, with a "current
 * / total" page label. bindData hides the row for a null or empty list; otherwise setMainBanner
 * builds the pager adapter on the first bind only, and later binds just notify that adapter. The
 * adapter reference is the shared state. bannerAdapterReset clears it so the next bind builds a
 * fresh adapter from the new list, and randomPage only acts once an adapter with more than one
 * page exists.
 */
package net.sytador.common.qstyle.qbox.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.BannerDataList;
import net.sytador.common.qstyle.main.DataBindable;
import net.sytador.common.qstyle.qbox.MainBannerPagerAdapter;
import net.sytador.common.qstyle.qbox.MainBaseRecyclerViewAdapter;
import net.sytador.common.qstyle.qbox.views.MainLoopViewPager;

public class BannerViewHolder extends MainBaseRecyclerViewAdapter implements DataBindable<BannerDataList> {

    /**
     * Width-to-height ratio: on a 1080px-wide display the banner is (int)(1080 / 3.2) = 337px
     * tall.
     */
    private float ratio = 3.2f;
    private MainLoopViewPager mViewPager;
    private TextView mNavigation;
    private LinearLayout mNaviBg;
    private MainBannerPagerAdapter adapter;
    private int mWidthPx;
    private int mBannerHeight;
    private String emptyString = "";

    public BannerViewHolder(View itemView) {
        super(itemView);

        mViewPager = (MainLoopViewPager) findViewById(R.id.home_banner_pager);
        mNavigation = (TextView) findViewById(R.id.home_banner_text_navi);
        mNaviBg = (LinearLayout) findViewById(R.id.navi_bg);

        mWidthPx = getDispWidth();
        mBannerHeight = (int) (mWidthPx / ratio);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = mBannerHeight;
        params.width = mWidthPx;
        mViewPager.setLayoutParams(params);

        itemView.setPadding(0, 0, 0, 0);

        itemView.setBackgroundColor(Color.parseColor("#f4f4f4"));
    }

    private void setMainBanner(final BannerDataList data, final String contentsDirPath) {

        // The first bind builds the adapter, the page listener and the label. Later binds only
        // call notifyDataSetChanged on the existing adapter, which was built from the first list,
        // until bannerAdapterReset clears it.
        if (adapter == null) {

            adapter = new MainBannerPagerAdapter(itemView.getContext(), data, contentsDirPath) {
                @Override
                public void startWebActivity(String url) {
                    // Banner taps are routed through this holder's own startWebActivity, using the
                    // holder's context.
                    BannerViewHolder.this.startWebActivity(getContext(), url);
                }
            };
            // Seeds the pager's starting item from the list size before the adapter is attached.
            mViewPager.setFirstBindCurrentItem(data.size());
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) { // 페이지가 선택 됬을때만!! call back

                    // Keeps the label in step with each page selection.
                    mViewPager.setCurrentItem(position);
                    setNavigationText(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });

            // The label and its background are shown only for two or more pages; a single banner
            // hides the navigation background.
            if (((MainBannerPagerAdapter) mViewPager.getAdapter()).getPageCount() > 1) {
                mNaviBg.setVisibility(View.VISIBLE);
                // The first label uses the pager's random starting number.
                setNavigationText(mViewPager.getRandomNum());
            } else {
                mNaviBg.setVisibility(View.GONE);
            }
            itemView.invalidate();

        } else {
            adapter.notifyDataSetChanged();
            itemView.requestLayout();
        }
    }

    @Override
    public void bindData(BannerDataList dataList) {
        if (dataList == null || dataList.size() == 0) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            setMainBanner(dataList, dataList.getContentsDirPath());
        }
    }

    /**
     * Builds the label as an enlarged, bold 1-based position followed by plain " / total". For
     * example, position 2 of 5 pages reads "3 / 5", with only "3" styled. The text is cleared
     * first so the appends do not stack onto the previous label.
     */
    private void setNavigationText(int position) {
        mNavigation.setText(emptyString);

        String pos = Integer.toString(position + 1);
        SpannableString ss1 = new SpannableString(pos);
        int dimension = getContext().getResources().getDimensionPixelOffset(R.dimen.home_banner_current_position);
        ss1.setSpan(new AbsoluteSizeSpan(dimension), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // banner slide text bold
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNavigation.append(ss1);
        String count = " / " + ((MainBannerPagerAdapter) mViewPager.getAdapter()).getPageCount();
        mNavigation.append(count);
    }

    /**
     * Moves to a random page without animation. It needs an existing adapter with at least two
     * pages, and reseeds the starting item from the adapter count first.
     */
    public void randomPage() {
        if (adapter != null && mViewPager != null && adapter.getPageCount() > 1) {
            mViewPager.setFirstBindCurrentItem(adapter.getCount());
            mViewPager.setCurrentItem(mViewPager.getRandomNum(), false);
        }
    }

    /**
     * Returns the full width of the default display in pixels, which sets both banner dimensions.
     */
    private int getDispWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Drops the adapter so the next bindData rebuilds the pager from its list.
     */
    public void bannerAdapterReset() {
        adapter = null;
    }
}
