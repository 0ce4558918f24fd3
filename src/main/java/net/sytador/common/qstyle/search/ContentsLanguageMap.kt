/*
 * Picks JSON content for a language by trying the requested code first and then the device
 * language; each lookup goes through a get that normalizes the key, and existElement rejects null,
 * empty or blank-string values.
 */
package net.sytador.common.qstyle.search

import android.text.TextUtils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

import java.util.Locale

import net.sytador.common.CommApplication
import net.sytador.common.utils.QstyleUtils

class ContentsLanguageMap : HashMap<String, JsonElement>() {
    /**
     * JsonElement객체의 각 JsonObject, JsonArray 객체가 널인지, 컬렉션 요소를 가지고 있는지 검사
     */
    private fun existElement(element: JsonElement?): Boolean {
        // Null, JSON null, empty arrays, empty objects and empty strings all count as missing.
        if (element == null || element.isJsonNull) {
            return false
        }
        when {
            element.isJsonArray -> {
                if ((element as JsonArray).size() > 0) {
                    return true
                }
            }
            element.isJsonObject -> {
                val objectElement = element as JsonObject
                if (objectElement.entrySet().size > 0) {
                    return true
                }
            }
            element.isJsonPrimitive -> return !"".equals(element.getAsString(), ignoreCase = true)
        }
        return false
    }

    /**
     * 두개 국가코드(요청 국가코드, 기기 설정 국가코드) 기준으로 맵에서 JsonElement 검색
     * @param targetLanCode : 국가 코드
     */
    fun getContentsElement(targetLanCode: String): JsonElement {
        val zdeviceLanCode = QstyleUtils.getLangCodeByDeviceSetting(CommApplication.sAppContext)
        var jsonElement: JsonElement?
        val languageCodeList = arrayOf(targetLanCode, zdeviceLanCode)
        for (languageCode in languageCodeList) {
            jsonElement = get(languageCode)
            // Example: "zh-tw" is first looked up as "ZH_TW"; if that is missing, it retries as
            // "ZH-TW", since the uppercased code no longer contains "zh-".
            if (languageCode.contains("zh-")&&!existElement(jsonElement)) {
                jsonElement = get(languageCode.uppercase(Locale.getDefault()))
            }
            if (existElement(jsonElement)) {
                val allNationElement = get( ALL_NATIONS)
                // A match on the device code gives way to a non-empty ALL entry; a match on only
                // the requested code is kept.
                if (existElement(allNationElement) && languageCode == zdeviceLanCode) {
                    jsonElement = allNationElement
                }
                return jsonElement!!
            }
        }
        // Returned when neither code has content.
        return JsonNull.INSTANCE
    }

    override operator fun get(key: String): JsonElement? {
        // Since put is not overridden, only entries stored under these normalized keys can be
        // found.
        return if (!TextUtils.isEmpty(key) && key.contains("zh-")) {
            super.get(key.replace("-", "_").uppercase(Locale.getDefault()))
        } else super.get(key.uppercase(Locale.getDefault()))

    }

    companion object {
        const val ALL_NATIONS = "ALL" //국가별 상관없이 모두 공통 적용
    }
}
