package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a contents group list (ContentsCurrency/Contents.json): a top-level array of
 * titled items, for currencies the currency code and its symbol.
 */
public class GroupDataList extends ArrayList<GroupDataList.GroupDataItem> {

    public static class GroupDataItem {
        @SerializedName("title")
        private String title;
        @SerializedName("unit_code")
        private String unitCode;

        public String getTitle() {
            return title;
        }

        public String getUnitCode() {
            return unitCode;
        }
    }
}
