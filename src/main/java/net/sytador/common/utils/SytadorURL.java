/*
 * Reversibly replaces the characters + / = & < > @ with _g_N_ markers, and turns the markers back.
 */
package net.sytador.common.utils;

import android.text.TextUtils;

public class SytadorURL {


    public static String encode(String d) {
        if (TextUtils.isEmpty(d))
            return "";

        // Literal "_g_" is escaped first so existing markers survive the round trip; e.g. "a+b"
        // becomes "a_g_1_b".
        return d.replace("_g_", "_g_8_").replace("+", "_g_1_").replace("/", "_g_2_").replace("=", "_g_3_").replace("&", "_g_4_").replace("<", "_g_5_").replace(">", "_g_6_").replace("@", "_g_7_");
    }

    public static String decode(String d) {
        if (TextUtils.isEmpty(d))
            return "";
        return d.replace("_g_1_", "+").replace("_g_2_", "/").replace("_g_3_", "=").replace("_g_4_", "&").replace("_g_5_", "<").replace("_g_6_", ">").replace("_g_7_", "@").replace("_g_8_", "_g_");
    }
}
