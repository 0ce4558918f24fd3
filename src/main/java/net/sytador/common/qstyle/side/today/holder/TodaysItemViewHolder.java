/*
 * Binds one recently viewed goods item to a row: image, auction badge, an edit-mode checkbox, a
 * wish toggle and a cart button. The item's gd_no may hold a goods number and an auction number
 * joined by '!'. getGoodsNo and getAuctionNo split them. The goods part is used for the cart and
 * the wish toggle, and the auction part only for the wish lookup and toggle. In edit mode an image
 * tap flips the item's selected flag; otherwise it opens the item by its unsplit gd_no.
 */
package net.sytador.common.qstyle.side.today.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayGoodsData;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.side.today.utils.WishDataHelper;
import net.sytador.common.utils.Qoo10ImageLoader;

/**
 * TODAY Tab ViewPage-오늘 본 상품 Item ViewHolder
 *
 */
public class TodaysItemViewHolder extends RecyclerView.ViewHolder {
    private TodayListView.TodayViewListener mListener;
    public RelativeLayout viewImageLeftLayout;
    public ImageView viewImageLeft;
    public ImageView viewAuctionLeft;
    public ImageView leftCheckBox;
    private ImageView mWishBtn;
    private ImageView mCartBtn;

    private DisplayImageOptions mImageOption;

    public TodaysItemViewHolder(View itemView, TodayListView.TodayViewListener listener, DisplayImageOptions options) {
        super(itemView);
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

    public void bindData(TodayGoodsData.TodayViewItem data, boolean isEditMode) {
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

        // Everything in this block is skipped for a null item, and the image and badge keep the
        // recycled row's previous values.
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
                    // Passes the full gd_no, '!' part included, not the split goods number.
                    mListener.onStartItemWebActivity(data.getGd_no());
                }
            });
        }

        // Example: '1234567890!9876543210' gives gdNo '1234567890' and aid '9876543210'. Without a
        // '!', gdNo is the whole value and aid is empty.
        String gdNo = getGoodsNo(data.getGd_no());
        String aid = getAuctionNo(data.getGd_no());
        // Computed once per bind. It sets the icon now and is captured by the wish click below.
        boolean isWishItem = WishDataHelper.getInstance(itemView.getContext()).isWishItem(gdNo, aid);
        if (isWishItem) {
            mWishBtn.setImageResource(R.drawable.today_wishicon_s);
        } else {
            mWishBtn.setImageResource(R.drawable.today_wishicon_n);
        }

        mWishBtn.setOnClickListener(v -> {
            if (mListener != null) {
                // An empty auction number is sent as '0'. The wish state comes from bind time,
                // while the position is read at tap time.
                mListener.onAddToWish(gdNo, TextUtils.isEmpty(aid) ? "0" : aid, isWishItem, getAdapterPosition());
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
        // A null or empty value comes back unchanged. Because the check is index > 0, a leading
        // '!' does not split: '!99' is returned whole.
        if (!TextUtils.isEmpty(gdNo)) {
            int index = gdNo.indexOf("!");
            if (index > 0 && index < gdNo.length()) {
                gdNo = gdNo.substring(0, index);
            }
        }

        return gdNo;
    }

    /*
     * aid와 gdno 값을 분리
     * ex) 1234567890!9876543210 의 경우 9876543210
     */
    private String getAuctionNo(String gdNo) {
        // Returns the text after the first '!'. It stays empty when there is no '!', when '!'
        // comes first ('!99'), or when it comes last ('123!', where index + 1 equals the length).
        String aid = "";
        if (!TextUtils.isEmpty(gdNo)) {
            int index = gdNo.indexOf("!");
            if (index > 0 && index + 1 < gdNo.length()) {
                aid = gdNo.substring(index + 1);
            }
        }

        return aid;
    }

    private View.OnClickListener getCheckBoxListener(TodayGoodsData.TodayViewItem data, ImageView imageView) {
        return v -> {
            // The flag is flipped on the data item itself, so the selection stays with the item
            // across rebinds, and onCheckSelectItem lets the owner react to the change.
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
