package net.sytador.qlibrary.web;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What goes with every page load: the app's language code (as Accept-Language) and the extra
 * request headers the app sets.
 */
public class QooWebLoadInfoData {

    private String mLangCode;
    private Map<String, String> mHeaderInfo = new HashMap<>();

    public String getLangCode() {
        return mLangCode;
    }

    public void setLangCode(String langCode) {
        mLangCode = langCode;
    }

    public Map<String, String> getHeaderInfo() {
        return mHeaderInfo;
    }

    public void setHeaderInfo(Map<String, String> headerInfo) {
        mHeaderInfo = headerInfo != null ? headerInfo : new HashMap<String, String>();
    }

    /** The headers of one load: the header info, without empty values, and the language. */
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, String> entry : mHeaderInfo.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(mLangCode)) {
            headers.put("Accept-Language", mLangCode);
        }
        return headers;
    }
}
