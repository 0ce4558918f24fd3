/*
 * Holds one floating event that Gson parses from snake_case JSON keys: banner image, target URL,
 * event type, start and end date strings, and a hide-hour value. The dates stay strings and are
 * parsed by the caller; only the hide hour is converted, through QMathUtils.parseInt, on each
 * read.
 */
package net.sytador.common.qstyle.main.floatingevent;

import com.google.gson.annotations.SerializedName;

import net.sytador.common.utils.QMathUtils;

public class FloatingEventInfoData {
    private static final long serialVersionUID = -3443478126809519894L;

    @SerializedName("event_banner_image_url")
    private String eventBannerImageUrl;

    @SerializedName("event_close_hide_hour")
    private String eventCloseHideHour;

    @SerializedName("event_end_date")
    private String eventEndDate;

    @SerializedName("event_start_date")
    private String eventStartDate;

    @SerializedName("event_type")
    private String eventType;

    @SerializedName("event_url")
    private String eventUrl;

    String getEventUrl() {
        return eventUrl;
    }

    String getEventBannerImageUrl() {
        return eventBannerImageUrl;
    }

    int getEventCloseHideHour() {
        return QMathUtils.parseInt(eventCloseHideHour);
    }

    String getEventStartDate() {
        return eventStartDate;
    }

    String getEventEndDate() {
        return eventEndDate;
    }

    String getEventType() {
        return eventType;
    }

}
