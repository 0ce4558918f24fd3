package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The page titles stored under "titleJson".
 */
public class WebPageTitleInfoListData {
    @SerializedName("data")
    public ArrayList<WebPageTitleInfoData> data = new ArrayList<>();
}
