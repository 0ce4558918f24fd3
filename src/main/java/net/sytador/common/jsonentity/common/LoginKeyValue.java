package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the LoginByKeyValue API: the renewed login key and whether it is still valid.
 */
public class LoginKeyValue {
    @SerializedName("KeyValue")
    private String keyValue;
    @SerializedName("SuccessYN")
    private String successYN;

    public LoginKeyValue() {
    }

    /**
     * Never null; "" when the server sent no key.
     */
    public String getKeyValue() {
        return keyValue == null ? "" : keyValue;
    }

    public String getSuccessYN() {
        return successYN;
    }
}
