package net.sytador.qlibrary.utils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 받은 푸시 하나: "msg" (푸시 원문) 와 "date" (받은 시각).
 */
public class PushData extends HashMap<String, String> {

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
