package net.sytador.qlibrary.utils;

import android.content.Context;

/**
 * 배너 이미지 URL 의 "{resolution}" 을 화면 밀도 이름 (mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi) 으로 바꾼다.
 * 그 자리가 없는 URL 은 그대로 쓴다.
 */
public class BannerResolutionHelper {
    public static final String RESOLUTION_TOKEN = "{resolution}";

    private final Context mContext;
    private final String mUrl;

    public BannerResolutionHelper(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public String getUrlWithResolution() {
        if (mUrl == null || !mUrl.contains(RESOLUTION_TOKEN)) {
            return mUrl;
        }
        return mUrl.replace(RESOLUTION_TOKEN, getDensityName(mContext.getResources().getDisplayMetrics().density));
    }

    private static String getDensityName(float density) {
        if (density >= 4.0f) {
            return "xxxhdpi";
        } else if (density >= 3.0f) {
            return "xxhdpi";
        } else if (density >= 2.0f) {
            return "xhdpi";
        } else if (density >= 1.5f) {
            return "hdpi";
        }
        return "mdpi";
    }
}
