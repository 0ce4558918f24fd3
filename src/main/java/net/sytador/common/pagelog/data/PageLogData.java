/*
 * Holds a logged page as its image path, title and URI, each set separately after construction.
 * Two entries are equal only when all three fields match, and the hash uses the URI alone.
 */
package net.sytador.common.pagelog.data;

import com.google.gson.annotations.SerializedName;

/**
 * One logged page: its screenshot file, title and URI. Stored as JSON by PageLogPreference.
 */
public class PageLogData {
    @SerializedName("img_path")
    private String imgPath;
    @SerializedName("title")
    private String title;
    @SerializedName("uri")
    private String uri;

    public PageLogData() {
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImagePath() {
        return imgPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageLogData)) {
            return false;
        }
        PageLogData data = (PageLogData) o;
        // All three fields must match, with two nulls counting as equal.
        return same(uri, data.uri) && same(imgPath, data.imgPath) && same(title, data.title);
    }

    @Override
    public int hashCode() {
        // Hashes the URI only. Equal objects always share a URI, so they share a hash code.
        return uri == null ? 0 : uri.hashCode();
    }

    /**
     * A null-safe string comparison: true when both are null or equal.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
