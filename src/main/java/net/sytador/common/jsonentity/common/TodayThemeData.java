/*
 * Holds the specials (themes) list. Its items extend TodaysSpecialData with an adult flag and a
 * selection flag. Items count as equal when they have the same sid and banner image, and they hash
 * by sid alone. The item list is created empty when missing and kept.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Gson model of the today-viewed specials (themes) the page hands over
 * (TodayViewDataManager.putTodaysSpecialItemData).
 */
public class TodayThemeData {

    /** A viewed special with its adult flag, and the selection the side list keeps. */
    public static class TodaySpecialData extends TodaySpecialViewData.TodaysSpecialData {
        @SerializedName("adult_yn")
        private String isAdult;

        /**
         * Holds selection state. It has no SerializedName, so it stays false unless the JSON has a
         * key with the field's own name.
         */
        private boolean isSelected;

        public TodaySpecialData() {
        }

        /**
         * Only an exact "Y" counts; "y", "N" and null all give false.
         */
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
            // Both sid and banner must match, with nulls equal to each other. For example, the
            // same sid with a new banner image is not equal, so that item counts as changed.
            return Objects.equals(getSid(), item.getSid()) && Objects.equals(getBannerImg(), item.getBannerImg());
        }

        @Override
        public int hashCode() {
            // Hashes sid only. Equal items always share a sid, so they always share a hash code,
            // as equals requires.
            return getSid() == null ? 0 : getSid().hashCode();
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

    /**
     * Never throws, because getItemList never returns null.
     */
    public int getItemSize() {
        return getItemList().size();
    }
}
