/*
 * Holds the item count as text plus a list of specials, each with an id, title, banner image and
 * link URL. The list getter replaces a missing list with an empty one and keeps it in the field,
 * so later calls return that same list.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a today-viewed specials list for TodayListSpecialViewAdapter.
 */
public class TodaySpecialViewData {

    /**
     * TodayThemeData.TodaySpecialData extends this class, so its getters are shared by both lists.
     */
    public static class TodaysSpecialData {
        @SerializedName("sid")
        private String sid;
        @SerializedName("title")
        private String title;
        @SerializedName("banner_img")
        private String banner_img;
        @SerializedName("connect_url")
        private String connect_url;

        public TodaysSpecialData() {
        }

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getBannerImg() {
            return banner_img;
        }

        public String getConnectUrl() {
            return connect_url;
        }
    }

    /**
     * Kept as text and not checked against the size of item_list.
     */
    @SerializedName("item_count")
    private String item_count;

    @SerializedName("item_list")
    private ArrayList<TodaysSpecialData> item_list;

    public TodaySpecialViewData() {
    }

    public String getItem_count() {
        return item_count;
    }

    /**
     * Never null.
     */
    public ArrayList<TodaysSpecialData> getItem_list() {
        if (item_list == null) {
            item_list = new ArrayList<TodaysSpecialData>();
        }
        return item_list;
    }
}
