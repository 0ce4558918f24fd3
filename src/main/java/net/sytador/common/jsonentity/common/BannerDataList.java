/*
 * Holds a list of banner entries read from JSON, plus a contents directory path kept on the list
 * itself. Each BannerDataItem stores every value as raw text. Its getters either return that text
 * or turn it into an int, a count string or a "Y" flag.
 */
package net.sytador.common.jsonentity.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerDataList extends ArrayList<BannerDataList.BannerDataItem> {

    private static final long serialVersionUID = -3443478126809519894L;

    /**
     * Has no SerializedName, so it holds a value only after setContentsDirPath is called.
     */
    private String contentsDirPath;

    public String getContentsDirPath() {
        return contentsDirPath;
    }

    public void setContentsDirPath(String contentsDirPath) {
        this.contentsDirPath = contentsDirPath;
    }


    public static class BannerDataItem {

        @SerializedName("SeqNo")
        private String seqNo;

        @SerializedName("Priority")
        private String priority;

        @SerializedName("Title")
        private String title;

        @SerializedName("Text")
        private String text;

        @SerializedName("Action")
        private String action;

        @SerializedName("IconImage")
        private String iconImage;

        @SerializedName("BrandGroup")
        private String brandGroup;

        @SerializedName("ShoppingTalkYN")
        private String shoppingTalkYN;

        @SerializedName("RandomYN")
        private String randomYN;

        @SerializedName("ETC1")
        private String etc1;

        @SerializedName("ETC2")
        private String etc2;

        @SerializedName("ETC3")
        private String etc3;

        @SerializedName("ETC4")
        private String etc4;

        @SerializedName("ETC5")
        private String etc5;

        @SerializedName("ETC6")
        private String etc6;

        @SerializedName("ETC7")
        private String etc7;

        @SerializedName("ETC8")
        private String etc8;

        @SerializedName("ETC9")
        private String etc9;

        @SerializedName("ETC10")
        private String etc10;

        @SerializedName("ETC11") //Profile Image URL
        private String etc11;

        @SerializedName("ETC12")
        private String etc12;

        @SerializedName("ETC13")
        private String etc13;

        public String getEtc12() { return etc12; }

        /**
         * Null or empty text gives 0. Text that is not a number, such as "abc", makes
         * Integer.parseInt throw NumberFormatException.
         */
        public int getSeqNo() {
            return !TextUtils.isEmpty(seqNo) ? Integer.parseInt(seqNo) : 0;
        }

        public String getSeqNoString() {
            return seqNo;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getAction() {
            return action;
        }

        public String getIconImage() {
            return iconImage;
        }

        public int getPriority() {
            return !TextUtils.isEmpty(priority) ? Integer.parseInt(priority) : 0;
        }

        /**
         * Returns the raw Priority text, the same value that getPriority parses to an int.
         */
        public String getCustNo() {
            return priority;
        }

        public String getBrandGroup() {
            return brandGroup;
        }

        /**
         * Only an exact "Y" gives true. "y", "N" or null give false. setBrandGroup can change the
         * result later.
         */
        public boolean isFollowAvailable() {
            return "Y".equals(brandGroup) ? true : false;
        }

        public boolean isShoppingTalk() {
            return "Y".equals(shoppingTalkYN) ? true : false;
        }

        public boolean isRandom() {
            return "Y".equals(randomYN) ? true : false;
        }

        public String getEtc1() {
            return etc1;
        }

        public String getEtc2() {
            return etc2;
        }

        public String getEtc3() {
            return etc3;
        }

        public String getEtc4() {
            return etc4;
        }

        public String getEtc5() {
            return etc5;
        }

        public String getEtc6() {
            return etc6;
        }

        public String getEtc7() {
            return etc7;
        }

        public String getEtc8() {
            return etc8;
        }

        public String getEtc9() {
            return etc9;
        }

        public String getEtc10() {
            return etc10;
        }

        /**
         * Reads ETC7, the same field isRecommended reads, so the two always agree.
         */
        public boolean isBazaarDisplay() {
            return "Y".equals(etc7);
        }

        public boolean isForumDisplay() {
            return "Y".equals(etc9);
        }
        public String  getProfileUrl() {
            return etc11; //Profile Image URL
        }

        /**
         * Null or empty becomes "0". Any other text is returned unchanged and is not checked to be
         * numeric.
         */
        public String getBazaarItemCount() {
            return TextUtils.isEmpty(etc8) ? "0" : etc8;
        }

        /**
         * Reads ETC6, with the same "0" fallback as getBazaarItemCount.
         */
        public String getLiveForumCount() {
            return TextUtils.isEmpty(etc6) ? "0" : etc6;
        }

        public boolean isRecommended() {
            return "Y".equals(etc7);
        }

        /**
         * Only an exact "Y" in ETC13 gives true.
         */
        public boolean isMameMonDisplay() {
            return "Y".equals(etc13);
        }

        public void setBrandGroup(String brandGroup) {
            this.brandGroup = brandGroup;
        }
    }
}
