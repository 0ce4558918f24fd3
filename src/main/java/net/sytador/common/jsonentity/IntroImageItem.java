package net.sytador.common.jsonentity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import net.sytador.common.utils.QDateUtil;

/**
 * One intro banner of ContentsIntroBanner3 (per nation): the image and the period it is shown
 * in. Dates are GMT, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'" (QDateUtil.getMSTime).
 */
public class IntroImageItem {
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    public IntroImageItem() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * True while now is within start and end date; a missing date leaves that side open.
     */
    public boolean isVisiblePeriod() {
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(startDate) && now < QDateUtil.getMSTime(startDate)) {
            return false;
        }
        if (!TextUtils.isEmpty(endDate) && now > QDateUtil.getMSTime(endDate)) {
            return false;
        }
        return true;
    }
}
