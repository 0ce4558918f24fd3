/*
 * Pager adapter that shows each banner item as a full-size stretched image page, and passes the
 * item's action string to the subclass's startWebActivity when a page is tapped. instantiateItem
 * creates each page and destroyItem removes it. Because getItemPosition always answers
 * POSITION_NONE, a data change makes the pager rebuild every page.
 */
package net.sytador.common.qstyle.qbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.common.BannerDataList;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.views.ViewPagerAdapter;

/**
 * <pre>
 *
 * 1. 클래스명	: MainBannerPagerAdapter.java
 * 2. 목적	    : 메인 베너 뷰 페이저 어댑터
 * 4. 개조이력	:
 * </pre>
 */
public abstract class MainBannerPagerAdapter extends ViewPagerAdapter<BannerDataList.BannerDataItem> {
    private String localContentsFilePath;

    public MainBannerPagerAdapter(Context context, ArrayList<BannerDataList.BannerDataItem> pagerItemList, String localContentsFilePath) {
        super(context, pagerItemList);
        this.localContentsFilePath = localContentsFilePath;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // The page object is the ImageView returned by instantiateItem, so removing it detaches
        // that page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView bannerImageView = new ImageView(getContext());
        ViewGroup.LayoutParams mainBannerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerImageView.setLayoutParams(mainBannerParams);
        bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A null item still yields an attached blank page with no image or click handler, so the
        // pager has a view for this position.
        if (getItem(position) != null) {
            Qoo10ImageLoader.getInstance().displayImage(getItem(position).getIconImage(), bannerImageView, CommApplication.getUniversalDisplayImageOptions());
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched again by the captured position when the click happens,
                    // not when the page was built.
                    startWebActivity(MainBannerPagerAdapter.this.getItem(position).getAction());
                }
            });
        }
        container.addView(bannerImageView);
        return bannerImageView;
    }

    @Override
    public int getCount() {
        int count = super.getCount();

        if (count == 0) {
            //베너데이터 없을 경우에도 한 페이지는 표시
            count = 1;
        }

        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting no fixed position makes notifyDataSetChanged destroy and recreate all pages
        // instead of keeping stale banners.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by identity because the page object and its view are the same
        // ImageView.
        return arg0 == arg1;
    }

    public abstract void startWebActivity(String action);
}
