/*
 * Fetches the seller site list from the open API and caches it per login. getInstance creates one
 * shared helper. requestAPI sends the current login key through the shared Volley queue, stores
 * the parsed SellerSiteInfo stamped with that key, and then calls the listener. After that,
 * sellerSiteInfoData returns the cache only while the stored key still matches the current login.
 */
package net.sytador.common.qstyle.qbox

import android.content.Context

import com.android.volley.VolleyError

import net.sytador.common.jsonentity.SellerSiteInfo
import net.sytador.common.utils.managers.PreferenceLoginManager
import net.sytador.common.utils.managers.VolleyRequestManager
import net.sytador.common.utils.network.CommJsonObject
import net.sytador.common.utils.network.CommNetWorkErrorListener
import net.sytador.common.utils.network.GsonResponseListener

/**
 * <pre>
 * class : SellerSiteListDataHelper
 * description : 셀러사이트 리스트 정보 받아오기
</pre> *
 */
class SellerSiteListDataHelper private constructor(private val mContext: Context) {
    /**
     * Holds the last non-null response and is replaced by each new one.
     */
    private var mSellerSiteInfo: SellerSiteInfo? = null

    companion object {
        private var sInstance: SellerSiteListDataHelper? = null

        @JvmStatic
        fun getInstance(con: Context): SellerSiteListDataHelper {
            // The outer check skips the lock once the helper exists, and the inner check stops two
            // threads that both passed the outer check from each creating a helper. The context
            // from the first call is kept, and contexts passed on later calls are ignored.
            if (sInstance == null) {
                synchronized(SellerSiteListDataHelper::class.java) {
                    if (sInstance == null) {
                        sInstance = SellerSiteListDataHelper(con)
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Told when a new seller site list has arrived.
     */
    interface SellerSiteAPIListener {
        fun onSellerSiteAPIReceiver()
    }

    val sellerSiteInfoData: SellerSiteInfo?
        get() {
            // After the login key changes, data fetched under the earlier login reads as null, so
            // callers must call requestAPI again.
            if (mSellerSiteInfo != null && mSellerSiteInfo!!.isValidKey(PreferenceLoginManager.getInstance(mContext)!!.getLoginKeyValue())) {
                return mSellerSiteInfo
            }
            return null
        }

    fun requestAPI(listener: SellerSiteAPIListener) {
        // The key is read once, so the request body and the key stamped on the result are the same
        // value even if the login changes while the request is in flight.
        val loginKey = PreferenceLoginManager.getInstance(mContext)!!.getLoginKeyValue()
        val url = VolleyRequestManager.getOpenAPIFullUrl("GetSellerSiteList")

        //--------------------------------------------------------------------------
        val jobject = CommJsonObject()
        jobject.insert("auth_key", loginKey)

        //--------------------------------------------------------------------------
        val requestJson = VolleyRequestManager.getInstance().createJsonRequest(
                url, SellerSiteInfo::class.java, jobject,
                object : GsonResponseListener<SellerSiteInfo>(mContext) {
                    override fun onPm() {}
                    override fun onResult(info: SellerSiteInfo?) {
                        // A null result or a network error leaves the cache unchanged, and the
                        // listener is not called.
                        if (info != null) {
                            mSellerSiteInfo = info
                            mSellerSiteInfo!!.setDataKey(loginKey!!)
                            listener.onSellerSiteAPIReceiver()
                        }
                    }
                },
                object : CommNetWorkErrorListener() {
                    override fun onNetworkError(error: VolleyError) {}
                })
        // The tag lets Volley's cancelAll with this helper drop the pending request.
        requestJson.tag = this
        VolleyRequestManager.getVolleyRequestQueue().add(requestJson)
    }

}
