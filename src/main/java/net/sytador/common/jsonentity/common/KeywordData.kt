/*
 * Keeps a search keyword and its original form as parsed by Gson. The getters turn a null value,
 * which Gson can still set from JSON, into an empty string.
 */
package net.sytador.common.jsonentity.common

import com.google.gson.annotations.SerializedName

data class KeywordData(
        @SerializedName("keyword") val keyword: String? = "",
        @SerializedName("original_keyword") val originKeyword: String? = "") {

    fun getSafetyKeyword(): String {
        return keyword ?: ""
    }

    fun getSafetyOriginKeyword(): String {
        return originKeyword ?: ""
    }

}
