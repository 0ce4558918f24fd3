/*
 * Pages a list of detail images as a thumbnail strip, five per page, for a CommDetailImageActivity
 * host. Each page is a frame holding a bottom-aligned, horizontally centered row of five 58dp
 * slots, and slots past the end of the list stay empty. Tapping a thumbnail moves the host's main
 * pager to that image, moves its red box to the tapped slot and records the image index in the
 * host's preItem.
 */
package net.sytador.common.qstyle.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.CommDetailImageActivity;
import net.sytador.common.jsonentity.qstyle.DetailImageData;
import net.sytador.common.utils.Qoo10ImageLoader;

public class AllImagesPagerAdapter extends PagerAdapter {
    private ArrayList<DetailImageData.ImageData> mImageList;
    private Context mContext;

    Qoo10ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    public AllImagesPagerAdapter(Context context, ArrayList<DetailImageData.ImageData> imageList) {
        this.mContext = context;
        this.mImageList = imageList;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public int getCount() {
        // The page count is the ceiling of size / 5. Twelve images give 12 / 5 + 1 = 3 pages, ten
        // give exactly 2, and an empty list gives 0.
        int b = mImageList.size();
        if (b % 5 == 0) {
            return b / 5;
        } else {
            return b / 5 + 1;
        }
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        LinearLayout layout = new LinearLayout(mContext);

        // Slots are built from index 4 down to 0, but each is inserted at index 0, so the row ends
        // up in order 0 to 4 from left to right.
        for (int i = 4; i >= 0; i--) {
            final int item = i;
            ImageView imageView = new ImageView(mContext);

            // The global image index is position * 5 + i. With 12 images, page 2 shows images 10
            // and 11 in slots 0 and 1. Slots 2 to 4 get no image, background or click listener but
            // keep their size.
            if ((position * 5 + i) < mImageList.size()) {
                imageView.setBackgroundResource(R.drawable.loading_m);
                imageLoader.displayImage(mImageList.get(position * 5 + i).getmImgS(), imageView, CommApplication.getUniversalDisplayImageOptions());

                // show the tapped image in the main pager and move the red box onto it
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context must be a CommDetailImageActivity, or this cast throws when
                        // a thumbnail is tapped.
                        CommDetailImageActivity activity = (CommDetailImageActivity) mContext;
                        activity.setMainCurrentItem(item + position * 5);

                        // The new box offset is slot * 58dp - 116dp, so slot 0 lands at -116dp,
                        // slot 2 at 0 and slot 4 at +116dp. The previous location is passed
                        // alongside.
                        activity.setRedboxLocation(activity.preBoxLocation, item * dipToPx(mContext, 58) + dipToPx(mContext, -116));
                        activity.preItem = item + position * 5;
                    }
                });
            } // if

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dipToPx(mContext, 58), dipToPx(mContext, 58));
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int sidePadding = dipToPx(mContext, 3);
            imageView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);

            layout.addView(imageView, 0);
        } // for

        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        frameLayout.addView(layout);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        frameLayout.setLayoutParams(frameLayoutParams);

        ((ViewPager) container).addView(frameLayout, 0);

        return frameLayout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    private int dipToPx(Context context, float dip) {
        // Converts dp to pixels for the current screen density, truncating any fraction.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return value;
    }
}
