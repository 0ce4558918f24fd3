/*
 * Base view holder for main-screen list rows that gives subclasses image loading through the
 * application's shared loader, web-page launching, lookups within the row, and gender-change
 * detection. The gender from login preferences is cached in mCurrentGender at construction.
 * isGenderChanged compares the cache with the latest stored value and then updates it, so each
 * change is reported once.
 */
package net.sytador.common.qstyle.qbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;

/**
 * <pre>
 *
 * 1. 클래스명	: MainBaseRecyclerViewAdapter.java
 * 2. 목적	    : 메인 RecyclerView Adapter base
 * 4. 개조이력	:
 * </pre>
 */
public class MainBaseRecyclerViewAdapter extends RecyclerView.ViewHolder{
    private Qoo10ImageLoader imageLoader = CommApplication.getUniversalImageLoader();
    protected String mCurrentGender = "";

    public MainBaseRecyclerViewAdapter(View itemView) {
        super(itemView);
        // getContext works here because super has already stored itemView.
        mCurrentGender = PreferenceLoginManager.getInstance(getContext()).getLastLoginGenderValue();
    }

    protected void displayImage(String imageURI, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(imageURI, imageView, options);
    }

    protected void displayImage(String imageURI, ImageView imageView, DisplayImageOptions options, boolean isSetScale) {
        // This overload also passes the row's context and the isSetScale flag to the loader.
        imageLoader.displayImage(getContext(), imageURI, imageView, options, isSetScale);
    }

    protected void displayImage(String imageURI, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        imageLoader.displayImage(imageURI, imageView, options, listener);
    }

    protected void startWebActivity(Context context, String url) {
        QstyleUtils.startNewTaskActivityWithUrl(context, url);
    }


    protected View findViewById(int id) {
        // The lookup is limited to this row's view tree.
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Example: cached "M" and stored "F" returns true and caches "F". The next call returns false
     * until the stored value changes again.
     */
    protected boolean isGenderChanged(){
        String lastGender = PreferenceLoginManager.getInstance(getContext()).getLastLoginGenderValue();
        if (!lastGender.equals(mCurrentGender)) {
            mCurrentGender = lastGender;
            return true;
        }
        return false;
    }
}
