package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the today-viewed specials (themes) the page hands over
 * (TodayViewDataManager.putTodaysSpecialItemData).
 */
public class TodayThemeData {

    public static class TodaySpecialData {
        @SerializedName("sid")
        private String sid;
        @SerializedName("title")
        private String title;
        @SerializedName("banner_img")
        private String banner_img;
        @SerializedName("connect_url")
        private String connect_url;
        @SerializedName("adult_yn")
        private String isAdult;

        private boolean isSelected;

        public TodaySpecialData() {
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

        public boolean isAdult() {
            return "Y".equals(isAdult);
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TodaySpecialData)) {
                return false;
            }
            TodaySpecialData item = (TodaySpecialData) o;
            return TodayGoodsData.equalsText(sid, item.sid) && TodayGoodsData.equalsText(banner_img, item.banner_img);
        }

        @Override
        public int hashCode() {
            return sid == null ? 0 : sid.hashCode();
        }
    }

    @SerializedName("item_count")
    private String item_count;

    @SerializedName("item_list")
    private ArrayList<TodaySpecialData> item_list;

    public TodayThemeData() {
    }

    public String getItemCountString() {
        return item_count;
    }

    public ArrayList<TodaySpecialData> getItemList() {
        if (item_list == null) {
            item_list = new ArrayList<TodaySpecialData>();
        }
        return item_list;
    }

    public int getItemSize() {
        return getItemList().size();
    }
}
