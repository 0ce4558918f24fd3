/*
 * Builds a row of equal-width tab buttons from side-navigation menu data, each with a title and an
 * icon loaded asynchronously from a local content directory. bindData rebuilds the row from a
 * list, skipping the first entry and stopping past index MAX_SIZE. getTabButton creates each
 * button and starts its icon load. A tap opens the entry's action in a web activity.
 */
package net.sytador.common.qstyle.side.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.SideNavigationData;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.QstyleUtils;

public class TabLinearHolder extends SideBaseViewHolder {
    private LinearLayout mTabLayout;
    private ArrayList<SideNavigationData.SideTopMenuData> mData;
    private String mContentsDir;
    /**
     * This is the highest index that gets a button. Since index 0 is skipped, a six-item list
     * yields buttons for indices 1, 2 and 3.
     */
    private static final int MAX_SIZE = 3;

    public TabLinearHolder(View itemView, SideView.OnCategoryClickListener mListener) {
        super(itemView, mListener);
        init();
    }

    private void init() {
        mTabLayout = itemView.findViewById(R.id.side_tab_btn_layout);
    }

    private Button getTabButton(SideNavigationData.SideTopMenuData data) {
        final Button button = new Button(itemView.getContext());
        // A width of 0 with weight 1 makes the buttons split the row evenly, and the height is
        // fixed at 70dp.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, QstyleUtils.dipToPx(itemView.getContext(), 70f),1));
        button.setBackgroundColor(Color.WHITE);
        button.setText(data.getTitle());
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0,QstyleUtils.dipToPx(itemView.getContext(), 10f),0,0);
        button.setMaxLines(2);
        button.setEllipsize(TextUtils.TruncateAt.END);

        String uri = Uri.fromFile(new File(mContentsDir + data.getIconImage() + ".dat")).toString();
        Qoo10ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The icon arrives after the button has been returned, so it appears later. It is
                // scaled to a 35dp square and placed above the title. A failed load leaves the
                // button with text only.
                if(loadedImage != null){
                    Bitmap resized = Bitmap.createScaledBitmap(loadedImage, QstyleUtils.dipToPx(itemView.getContext(), 35f), QstyleUtils.dipToPx(itemView.getContext(), 35f), true);
                    Drawable d = new BitmapDrawable(itemView.getResources(), resized);
                    button.setCompoundDrawablesWithIntrinsicBounds(null,d,null,null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        return button;
    }

    public void bindData(ArrayList<SideNavigationData.SideTopMenuData> data, String contentsDir) {
        // The lists are compared by reference. Passing the same list instance again keeps the
        // existing buttons, even if its contents or the directory changed.
        if (mData == data) {
            return;
        }
        mData = data;
        mContentsDir = contentsDir;
        mTabLayout.removeAllViews();
        for (SideNavigationData.SideTopMenuData item : mData) {
            int position = mData.indexOf(item);
            if (position > MAX_SIZE) {
                return;
            }
            if (item != null && 0 != position) {
                Button tabButton = getTabButton(item);
                tabButton.setOnClickListener(v -> {
                    startWebActivity(item.getAction());
                });
                mTabLayout.addView(tabButton);
            }
        }
    }
}
