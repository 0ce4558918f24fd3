/*
 * Holds one goods item of a search answer. Gson maps the upper-case JSON keys onto camel-case
 * fields. Prices come in two forms: raw numbers as doubles, which default to 0 when absent, and
 * the CAL_ fields as text. Only getAuctionBenefit swaps null for ""; the other string getters can
 * return null.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

/**
 * One goods item of a search API answer, with the prices PriceUtils converts.
 */
public class SytadorSearchAPIResult {
    @SerializedName("GD_NO")
    private String gdNo;
    @SerializedName("AUCTION_NO")
    private String auctionNo;
    @SerializedName("AUCTION_KIND")
    private String auctionKind;
    @SerializedName("AUCTION_BENEFIT")
    private String auctionBenefit;
    /**
     * An int read from a JSON number; 0 when the key is missing.
     */
    @SerializedName("BLIND_TIME")
    private int blindTime;
    @SerializedName("CAL_SELL_PRICE")
    private String calSellPrice;
    @SerializedName("CAL_DISCOUNT_PRICE")
    private String calDiscountPrice;
    @SerializedName("CAL_DEAL_PRICE")
    private String calDealPrice;
    /**
     * Each double price below is 0.0 when its key is absent, so a zero can mean either a real zero
     * or a missing value.
     */
    @SerializedName("FINAL_PRICE")
    private double finalPrice;
    @SerializedName("RETAIL_PRICE")
    private double retailPrice;
    @SerializedName("SELL_PRICE")
    private double sellPrice;
    @SerializedName("DISCOUNT_PRICE")
    private double discountPrice;
    @SerializedName("TIME_SALE_DISCOUNT_PRICE")
    private double timeSaleDiscountPrice;
    @SerializedName("SUCC_BID_POSS_PRICE")
    private double succBidPossPrice;

    public SytadorSearchAPIResult() {
    }

    public String getGdNo() {
        return gdNo;
    }

    public String getAuctionNo() {
        return auctionNo;
    }

    public String getAuctionKind() {
        return auctionKind;
    }

    /**
     * Never null, so callers can test or concatenate it without a null check.
     */
    public String getAuctionBenefit() {
        return auctionBenefit == null ? "" : auctionBenefit;
    }

    public int getBlindTime() {
        return blindTime;
    }

    /**
     * Text as sent; null when absent.
     */
    public String getCalSellPrice() {
        return calSellPrice;
    }

    /**
     * Comma-separated converted discounts.
     */
    public String getCalDiscountPrice() {
        return calDiscountPrice;
    }

    public String getCalDealPrice() {
        return calDealPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getTimeSaleDiscountPrice() {
        return timeSaleDiscountPrice;
    }

    public double getSuccBidPossPrice() {
        return succBidPossPrice;
    }
}
