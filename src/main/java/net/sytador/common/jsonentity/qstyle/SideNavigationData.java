/*
 * Maps the side navigation payload read with Gson. Seven JSON arrays keyed in PascalCase become
 * typed lists. Five of them (shortcuts, events, hot topics, curator menu, ads) share the link
 * shape SideLinkData; the category and top menu arrays use their own nested types. Getters hand
 * back the stored list references, so a key missing from the JSON leaves its getter returning null
 * rather than an empty list.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SideNavigationData {
    /**
     * The same SideLinkData type reads snake_case keys such as header_title, unlike the PascalCase
     * keys at this level, so each array's JSON must follow that shape.
     */
    @SerializedName("ShortCut")
    private ArrayList<SideLinkData> shortCutList;
    @SerializedName("Event")
    private ArrayList<SideLinkData> eventList;
    @SerializedName("HotTopic")
    private ArrayList<SideLinkData> hotTopicList;
    @SerializedName("CuratorMenu")
    private ArrayList<SideLinkData> curatorMenuList;
    @SerializedName("AD")
    private ArrayList<SideLinkData> adList;
    @SerializedName("Category")
    private ArrayList<SideCategoryData> categoryList;
    @SerializedName("MainTopMenu")
    private ArrayList<SideTopMenuData> topMenuList;

    public ArrayList<SideLinkData> getShortCutList() {
        return shortCutList;
    }

    public ArrayList<SideLinkData> getEventList() {
        return eventList;
    }

    public ArrayList<SideLinkData> getHotTopicList() {
        return hotTopicList;
    }

    public ArrayList<SideLinkData> getCuratorMenuList() {
        return curatorMenuList;
    }

    public ArrayList<SideLinkData> getAdList() {
        return adList;
    }

    public ArrayList<SideCategoryData> getCategoryList() {
        return categoryList;
    }

    public ArrayList<SideTopMenuData> getTopMenuList() {
        return topMenuList;
    }


    /**
     * One category entry. SeqNo and Action stay raw strings, and nothing here interprets the
     * action.
     */
    public static class SideCategoryData {
        @SerializedName("SeqNo")
        private String seqNo;
        @SerializedName("Title")
        private String title;
        @SerializedName("Action")
        private String action;

        public String getSeqNo() {
            return seqNo;
        }

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * One link or banner row shared by five of the lists. Any of its fields may be null when the
     * JSON omits that key.
     */
    public static class SideLinkData {
        @SerializedName("header_title")
        private String headerTitle;
        @SerializedName("title")
        private String title;
        @SerializedName("image_banner_1")
        private String imageBanner1;
        @SerializedName("connect_url")
        private String connectUrl;

        public String getHeaderTitle() {
            return headerTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getConnectUrl() {
            return connectUrl;
        }

        public String getImageBanner1() {
            return imageBanner1;
        }
    }

    /**
     * One top menu entry. Priority is kept as a string here, while TopMenuDataList.TopMenu
     * converts its own priority to an int.
     */
    public static class SideTopMenuData {
        @SerializedName("Priority")
        private String priority;
        @SerializedName("Title")
        private String title;
        @SerializedName("IconImage")
        private String iconImage;
        @SerializedName("Action")
        private String action;

        public String getPriority() {
            return priority;
        }

        public String getTitle() {
            return title;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getAction() {
            return action;
        }
    }
}
