/*
 * Holds the common result envelope of a JSON response, which Gson fills from the __type,
 * ResultCode and ResultMsg keys.
 */
package net.sytador.common.qstyle.main.data;

import com.google.gson.annotations.SerializedName;

public class StdResult {

    @SerializedName("__type")
    private String type ;

    @SerializedName("ResultCode")
    private int code ;

    @SerializedName("ResultMsg")
    private String resultMsg;

    public int getResultcode() {
        return code;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
