/*
 * Binds one special (theme) entry to a row: its banner image, title, an edit-mode checkbox and a
 * wish toggle. In edit mode, a tap on the image flips the entry's selected flag on the data object
 * itself and notifies the listener. Otherwise the tap opens the entry's link with a banner_no
 * parameter added. The wish state is looked up in WishSpecialDataHelper by the entry's sid at bind
 * time.
 */
package net.sytador.common.qstyle.side.today.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayThemeData;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.side.today.utils.WishSpecialDataHelper;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.qlibrary.utils.UriHelper;

/**
 * TODAY Tab ViewPage-스페셜(Theme) Item ViewHolder
 *
 */
public class ThemeItemViewHolder extends RecyclerView.ViewHolder {
    private TodayListView.TodayViewListener mListener;
    public RelativeLayout viewImageLeftLayout;
    private ImageView themeImage;
    private ImageView leftCheckBox;
    private TextView themeTitle;
    private ImageView mWishBtn;

    private DisplayImageOptions mImageOption;

    public ThemeItemViewHolder(View itemView, TodayListView.TodayViewListener listener, DisplayImageOptions options) {
        super(itemView);
        init();
        mListener = listener;
        mImageOption = options;
    }

    private void init() {
        viewImageLeftLayout = itemView.findViewById(R.id.image1_layout);
        themeImage = itemView.findViewById(R.id.theme_view_image1);
        leftCheckBox = itemView.findViewById(R.id.check_box1);
        themeTitle = itemView.findViewById(R.id.theme_title);
        mWishBtn = itemView.findViewById(R.id.theme_wish_btn);
        mWishBtn.setVisibility(View.VISIBLE);
    }

    public void bindData(TodayThemeData.TodaySpecialData data, boolean isEditMode) {
        boolean isSelected = false;
        // Every update sits inside this check, so a null entry leaves the recycled row exactly as
        // its previous binding left it, listeners included.
        if(data != null){
            displayImage(data.getBannerImg(), themeImage, data.isAdult());
            if (isEditMode) {
                leftCheckBox.setVisibility(View.VISIBLE);
            } else {
                leftCheckBox.setVisibility(View.GONE);
            }
            // The check icon follows the data's selected flag whether or not the checkbox is
            // visible.
            isSelected = data.isSelected();
            if (isSelected) {
                leftCheckBox.setImageResource(R.drawable.btn_today_check_s);
            } else {
                leftCheckBox.setImageResource(R.drawable.btn_today_check_n);
            }
            // A null title keeps whatever text the recycled row last showed.
            if(data.getTitle() != null){
                themeTitle.setText(data.getTitle());
            }

            //wish list
            boolean isWishItem = WishSpecialDataHelper.getInstance(itemView.getContext()).isWishItem(data.getSid());
            if (isWishItem) {
                mWishBtn.setImageResource(R.drawable.today_addicon_s);
            } else {
                mWishBtn.setImageResource(R.drawable.today_addicon_n);
            }

            mWishBtn.setOnClickListener(v -> {
                if(mListener != null){
                    // getAdapterPosition is read at tap time, so the listener gets the row's
                    // current position.
                    mListener.onAddToWishSpecial(data.getSid(), isWishItem, getAdapterPosition());
                }
            });

            // Listeners are replaced on every bind, so only the mode from the latest bind decides
            // what an image tap does.
            if(isEditMode){
                viewImageLeftLayout.setOnClickListener(getCheckBoxListener(data, leftCheckBox));
            } else {
                viewImageLeftLayout.setOnClickListener(v -> {
                    if(mListener != null) {
                        String startUrL = data.getConnectUrl();
                        UriHelper helper = new UriHelper(startUrL);
                        // Adds banner_no with the value from getSpecialBannerNo to the entry's
                        // link before the URL goes to the listener.
                        helper.addParameter("banner_no", getSpecialBannerNo(), true);
                        if(mListener != null){
                            mListener.onStartWebActivity(helper.getUri().toString());
                        }
                    }
                });
            }
        }
    }

    private View.OnClickListener getCheckBoxListener(TodayThemeData.TodaySpecialData data, ImageView imageView) {
        return v -> {
            // The flag is flipped on the data object rather than in the holder, so the selection
            // stays with the entry across rebinds.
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

    //스페셜 배너 고유번호 가져오기
    private String getSpecialBannerNo(){
        // Returns the same constant for every entry, whatever the data holds.
        return "2282423";
    }
}
