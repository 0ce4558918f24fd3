/*
 * Fills the inherited menu with an icon-and-title entry, then five entries each pairing a title
 * with a site path and a number.
 */
package net.sytador.common.qstyle.qbox.holders

import android.view.View

import net.sytador.common.R

class QboxMyMenuListHolder(itemView: View) : QboxMenuListHolder(itemView) {
    override fun initMenuData() {
        addMenuItem(R.drawable.qbox_myinfoicon, R.string.qbox_menu_title_my_list)
        // The only entry here with a third argument other than -1.
        addMenuItem(R.string.qbox_todays_view, "/gmkt.inc/Mobile/My/ViewToday.aspx", 3)
        addMenuItem(R.string.qbox_wish_list, "/gmkt.inc/Mobile/My/WishList.aspx", -1)
        addMenuItem(R.string.qbox_dash_list, "/gmkt.inc/Mobile/My/DashList.aspx", -1)
        addMenuItem(R.string.qbox_following_shop, "/gmkt.inc/Mobile/My/SellerShop.aspx", -1)
        addMenuItem(R.string.qbox_my_event, "/gmkt.inc/Mobile/My/EventList.aspx", -1)
    }
}
