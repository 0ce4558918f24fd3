package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Gson model of the today-viewed goods list the page hands over (TodayViewDataManager.putData):
 * the count as text plus the items, newest first.
 */
public class TodayGoodsData {

    /** A viewed goods item with its auction flag, and the selection the side list keeps. */
    public static class TodayViewItem extends TodayViewData.TodaysViewItem {
        @SerializedName("auction_yn")
        private String isAuction;

        private boolean isSelected;

        public TodayViewItem() {
        }

        public boolean isAuction() {
            return "Y".equals(isAuction);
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
            return Objects.equals(getGd_no(), item.getGd_no()) && Objects.equals(getGd_image(), item.getGd_image());
        }

        @Override
        public int hashCode() {
            return getGd_no() == null ? 0 : getGd_no().hashCode();
        }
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
