/*
 * Product image tile made of a square main image loaded by URL, with a horizontal row of tag icons
 * drawn over its top-left corner. initTag clears that row and rebuilds it from the auction status,
 * item type and shop-coupon flag. The icons come from one of two drawable sets, chosen by the
 * orientation value passed in.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.QCellUtils;
import net.sytador.common.utils.Qoo10ImageLoader;

public class QplayImageView extends RelativeLayout {

    private ImageView mMainImageView;
    private LinearLayout mIconLayout;

    Qoo10ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    /**
     * These are the orientation values for setTagSize. Any other value leaves the tag fields as
     * the previous call set them, or 0 before any call.
     */
    public static final int TWOLIST = 0;
    public static final int QPLAYLIST = 2;

    private int mTagGroupBuy;
    private int mTagTimeSale;
    private int mTagDailyDeal;
    private int mTagAuction;
    private int mTagLuckyAuction;
    private int mTagShopCoupon;

    public QplayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mMainImageView = new net.sytador.common.qstyle.views.SquareImageView(getContext());
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMainImageView.setLayoutParams(params);
        // The super call has already applied any XML background, so the loading placeholder goes
        // on the image only when the layout gave none.
        if (getBackground() == null) {
            mMainImageView.setBackgroundResource(R.drawable.loading_m);
        }
        addView(mMainImageView);

        mIconLayout = new LinearLayout(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mIconLayout.setLayoutParams(params);
        mIconLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is added after the image, so it draws on top of it; with no positioning rules it
        // sits at the top-left.
        addView(mIconLayout);
    }

    public void setImage(String url, boolean fade_in) {
        imageLoader.displayImage(getContext(), url, mMainImageView, CommApplication.getUniversalDisplayImageOptions(), fade_in);
    }

    private void setTagSize(int orientation) {
        if(orientation == QPLAYLIST){
            mTagGroupBuy = R.drawable.qstyle_tag_groupbuy;
            mTagTimeSale = R.drawable.qstyle_tag_timesale;
            mTagDailyDeal = R.drawable.qstyle_tag_dailydeal;
            mTagAuction = R.drawable.qstyle_tag_auction;
            mTagLuckyAuction = R.drawable.qstyle_tag_luckyauction;
            mTagShopCoupon = R.drawable.shopcoupon_120;
        }else if(orientation == TWOLIST){
            mTagGroupBuy = R.drawable.qstyle_home_item_groupbuy;
            mTagTimeSale = R.drawable.qstyle_home_item_timesale;
            mTagDailyDeal = R.drawable.qstyle_home_item_dailydeal;
            mTagAuction = R.drawable.qstyle_home_item_auction;
            mTagLuckyAuction = R.drawable.qstyle_home_item_lucky_auction;
            mTagShopCoupon = R.drawable.shopcoupon_90;
        }
    }

    /**
     * Example: status A03 with shopCouponExist true adds the lucky auction tag, then the coupon
     * tag. An auction status other than A01 or A03 adds no tag and skips the item-type check.
     */
    public void initTag(String auctionStatus, String itemType, boolean shopCouponExist, int orientation) {
        mIconLayout.removeAllViews();

        setTagSize(orientation);

        if (QCellUtils.isAuctionItem(auctionStatus)) {
            if (auctionStatus.equals("A01")) {
                addTagIcon(mTagAuction);
            } else if (auctionStatus.equals("A03")) {
                addTagIcon(mTagLuckyAuction);
            }
        } else if (!TextUtils.isEmpty(itemType)) {
	        // Type codes are trimmed before comparison, so padded values still match. DD and PD
	        // share the daily deal icon.
	        if (itemType.trim().equals("GB")) {
	            addTagIcon(mTagGroupBuy);
		    } else if (itemType.trim().equals("TD")) {
	            addTagIcon(mTagTimeSale);
	        } else if (itemType.trim().equals("DD") || itemType.trim().equals("PD")) {
	            addTagIcon(mTagDailyDeal);
	        }
        }

        if (shopCouponExist) {
            addTagIcon(mTagShopCoupon);
        }
    }

    public void addTagIcon(int resId) {
        mIconLayout.addView(getTagIcon(resId));
    }

    private ImageView getTagIcon(int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This margin is in pixels, not dp, and separates consecutive icons.
        param.rightMargin = 6;
        imageView.setLayoutParams(param);
        return imageView;
    }

}
