/*
 * Fills the inherited menu with an icon-and-title entry, followed by five entries of title, site
 * path and number, in the order added.
 */
package net.sytador.common.qstyle.qbox.holders

import android.view.View

import net.sytador.common.R

class QboxOrderMenuListHolder(itemView: View) : QboxMenuListHolder(itemView) {
    override fun initMenuData() {
        addMenuItem(R.drawable.qbox_ordersicon, R.string.qbox_menu_title_orders)
        // The third arguments run 0, 1, 4, 2 down the list; only the review entry passes -1.
        addMenuItem(R.string.qbox_resent_orders, "/gmkt.inc/Mobile/My/Default.aspx", 0)
        addMenuItem(R.string.qbox_cancel, "/gmkt.inc/Mobile/My/ClaimList.aspx", 1)
        addMenuItem(R.string.qbox_eticket_voucher_button, "/gmkt.inc/Mobile/My/ETicketVoucherList.aspx", 4)
        addMenuItem(R.string.qbox_my_auction, "/gmkt.inc/Mobile/My/AuctionWinningList.aspx", 2)
        addMenuItem(R.string.qbox_my_feedback, "/gmkt.inc/Mobile/Review/CheckMyReview.aspx", -1)
    }
}
