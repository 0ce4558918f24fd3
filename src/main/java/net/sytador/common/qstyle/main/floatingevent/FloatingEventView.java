/*
 * Shows floating event promotions: an EventDataHelper loads event data and notifies this view as
 * an Observer, and update hands each DisplayEventData to setData, which picks a display by event
 * type. Coin events go to the ApiCoinView or the ContentsCoinPager child and hide the other one,
 * while banner events load an image asynchronously and show it in a single reused Dialog. The
 * helper's observers are re-added on attach and cleared on detach, when a showing dialog is also
 * dismissed. Tapping or closing the banner stores the event's hide hour in PreferenceManager under
 * an API or a contents key.
 */
package net.sytador.common.qstyle.main.floatingevent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Observable;
import java.util.Observer;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.RoundedDrawable;

public class FloatingEventView extends RelativeLayout implements Observer {
    /**
     * Source of event data; the public load and bind methods forward to it, and its results come
     * back through update.
     */
    private EventDataHelper mHelper;
    private ApiCoinView mApiCoinView;
    private ContentsCoinPager mContentsCoinPager;
    /**
     * Created lazily for the first banner and reused afterwards, so each later banner rebinds its
     * listeners on the same dialog.
     */
    private Dialog mGuideDialog;

    public FloatingEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingEventView(Context context) {
        super(context);
        init();
    }

    private void init() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view, so the child lookups below find api_coin and
        // coin_pager inside it.
        layoutInflater.inflate(R.layout.qstyle_view_floating_event, this, true);

        mApiCoinView = (ApiCoinView) findViewById(R.id.api_coin);
        mContentsCoinPager = (ContentsCoinPager) findViewById(R.id.coin_pager);
        mHelper = new EventDataHelper(getContext());
        // The view registers here and again on each attach, so a reattached view still gets
        // events after a detach clears the observers.
        mHelper.addObserver(this);
    }

    /**
     * Asks the helper to fetch events; results arrive later through update, not as a return value.
     */
    public void loadEventInfo() {
        if (mHelper != null) {
            mHelper.loadEventInfo();
        }
    }

    /**
     * Hands an event supplied by the caller to the helper instead of having the helper load one.
     */
    public void bindAPIEvent(FloatingEventInfoData event) {
        if (mHelper != null) {
            mHelper.initEvent(event, true);
        }
    }

    /**
     * The dialog opens only after the image has loaded; a failed or cancelled load shows nothing.
     */
    private void showDialog(final int hour, String url, final String eventUrl, final boolean isApi) {
        ImageLoader.getInstance().loadImage(url, CommApplication.getUniversalDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // The load finishes asynchronously; a null window token means this view is no
                // longer attached, so no dialog is opened for it.
                if (getWindowToken() == null) {
                    return;
                }
                showFrontBanner(hour, getContext(), loadedImage, isApi, eventUrl);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public void showFrontBanner(final int hour, Context context, final Bitmap bitmap, final boolean isApi, final String eventUrl) {
        if (mGuideDialog == null) {
            mGuideDialog = new Dialog(context);
            // A transparent window background and no title leave only the inflated guide layout
            // visible.
            mGuideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mGuideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.view_event_guide, null, true);
            mGuideDialog.setContentView(view);
            ((Button) view.findViewById(R.id.btnRight)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGuideDialog.dismiss();
                }
            });
        }
        // With no bitmap the image gets no new drawable or click listener, but the dialog is still
        // shown below.
        if (bitmap != null) {
            ImageView imageView = (ImageView) mGuideDialog.findViewById(R.id.contentImageView);
            imageView.setImageDrawable(new RoundedDrawable(bitmap, 10, 0));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An image tap dismisses the dialog and stores the hide hour just like the
                    // left button, then also opens the event URL.
                    mGuideDialog.dismiss();
                    if (isApi) {
                        // The hour goes under a separate API or contents key, so closing one kind
                        // of banner leaves the other kind's delay unchanged.
                        PreferenceManager.getInstance(getContext()).setMainPopupDelayHourAPI(hour);
                    } else {
                        PreferenceManager.getInstance(getContext()).setMainPopupDelayHourContents(hour);
                    }
                    startWebViewActivity(eventUrl);
                }
            });
        }

        // Rebound on every call so the left button records the hour and key of the current banner,
        // not of an earlier one.
        Button btnLeft = (Button) mGuideDialog.findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mGuideDialog.dismiss();
                if (isApi) {
                    PreferenceManager.getInstance(getContext()).setMainPopupDelayHourAPI(hour);
                } else {
                    PreferenceManager.getInstance(getContext()).setMainPopupDelayHourContents(hour);
                }
            }
        });
        mGuideDialog.show();
    }

    public void startWebViewActivity(String eventUrl) {
        QstyleUtils.startActivityWithUrl(getContext(), eventUrl);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications from other observables, or with a payload that is not DisplayEventData,
        // are ignored.
        if (observable instanceof EventDataHelper) {
            if (data instanceof DisplayEventData) {
                DisplayEventData displayEventData = (DisplayEventData) data;
                setData(displayEventData);
            }
        }
    }

    private void setData(DisplayEventData displayEventData) {
        int eventType = displayEventData.getEventType();
        // Event types not listed here match no case and change nothing.
        switch (eventType) {
            // API coin event
            case 12: {
                FloatingEventInfoData eventInfo = displayEventData.getEventInfo();
                mApiCoinView.showEventPopup(eventInfo);
                // Only one coin display stays visible: this case hides the contents pager, and
                // case 11 hides the API view.
                mContentsCoinPager.setVisibility(GONE);
            }
            break;
            // front banner events; type 14 is the API one
            case 13:
            case 14: {
                FloatingEventInfoData eventInfo = displayEventData.getEventInfo();
                String bannerUrl = eventInfo.getEventBannerImageUrl();
                // Without a banner URL there is no image to load, so the event is dropped.
                if (!TextUtils.isEmpty(bannerUrl)) {
                    int eventCloseHideHour = eventInfo.getEventCloseHideHour();
                    // For example, type 14 passes isApi as true, so closing that banner later
                    // writes the API delay hour.
                    showDialog(eventCloseHideHour, bannerUrl, eventInfo.getEventUrl(), eventType == 14);
                }
            }
            break;
            // contents coin event
            case 11: {
                mContentsCoinPager.showPopup(displayEventData.getEventList(), mHelper.getContentsVersion());
                mApiCoinView.setVisibility(GONE);
            }
            break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHelper != null) {
            // java.util.Observable skips an observer that is already in its list, so this call
            // after the one in init does not deliver events twice.
            mHelper.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a visible banner so the dialog does not stay on screen after the view that
        // owns it is gone.
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
        if (mHelper != null) {
            // deleteObservers removes every observer of this helper, not only this view.
            mHelper.deleteObservers();
        }
    }
}
