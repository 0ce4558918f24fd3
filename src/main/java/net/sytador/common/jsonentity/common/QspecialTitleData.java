/*
 * Gson-mapped title entry with a landing URL; isSeller turns the sellerYN text into a boolean that
 * is true only for "Y" in either case.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

/**
 * keyword 하단 스페셜 검색 바 title
 */
public class QspecialTitleData {

    @SerializedName("title")
    private String title;
    @SerializedName("sellerYN")
    private String isSeller;
    @SerializedName("landingUrl")
    private String landingUrl;

    public String getTitle() {
        return title;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public boolean isSeller() {
        return "Y".equalsIgnoreCase(isSeller);
    }
}
