/*
 * Shows a single floating banner described by one FloatingEventInfoData, inflating its own layout
 * with a banner image and a close button. showEventPopup makes the view visible, wires both
 * buttons and starts an asynchronous load of the banner image. Tapping the banner hides the view,
 * stores the event's hide-hour value through PreferenceManager and opens the event URL. Tapping
 * close does the same without opening anything.
 */
package net.sytador.common.qstyle.main.floatingevent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceManager;

public class ApiCoinView extends RelativeLayout {

    protected ImageLoader imageLoader = CommApplication.getUniversalImageLoader();
    private ImageView mEventViewIconImageView;
    private ImageButton mEventViewIconCloseBtn;
    /**
     * URL opened when the banner is tapped; it is replaced on each showEventPopup call and read at
     * click time.
     */
    String eventUrl = "";

    public ApiCoinView(Context context) {
        super(context);
        init();
    }

    public ApiCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_floating_api_coin, this, true);

        mEventViewIconImageView = findViewById(R.id.eventview_btn);
        mEventViewIconCloseBtn = findViewById(R.id.eventview_close_btn);
    }

    /**
     * A null argument leaves visibility and listeners unchanged. The listeners are replaced on
     * each call, so only the latest data's URL and hide hour are used.
     */
    public void showEventPopup(FloatingEventInfoData infoData) {
        if (infoData == null) {
            return;
        }

        setVisibility(VISIBLE);

        eventUrl = infoData.getEventUrl();
        String eventBannerImageUrl = infoData.getEventBannerImageUrl();

        mEventViewIconImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                PreferenceManager.getInstance(getContext()).setMainPopupDelayHourAPI(infoData.getEventCloseHideHour());
                QstyleUtils.startActivityWithUrl(getContext(), eventUrl);
            }
        });

        mEventViewIconCloseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                PreferenceManager.getInstance(getContext()).setMainPopupDelayHourAPI(infoData.getEventCloseHideHour());
            }
        });

        // With an empty banner URL no load starts, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(eventBannerImageUrl)) {
            imageLoader.displayImage(eventBannerImageUrl, mEventViewIconImageView, CommApplication.getUniversalDisplayImageOptions());
        }
    }

}
