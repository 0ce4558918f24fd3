/*
 * Wires the sign-out button so that a click, when the network state is not "None", runs a logout
 * through WebLogoutHelper with a loading dialog. Once the helper reports completion, it calls the
 * subclass hook finishedLogOut.
 */
package net.sytador.common.qstyle.qbox.holders

import android.content.Context
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R
import net.sytador.common.newweb.WebLogoutHelper
import net.sytador.common.utils.QstyleUtils
import net.sytador.common.views.CommLoadingDaialog

/**
 * 로그아웃 버튼 홀더
 */
abstract class SignOutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mContext: Context = itemView.context
    private val loginBtn: Button = itemView.findViewById<View>(R.id.side_main_sign_txt) as Button

    init {
        loginBtn.setOnClickListener {
            // A click while the state is "None" does nothing and shows no message.
            if ("None" != QstyleUtils.getNetworkState(mContext)) {
                object : WebLogoutHelper(mContext, CommLoadingDaialog(mContext)) {
                    override fun logOutFinished() {
                        finishedLogOut()
                    }
                }.logout()
            }
        }
    }

    abstract fun finishedLogOut()
}
