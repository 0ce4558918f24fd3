/*
 * Wraps the image loader library's ImageLoader as a process-wide singleton that fixes up image
 * addresses before every load or display. Each overridden loadImage and displayImage overload
 * passes the URI through getAvailableUri, which turns scheme-relative addresses into http ones,
 * and then delegates with the other arguments unchanged. Two extra displayImage overloads first
 * check the stored adult-view value from the login preferences and may show a placeholder instead
 * of loading. As with the base loader, init must be given a configuration before images are
 * loaded.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import net.sytador.common.R;
import net.sytador.common.utils.managers.PreferenceLoginManager;

public class Qoo10ImageLoader extends ImageLoader {

    /**
     * volatile so that a thread which sees a non-null value also sees a fully constructed loader
     * under the double-checked locking in getInstance.
     */
    private static volatile Qoo10ImageLoader instance;

    /**
     * The lock is taken only while the instance is still null. The second check inside it stops
     * two threads that both passed the first check from creating two loaders.
     */
    public static Qoo10ImageLoader getInstance() {
        if (instance == null) {
            synchronized (Qoo10ImageLoader.class) {
                if (instance == null)
                    instance = new Qoo10ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a loader.
     */
    private Qoo10ImageLoader() {
        super();
    }

    /**
     * Only delegates. synchronized keeps concurrent init calls from overlapping.
     */
    @Override
    public synchronized void init(ImageLoaderConfiguration configuration) {
        super.init(configuration);
    }

    /**
     * If the base class routes one overload through another, the URI is normalized twice. That is
     * harmless, because a prefixed URI no longer starts with //.
     */
    @Override
    public void loadImage(String uri, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.loadImage(uri, listener);
    }

    @Override
    public void loadImage(String uri, ImageSize targetImageSize, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.loadImage(uri, targetImageSize, listener);
    }

    @Override
    public void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.loadImage(uri, targetImageSize, options, listener);
    }

    @Override
    public void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        uri = getAvailableUri(uri);
        super.loadImage(uri, targetImageSize, options, listener, progressListener);
    }

    @Override
    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.loadImage(uri, options, listener);
    }

    @Override
    public void displayImage(String uri, ImageAware imageAware) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageAware);
    }

    @Override
    public void displayImage(String uri, ImageAware imageAware, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageAware, listener);
    }

    @Override
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageAware, options, listener, progressListener);
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView);
    }

    @Override
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView, options);
    }

    @Override
    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView, listener);
    }

    @Override
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView, options, listener);
    }

    @Override
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView, options, listener, progressListener);
    }

    @Override
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageAware, options);
    }

    @Override
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener) {
        uri = getAvailableUri(uri);
        super.displayImage(uri, imageAware, options, listener);
    }


    /**
     * Shows the adult placeholder instead of loading when isAdultShow is true and the last login's
     * adult value is anything but "Y". Otherwise the image loads as usual.
     */
    public void displayImage(Context context, String uri, ImageView imageView, DisplayImageOptions options, boolean isAdultShow) {
        String isLastAdultViewDD = PreferenceLoginManager.getInstance(context).getLastLoginAdultValue();

        // "Y".equals is null-safe, so a missing preference value counts as not allowed.
        if (!"Y".equals(isLastAdultViewDD) && isAdultShow) {
            imageView.setImageResource(R.drawable.adult_image);
            return;
        }

        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView, options);
    }

    /**
     * Same gate as the overload above. When the placeholder is shown, the listener is never
     * called.
     */
    public void displayImage(Context context, String uri, ImageView imageView, DisplayImageOptions options, boolean isAdultShow, ImageLoadingListener listener) {
        String isLastAdultViewDD = PreferenceLoginManager.getInstance(context).getLastLoginAdultValue();

        if (!"Y".equals(isLastAdultViewDD) && isAdultShow) {
            imageView.setImageResource(R.drawable.adult_image);
            return;
        }

        uri = getAvailableUri(uri);
        super.displayImage(uri, imageView, options, listener);
    }

    /**
     * A URI starting with // gets the prefix http:, so a scheme-relative address gains an explicit
     * scheme. Null, empty and all other URIs are returned as they are.
     */
    private String getAvailableUri(String uri) {
        if (!TextUtils.isEmpty(uri) && uri.startsWith("//")) {
            uri = "http:" + uri;
        }
        return uri;
    }
}
