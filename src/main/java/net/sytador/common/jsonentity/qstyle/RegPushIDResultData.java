package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

/**
 * Whole answer of the SetMobilePushInfo API: the open API wraps the result in "d".
 */
public class RegPushIDResultData {
    @SerializedName("d")
    public net.sytador.common.jsonentity.common.RegPushIDResultData data;
}
