/*
 * Shows a footer of three text links: the company introduction, the user agreement and the privacy
 * policy. Each click picks a fixed relative path, and startWebActivity puts the application's SSL
 * site URL in front of it before opening it through QstyleUtils.
 */
package net.sytador.common.qstyle.qbox.holders

import android.content.Context
import android.view.View
import android.widget.TextView

import net.sytador.common.CommApplication
import net.sytador.common.R
import net.sytador.common.utils.QstyleUtils

/**
 *
 * class : QboxInfoHolder
 * description : 회사 소개, 이용약관, 개인정보 처리방침 링크
 *
 */
class QboxInfoHolder(itemView: View) : QboxViewHolder(itemView), View.OnClickListener {

    private val mContext: Context = itemView.context
    private val mAboutUs: TextView
    private val mAgreement: TextView
    private val mPolicy: TextView

    init {
        mAboutUs = itemView.findViewById<View>(R.id.qbox_about_us) as TextView
        mAgreement = itemView.findViewById<View>(R.id.qbox_user_agreement) as TextView
        mPolicy = itemView.findViewById<View>(R.id.qbox_privacy_policy) as TextView

        mAboutUs.setOnClickListener(this)
        mAgreement.setOnClickListener(this)
        mPolicy.setOnClickListener(this)
    }

    /**
     * Clicks are matched by identity against the three stored views, and any other view does
     * nothing.
     */
    override fun onClick(view: View) {
        if (view == mAboutUs) {
            startWebActivity("/gmkt.inc/Company/AboutCompany.aspx")
        } else if (view == mAgreement) {
            startWebActivity("/gmkt.inc/Company/UserAgreement.aspx")
        } else if (view == mPolicy) {
            startWebActivity("/gmkt.inc/Company/PrivacyPolicy.aspx")
        }
    }

    private fun startWebActivity(openUrl: String) {
        var openUrl = openUrl
        // The path is appended with no separator, so each path keeps its own leading slash.
        openUrl = CommApplication.sApplicationInfo.siteSSLUrl + openUrl
        QstyleUtils.startActivityWithUrl(mContext, openUrl)
    }
}
