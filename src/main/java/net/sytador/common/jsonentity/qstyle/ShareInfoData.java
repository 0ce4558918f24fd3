/*
 * Maps a share payload read with Gson from snake_case JSON keys, with every field held as a
 * string. Most getters return the stored string unchanged. A few turn it into something easier to
 * use: "Y" flags become booleans, the final price is parsed to a double, a missing open page type
 * gets a default, and the presence of ex_type becomes a flag.
 */
package net.sytador.common.jsonentity.qstyle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ShareInfoData {
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;
    @SerializedName("share_affiliate")
    private String shareAffiliate;
    @SerializedName("shoppingtalk_affiliate")
    private String shoppingtalkAffiliate;
    @SerializedName("curator_affiliate_reward")
    private String curatorAffiliateReward;
    @SerializedName("customer_grade_point")
    private String customerGradePoint;
    @SerializedName("customer_grade")
    private String customerGrade;
    @SerializedName("rewards_info_text")
    private String rewardsInfoText;
    @SerializedName("final_text")
    private String finalText;
    @SerializedName("final_price")
    private String finalPrice;
    @SerializedName("open_page_type")
    private String openPageType;
    @SerializedName("seller_type")
    private String sellerType;
    @SerializedName("post_no")
    private String postNo;
    @SerializedName("post_share_yn")
    private String postShareYn;
    @SerializedName("price_show_yn")
    private String priceShowYn;
    @SerializedName("ex_type")
    private String exceptionType;


    /**
     * True only for the exact string "Y"; null, "N", "y" or an empty string all give false.
     */
    public boolean isPriceShow() {
        return "Y".equals(priceShowYn);
    }

    public String getRewardsInfoText() {
        return rewardsInfoText;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCustomerGrade() {
        return customerGrade;
    }

    public String getCustomerGradePoint() {
        return customerGradePoint;
    }

    /**
     * Parses the string price, for example "12.5" gives 12.5. A null or empty value skips parsing
     * and gives 0. A non-numeric value such as "abc" throws NumberFormatException, which is caught
     * and printed, so it also gives 0.
     */
    public double getFinalPrice() {
        double finPrice = 0;
        try {
            if (!TextUtils.isEmpty(finalPrice)) {
                finPrice = Double.parseDouble(finalPrice);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return finPrice;
    }

    public String getFinalText() {
        return finalText;
    }

    public String getCuratorAffiliateReward() {
        return curatorAffiliateReward;
    }

    public String getShareAffiliate() {
        return shareAffiliate;
    }

    public String getShoppingtalkAffiliate() {
        return shoppingtalkAffiliate;
    }

    public String getSellerType() {
        return sellerType;
    }

    /**
     * A null or empty value from JSON falls back to "2". Any other value, even whitespace, is
     * returned as it is.
     */
    public String getOpenPageType() {
        if (TextUtils.isEmpty(openPageType)) {
            return "2";
        }
        return openPageType;
    }

    public boolean isPostDisplay() {
        return "Y".equals(postShareYn);
    }

    public String getPostNo() {
        return postNo;
    }

    /**
     * True for any non-empty ex_type value, including "N" or "0"; the content is never inspected.
     */
    public boolean isExceptionType() {
        return !TextUtils.isEmpty(exceptionType);
    }
}
