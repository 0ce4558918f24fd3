/*
 * Builds a seller menu whose three link entries start with empty paths, then rebuilds it from data
 * passed to bindMenuData, keeping only entries with a non-empty URL.
 */
package net.sytador.common.qstyle.qbox.holders

import android.text.TextUtils
import android.view.View

import net.sytador.common.R
import net.sytador.common.jsonentity.SellerSiteInfo

class QboxSellerMenuListHolder(itemView: View) : QboxMenuListHolder(itemView) {
    /**
     * The last info applied, which lets bindMenuData skip a rebuild when it is handed equal data.
     */
    private var mSellerSiteInfo: SellerSiteInfo? = null

    override fun initMenuData() {
        addMenuItem(R.drawable.qbox_salesicon, R.string.qbox_menu_title_sales)
        addMenuItem(R.string.qbox_seller_myshop, "", -1)
        addMenuItem(R.string.qbox_seller_qsm, "", -1)
        addMenuItem(R.string.qbox_seller_qstore, "", -1)
    }

    fun bindMenuData(data: SellerSiteInfo?) {
        if (data != null && mSellerSiteInfo != data) {
            mSellerSiteInfo = data
            initializeData()

            addMenuItem(R.drawable.qbox_salesicon, R.string.qbox_menu_title_sales)
            // A null or empty URL drops that entry, so the menu may end up with only the
            // icon-and-title entry.
            if (!TextUtils.isEmpty(data.shopUrl)) addMenuItem(R.string.qbox_seller_myshop, data.shopUrl, -1)
            if (!TextUtils.isEmpty(data.qsmUrl)) addMenuItem(R.string.qbox_seller_qsm, data.qsmUrl, -1)
            if (!TextUtils.isEmpty(data.qstoreUrl)) addMenuItem(R.string.qbox_seller_qstore, data.qstoreUrl, -1)

            notifyDataSetChanged()
        }
    }
}
