package net.sytador.common.utils.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the open API: a JSONObject filled with insert(key, value).
 */
public class CommJsonObject extends JSONObject {

    public CommJsonObject() {
        super();
    }

    public CommJsonObject insert(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
