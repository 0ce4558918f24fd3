/*
 * Pages full-size detail images, one zoomable GestureImageView per page, loaded through the shared
 * image loader. Each page's gesture callbacks update one shared canScroll flag, which a host can
 * read to decide whether the pager may swipe. Scale changes and single taps are forwarded to the
 * optional listener. Display options are built on first use and reused for every page after that.
 */
package net.sytador.common.qstyle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.DetailImageData;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.views.gestureimageview.GestureData;
import net.sytador.common.views.gestureimageview.GestureImageView;
import net.sytador.common.views.gestureimageview.GestureImageViewListener;

public class MainPagerAdapter extends PagerAdapter {
    private ArrayList<DetailImageData.ImageData> mImageList;
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Shared by all pages and set by whichever page was touched last; it starts true, so scrolling
     * is allowed before any touch.
     */
    private boolean canScroll = true;
    /**
     * Read each time a gesture event fires, so setting it after pages exist still takes effect.
     */
    private GestureImageViewListener mListener;

    Qoo10ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    public MainPagerAdapter(Context context, ArrayList<DetailImageData.ImageData> imgList) {
        this.mContext = context;
        this.mImageList = imgList;
    }

    public void setGestureImageListener(GestureImageViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GestureImageView imageView = new GestureImageView(mContext);
        // The tag is the large-image URL, the same string getViewTagByPosition returns for this
        // position.
        imageView.setTag(mImageList.get(position).getmImgL());
        imageView.setGestureImageViewListener(new GestureImageViewListener() {
            @Override
            public void onPosition(float x, float y) {}

            @Override
            public void onScale(float scale, float point) {
                if (mListener != null) mListener.onScale(scale, point);
            }

            @Override
            public void onTouch(GestureData gestureData) {
                if (gestureData == null) return;

                // At the starting scale the pager may scroll. Once the image is zoomed, scrolling
                // is allowed only when the current point equals the left or right boundary. Both
                // checks use exact float equality.
                if (gestureData.getCurruntScale() == gestureData.getStartScale()) {
                    canScroll = true;
                } else {
                    canScroll = gestureData.getCurruntPoint() == gestureData.getBoundaryRight() || gestureData.getCurruntPoint() == gestureData.getBoundaryLeft();
                }
            }

            @Override
            public void onSingleClicked() {
                if (mListener != null) mListener.onSingleClicked();
            }
        });
        imageLoader.displayImage(mImageList.get(position).getmImgL(), imageView, getUniversalDisplayImageOptions());

        container.addView(imageView, 0);
        return imageView;
    }

    public DisplayImageOptions getUniversalDisplayImageOptions() {
        if (mOptions == null) {
            // Empty URIs show the loading drawable, and each view is reset before loading. Images
            // fade in over 500 ms, are cached in memory and on disk, scaled EXACTLY and decoded as
            // RGB_565, which takes 2 bytes per pixel instead of the 4 used by ARGB_8888.
            mOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_m)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return mOptions;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public String getViewTagByPosition(int position) {
        // Throws for a position outside the list.
        return mImageList.get(position).getmImgL();
    }

    public boolean canScroll() {
        return canScroll;
    }
}
