/*
 * Stores one content value per language as raw JSON elements and returns the first non-empty one,
 * trying the requested language first and then a fallback. Language codes are matched exactly
 * against lower-case constants. An unknown code yields JsonNull and counts as empty.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 각 언어별 콘텐츠 값
 */


public class ContentsLanguage {

    private static final String EN = "en";
    private static final String EMPTY = "";
    private static final String JA = "ja";
    private static final String KO = "ko";
    private static final String ZH_CN = "zh-cn";
    private static final String ZH = "zh";
    private static final String ZH_HK = "zh-hk";
    private static final String ID = "id";

    /**
     * These fields are raw JsonElement values, so each language may hold a string, an object or an
     * array.
     */
    @SerializedName("ZH_CN")
    private JsonElement cnJson;
    @SerializedName("ZH_HK")
    private JsonElement hkJson;

    @SerializedName("ID")
    private JsonElement idJson;

    @SerializedName("EN") JsonElement enJson;

    @SerializedName("JA") JsonElement jaJson;

    @SerializedName("KO") JsonElement koJson;

    /**
     * Matching is case-sensitive: "EN" falls to default. A null sLang makes the String switch
     * throw NullPointerException.
     */
    private JsonElement getContentsByLanguage(String sLang) {
        switch (sLang) {
            case EN: return enJson;

            case JA: return jaJson;

            case KO: return koJson;

            case ZH_CN: return cnJson;

            // Both "zh" and "zh-hk" return the ZH_HK content.
            case ZH:
            case ZH_HK: return hkJson;

            case ID : return idJson;
            default:return JsonNull.INSTANCE;
        }

    }


    /**
     * Counts an element as empty when it is null, JsonNull, an array or object with no entries, or
     * a primitive whose text is "". Numbers and booleans such as 0 or false count as present.
     */
    boolean existElement(JsonElement element){
        if (element == null || element.isJsonNull()) return false;
        else if(element.isJsonArray()) return ((JsonArray) element).size() >0;
        else if(element.isJsonObject()) return ((JsonObject) element).entrySet().size() > 0;
        else if(element.isJsonPrimitive()) return !EMPTY.equals(element.getAsString());
        return false;
    }

    /**
     * Returns the JSON text of the first non-empty of countryCode then defaultCountryCode, else
     * "null" (JsonNull), never Java null.
     */
    public String getContentsElement(String countryCode ,String defaultCountryCode){


        // Example: countryCode "fr", default "en". "fr" gives JsonNull and is skipped. If enJson
        // is the string Hi, the method returns "\"Hi\"" with the JSON quotes kept.
        String[] languages = {countryCode,defaultCountryCode};

        for (String language : languages) {
            JsonElement result = getContentsByLanguage(language);
            if(existElement(result)) return result.toString();
        }
        return JsonNull.INSTANCE.toString();

    }

}
