/*
 * Gson fills the three public fields from the RESULT_YN, REASON_CODE and REASON_DESC keys, without
 * conversion.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

public class RegPushIDResultData {
    @SerializedName("RESULT_YN")
    public String resultYN;
    @SerializedName("REASON_CODE")
    public String reasonCode;
    @SerializedName("REASON_DESC")
    public String reasonDesc;
}
