/*
 * Binds one wish-list goods item to a row: image, auction badge, an edit-mode checkbox, a wish
 * toggle and a cart button. The goods number is the part of gd_no before any '!'. The auction
 * number is taken as is from the item's own auctionNo field, with null mapped to an empty string.
 * In edit mode an image tap flips the item's selected flag and notifies the listener; otherwise it
 * opens the item by its full gd_no. The wish icon shows WishDataHelper's answer at bind time.
 */
package net.sytador.common.qstyle.side.today.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayWishList;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.side.today.utils.WishDataHelper;
import net.sytador.common.utils.Qoo10ImageLoader;

/**
 * TODAY Tab ViewPage-위시 리스트 Item ViewHolder
 *
 */
public class WishItemViewHolder extends RecyclerView.ViewHolder {
    private TodayListView.TodayViewListener mListener;
    public RelativeLayout viewImageLeftLayout;
    public ImageView viewImageLeft;
    public ImageView viewAuctionLeft;
    public ImageView leftCheckBox;
    private ImageView mWishBtn;
    private ImageView mCartBtn;

    private DisplayImageOptions mImageOption;

    public WishItemViewHolder(View view, TodayListView.TodayViewListener listener, DisplayImageOptions options) {
        super(view);
        init();

        mListener = listener;
        mImageOption = options;
    }

    private void init() {
        viewImageLeftLayout = itemView.findViewById(R.id.image1_layout);
        viewImageLeft = itemView.findViewById(R.id.todays_view_image1);
        viewAuctionLeft = itemView.findViewById(R.id.icon_auction1);
        leftCheckBox = itemView.findViewById(R.id.check_box1);
        mWishBtn = itemView.findViewById(R.id.todays_wish_btn);
        mWishBtn.setVisibility(View.VISIBLE);
        mCartBtn = itemView.findViewById(R.id.todays_cart_btn);
        mCartBtn.setVisibility(View.VISIBLE);
    }

    public void bindData(TodayWishList.TodaysWishItem data, boolean isEditMode) {
        boolean isSelected = false;
        if (isEditMode) {
            leftCheckBox.setVisibility(View.VISIBLE);
        } else {
            leftCheckBox.setVisibility(View.GONE);
        }
        // The item is dereferenced here and again below, so bindData needs a non-null data
        // argument.
        isSelected = data.isSelected();
        if (isSelected) {
            leftCheckBox.setImageResource(R.drawable.btn_today_check_s);
        } else {
            leftCheckBox.setImageResource(R.drawable.btn_today_check_n);
        }

        // For a null item the image and auction badge are not touched and keep the recycled row's
        // previous values.
        if (data != null) {
            displayImage(data.getGd_image(), viewImageLeft, data.isAdult());
            if (data.isAuction()) {
                viewAuctionLeft.setVisibility(View.VISIBLE);
            } else {
                viewAuctionLeft.setVisibility(View.GONE);
            }
        }

        if (isEditMode) {
            viewImageLeftLayout.setOnClickListener(getCheckBoxListener(data, leftCheckBox));
        } else {
            viewImageLeftLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    // Passes the full gd_no, not the goods number split from it.
                    mListener.onStartItemWebActivity(data.getGd_no());
                }
            });
        }

        // Example: '1234567890!9876543210' gives '1234567890'. A value without '!', or one that
        // starts with '!', is kept whole.
        String gdNo = getGoodsNo(data.getGd_no());
        // The auction number is not split out of gd_no. It comes from its own field: null or empty
        // gives '', and '777' gives '777'.
        String auctionNo = getAuctionNo(data.getAuctionNo());
        // Computed once per bind. It sets the icon now and is captured by the wish click below.
        boolean isWishItem = WishDataHelper.getInstance(itemView.getContext()).isWishItem(gdNo, auctionNo);

        if (isWishItem) {
            mWishBtn.setImageResource(R.drawable.today_wishicon_s);
        } else {
            mWishBtn.setImageResource(R.drawable.today_wishicon_n);
        }

        mWishBtn.setOnClickListener(v -> {
            if (mListener != null) {
                // An empty auction number is sent as '0', so the listener never receives an empty
                // string for it. The position is read at tap time.
                mListener.onAddToWish(gdNo, TextUtils.isEmpty(auctionNo) ? "0" : auctionNo, isWishItem, getAdapterPosition());
            }
        });

        mCartBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddToCart(gdNo);
            }
        });
    }

    /*
     * aid와 gdno 값을 분리
     * ex) 1234567890!9876543210 의 경우 1234567890
     */
    private String getGoodsNo(String gdNo) {
        // A null or empty value is returned unchanged. index > 0 means a '!' in the first position
        // does not split the value.
        if (!TextUtils.isEmpty(gdNo)) {
            int index = gdNo.indexOf("!");
            if (index > 0 && index < gdNo.length()) {
                gdNo = gdNo.substring(0, index);
            }
        }

        return gdNo;
    }

    /*
     * auctionNo가 비어 있으면 빈 문자열 반환
     */
    private String getAuctionNo(String auctionNo) {
        String aid = "";
        if (!TextUtils.isEmpty(auctionNo)) {
            aid = auctionNo;
        }

        return aid;
    }

    private View.OnClickListener getCheckBoxListener(TodayWishList.TodaysWishItem data, ImageView imageView) {
        return v -> {
            // The flag lives on the data item, so a selection made here stays with the item when
            // the row is recycled, and onCheckSelectItem tells the owner it changed.
            data.setSelected(!data.isSelected());
            if (data.isSelected()) {
                imageView.setImageResource(R.drawable.btn_today_check_s);
            } else {
                imageView.setImageResource(R.drawable.btn_today_check_n);
            }
            if (mListener != null) {
                mListener.onCheckSelectItem();
            }
        };
    }

    private void displayImage(String imgUrl, ImageView imageView, boolean isAdult) {
        // Passes the constructor's display options and the adult flag to the app's image loader
        // singleton.
        Qoo10ImageLoader.getInstance().displayImage(itemView.getContext(), imgUrl, imageView, mImageOption, isAdult);
    }
}
