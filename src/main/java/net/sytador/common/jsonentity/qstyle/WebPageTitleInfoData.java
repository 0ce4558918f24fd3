package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

/**
 * A page title for the pages whose URL contains url.
 */
public class WebPageTitleInfoData {
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
}
