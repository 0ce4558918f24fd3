/*
 * Base holder for RecyclerView rows that subclasses complete by overriding the empty bindData and
 * startWebActivity hooks. On construction it takes the app-wide image loader and the last login
 * gender value from preferences, read once through the item view's context. Its helpers cover view
 * lookup, count formatting and image display through that loader.
 */
package net.sytador.common.camera;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.managers.PreferenceLoginManager;

public abstract class MainBaseRecyclerViewAdapter<ITEM> extends RecyclerView.ViewHolder {

    private Qoo10ImageLoader imageLoader;
    protected String mCurrentGender = "";

    public MainBaseRecyclerViewAdapter(View view) {
        super(view);

        imageLoader = CommApplication.getUniversalImageLoader();
        // Read only here, so a later change of login gender is not seen by an existing holder.
        mCurrentGender = PreferenceLoginManager.getInstance(getContext()).getLastLoginGenderValue();
    }

    public void bindData(ITEM data) {

    }

    public void bindData(ITEM data, String imageUrl) {

    }

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected void startWebActivity(String url) {

    }

    protected void startWebActivity(Context context, String url) {

    }

    /**
     * Formats with the default locale's grouping separator, e.g. "1234567" gives "1,234,567" in
     * English; null, non-numeric or out-of-int-range input falls back to "0".
     */
    protected String getDisplaycount(String count) {
        int countNumber = 0;

        try {
            countNumber = Integer.parseInt(count);
        } catch (Exception e) {
        }

        return String.format("%,d", countNumber);
    }

    protected void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        imageLoader.displayImage(imageUrl, imageView, options, listener);
    }

    protected void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(imageUrl, imageView, options);
    }

    /**
     * Unlike the other overloads, passes the item view's context and a personal-style flag through
     * to the loader.
     */
    protected void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions options, boolean isInPersonalStyle) {
        imageLoader.displayImage(getContext(), imageUrl, imageView, options, isInPersonalStyle);
    }
}
