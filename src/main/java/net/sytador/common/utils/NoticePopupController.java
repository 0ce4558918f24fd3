/*
 * Decides from push data whether to show an event notice dialog. Shared preferences record the
 * last event URL shown and when it was shown. The Activity constructor reads the payload, converts
 * the start and end strings to epoch milliseconds and runs the check at once. The Context-only
 * constructor just opens the preferences, which is enough for initPrevEventUrl. A dialog shows
 * when the URL is non-empty and the current time lies within start to end, and either the URL
 * differs from the stored one or the hide period has passed since the last showing.
 */
package net.sytador.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.sytador.common.jsonentity.qstyle.PushNotificationInfoData;
import net.sytador.common.push.views.PushDailogType2View;

public class NoticePopupController {

    /**
     * Both keys live in a preferences file named after the package.
     */
    private String KEY_EVENT_URL = "key_event_url";
    private String KEY_EVENT_POPUP_OPEN_TIME = "key_event_popup_open_time";

    private SharedPreferences mPref;

    private Activity act;

    private String mEventUrl;

    private String mEventBannerImageUrl;

    private int mEventCloseHideHour;
    private long mEventStartDate;
    private long mEventEndDate;

    private String mEventTitle;
    private String mEventDesc;

    private Dialog noticeDialog;

    public NoticePopupController(Activity activity, PushNotificationInfoData data) {
        // Any failure while reading the payload or showing the dialog is printed, so the
        // constructor does not throw from it.
        mPref = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        act = activity;
        try {
            init(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NoticePopupController(Context context) {
        mPref = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
    }

    private void init(PushNotificationInfoData data) throws Exception {
        mEventUrl = data.getDatas().getEventUrl();
        mEventBannerImageUrl = data.getDatas().getEventBannerImageUrl();
        // The hide period is in hours.
        mEventCloseHideHour = QMathUtils.parseInt(data.getDatas().getEventCloseHideHour());

        mEventStartDate = getDateByDeviceDefaultTimeZone(data.getDatas().getEventStartDate());
        mEventEndDate = getDateByDeviceDefaultTimeZone(data.getDatas().getEventEndDate());

        mEventTitle = data.getDatas().getEventTitle();
        mEventDesc = data.getDatas().getEventDesc();

        showNoticePopup();
    }

    private void showNoticePopup() {
        long nowMillseconds = System.currentTimeMillis();
        // An empty end date parses to 0, so such an event never shows; an empty start date counts
        // as always started.
        if (TextUtils.isEmpty(mEventUrl)
                || ((nowMillseconds < mEventStartDate) || (nowMillseconds > mEventEndDate))) {
            return;
        }

        // A repeat of the last event shows again only after the hide period. For example, 24 hours
        // is 86,400,000 ms past the stored open time; with 0 hours it shows on almost every check.
        if (getPrevEventUrl().equals(mEventUrl)) {
            long hidePeriod = TimeUnit.MILLISECONDS.convert(mEventCloseHideHour, TimeUnit.HOURS);

            if ((nowMillseconds > (getPopupOpenTime() + hidePeriod))
                    && ((nowMillseconds >= mEventStartDate) && (nowMillseconds <= mEventEndDate))) {
                showDialog();
            }
        } else if ((nowMillseconds >= mEventStartDate) && (nowMillseconds <= mEventEndDate)) {
            showDialog();
        }
    }

    private String getPrevEventUrl() {
        if (mPref != null) {
            return mPref.getString(KEY_EVENT_URL, "");
        }

        return "";
    }

    private long getPopupOpenTime() {
        if (mPref != null) {
            return mPref.getLong(KEY_EVENT_POPUP_OPEN_TIME, 0);
        }

        return 0;
    }

    private void setPrevEventUrl(String url) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_EVENT_URL, url);
        editor.apply();
    }

    private void setPopupOpenTime() {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(KEY_EVENT_POPUP_OPEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    private void showDialog() {
        // URL and open time are saved before the dialog is built, so the hide period counts from
        // this call.
        setPrevEventUrl(mEventUrl);
        setPopupOpenTime();

        PushDailogType2View type2View = new PushDailogType2View(act);
        type2View.setContentTitleText(mEventTitle);
        type2View.setContentText(mEventDesc);
        type2View.loadImageBitmap(mEventBannerImageUrl);
        type2View.setOnLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        type2View.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noticeDialog is assigned below before show, so it is set when a click arrives.
                noticeDialog.dismiss();
            }
        });

        noticeDialog = new Dialog(act);
        noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, leaving only the custom view visible.
        noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        noticeDialog.setContentView(type2View);

        noticeDialog.show();
    }

    public long getDateByDeviceDefaultTimeZone(String date) {
        // The fractional second is left unparsed; parse(String) ignores the trailing text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The string is read as GMT, whatever the device zone, and returned as epoch milliseconds.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        if (TextUtils.isEmpty(date)) {
            return 0L;
        }

        // If parsing fails, the current time is returned.
        Date dateTimeZone = new Date();
        try {
            dateTimeZone = formatter.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTimeZone.getTime();
    }

    /**
     * Clearing the stored URL makes the next event count as new, whatever its URL.
     */
    public void initPrevEventUrl() {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_EVENT_URL, "");
        editor.apply();
    }
}
