/*
 * Immutable result of LinkFragment's page read, shown in the link preview and copied into the link
 * upload result.
 */
package net.sytador.common.camera.data;

import android.text.TextUtils;

/**
 * Preview of a web link: its image, title, domain and address, read from the page's head.
 */
public class LinkThumbData {
    private String thumbImageUrl;
    private String thumbTitle;
    private String thumbDomain;
    private String thumbUrl;

    /**
     * The constructor takes its arguments in a different order from the field declarations: url,
     * domain, title, image.
     */
    public LinkThumbData(String thumbUrl, String thumbDomain, String thumbTitle, String thumbImageUrl) {
        this.thumbUrl = thumbUrl;
        this.thumbDomain = thumbDomain;
        this.thumbTitle = thumbTitle;
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getThumbTitle() {
        return thumbTitle;
    }

    public String getThumbDomain() {
        return thumbDomain;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * False for both null and an empty string, which selects the preview variant without an image.
     */
    public boolean isThumbImageUrl() {
        return !TextUtils.isEmpty(thumbImageUrl);
    }
}
