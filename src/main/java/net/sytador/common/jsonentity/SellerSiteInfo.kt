/*
 * Holds a seller's three shop URLs, which Gson fills from the serialized names, plus a key set
 * after parsing. isEmpty reports whether no URL came back at all. isValidKey matches a caller's
 * key only when a non-empty key is stored.
 */
package net.sytador.common.jsonentity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class SellerSiteInfo {
    @SerializedName("SellerShopUrl")
    val shopUrl: String = ""
    @SerializedName("SellerQSMUrl")
    val qsmUrl: String = ""
    @SerializedName("SellerQstoreUrl")
    val qstoreUrl: String = ""

    private var dataKey: String? = null

    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(shopUrl) && TextUtils.isEmpty(qsmUrl) && TextUtils.isEmpty(qstoreUrl)
    }

    fun setDataKey(key: String) {
        dataKey = key
    }

    fun isValidKey(key: String): Boolean {
        return !TextUtils.isEmpty(dataKey) && dataKey == key
    }
}
