package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the page's addToCartByApp: goods with options are not added and come back with the
 * goods page URL to pick them on.
 */
public class TodayAddToCartResult {
    @SerializedName("has_option")
    private String has_option;
    @SerializedName("url")
    private String url;

    public TodayAddToCartResult() {
    }

    public boolean hasOption() {
        return "Y".equalsIgnoreCase(has_option) || "true".equalsIgnoreCase(has_option);
    }

    public String getUrl() {
        return url;
    }
}
