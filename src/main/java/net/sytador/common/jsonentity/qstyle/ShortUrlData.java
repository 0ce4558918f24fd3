/*
 * Gson holder for the short URL found under the JSON key "d".
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

public class ShortUrlData {
    @SerializedName("d")
    private String shortURL;

    public String getShortURL() {
        return shortURL;
    }
}
