/*
 * Supplies the floating banner pages for the pager, building one full-size ImageView per event.
 * Each page carries its event URL as its tag and shares a single click listener supplied by the
 * owner, which reads that tag to open the event. Images load asynchronously with a lazily built,
 * reused set of display options that shows a placeholder while loading and on failure.
 */
package net.sytador.common.qstyle.main.floatingevent;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.views.ViewPagerAdapter;

public class FloatingAdapter extends ViewPagerAdapter<FloatingEventInfoData> {

    private DisplayImageOptions options;

    protected ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    private View.OnClickListener mClickListener;

    public FloatingAdapter(Context context, List<FloatingEventInfoData> list, View.OnClickListener clickListener) {
        super(context, list);
        mClickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list still reports one page, so the pager never sees a count of zero.
        if(super.getCount() == 0) //데이터 없으면 1 리턴한다.
            return 1;
        return super.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FloatingEventInfoData itemData = getItem(position);

        // A null item produces no page view, so isViewFromObject matches nothing for that
        // position.
        if (itemData == null)
            return null;

        String imageUrl = itemData.getEventBannerImageUrl();
        String eventUrl = itemData.getEventUrl();

        ImageView imageView = new ImageView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // ContentsCoinPager.onClick reads this tag to open the event.
        imageView.setTag(eventUrl);
        imageView.setOnClickListener(mClickListener);

        if (!TextUtils.isEmpty(imageUrl)) {
            imageLoader.displayImage(imageUrl, imageView, getUniversalDisplayImageOptions());
        }

        container.addView(imageView);

        return imageView;
    }

    /**
     * Built on first use and reused for every page: a 500 ms fade-in, memory and disk caching,
     * exact scaling, and RGB_565 bitmaps that use two bytes per pixel instead of four.
     */
    private DisplayImageOptions getUniversalDisplayImageOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.floatingbnr_img_loading)
                    .showImageOnFail(R.drawable.floatingbnr_img_loading)
                    .showImageForEmptyUri(R.drawable.floatingbnr_img_loading)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        return options;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
