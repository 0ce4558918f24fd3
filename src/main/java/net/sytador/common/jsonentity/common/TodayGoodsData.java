package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the today-viewed goods list the page hands over (TodayViewDataManager.putData):
 * the count as text plus the items, newest first.
 */
public class TodayGoodsData {

    public static class TodayViewItem {
        @SerializedName("gd_no")
        private String gd_no;
        @SerializedName("img_content_no")
        private String img_content_no;
        @SerializedName("sell_price")
        private String sell_price;
        @SerializedName("gd_image")
        private String gd_image;
        @SerializedName("auction_yn")
        private String isAuction;
        @SerializedName("adult_yn")
        private String isAdult;

        private boolean isSelected;

        public TodayViewItem() {
        }

        public String getGd_no() {
            return gd_no;
        }

        public String getImg_content_no() {
            return img_content_no;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getGd_image() {
            return gd_image;
        }

        public boolean isAuction() {
            return "Y".equals(isAuction);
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

        /**
         * Same goods number and image: the list shown needs no reload.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TodayViewItem)) {
                return false;
            }
            TodayViewItem item = (TodayViewItem) o;
            return equalsText(gd_no, item.gd_no) && equalsText(gd_image, item.gd_image);
        }

        @Override
        public int hashCode() {
            return gd_no == null ? 0 : gd_no.hashCode();
        }
    }

    static boolean equalsText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @SerializedName("item_count")
    private String item_count;

    @SerializedName("item_list")
    private ArrayList<TodayViewItem> item_list;

    public TodayGoodsData() {
    }

    public String getItemCountString() {
        return item_count;
    }

    public ArrayList<TodayViewItem> getItemList() {
        if (item_list == null) {
            item_list = new ArrayList<TodayViewItem>();
        }
        return item_list;
    }

    public int getItemSize() {
        return getItemList().size();
    }

    public TodayViewItem getFirstItem() {
        if (item_list == null || item_list.size() == 0) {
            return null;
        }
        return item_list.get(0);
    }
}
