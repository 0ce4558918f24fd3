/*
 * Shows a row of three buttons: help, the Qdesk board and settings. The two web buttons join a
 * relative path to the application's SSL site URL and open it through QstyleUtils. The settings
 * button starts StyleSettingActivity. At construction, the settings icon is chosen by comparing
 * the installed version with the latest version saved in preferences.
 */
package net.sytador.common.qstyle.qbox.holders

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button

import net.sytador.common.CommApplication
import net.sytador.common.R
import net.sytador.common.qstyle.activitys.StyleSettingActivity
import net.sytador.common.utils.QstyleUtils
import net.sytador.common.utils.managers.PreferenceManager

/**
 *
 * class : QboxCustomerCenterHolder
 * description : 고객센터 버튼 (도움말, Qdesk, 설정)
 *
 */
class QboxCustomerCenterHolder(itemView: View) : QboxViewHolder(itemView), View.OnClickListener {
    private val mContext: Context = itemView.context
    private val mHelp: Button
    private val mQdesk: Button
    private val mSetting: Button
    /**
     * This is a relative path, and startWebActivity adds the host in front of it.
     */
    private val qdeskUrl = "/gmkt.inc.event/Board/MobileQdesk.aspx?bpid=113"

    init {
        mHelp = itemView.findViewById<View>(R.id.qbox_customer_help) as Button
        mQdesk = itemView.findViewById<View>(R.id.qbox_customer_qdesk) as Button
        mSetting = itemView.findViewById<View>(R.id.qbox_customer_setting) as Button

        mHelp.setOnClickListener(this)
        mQdesk.setOnClickListener(this)
        mSetting.setOnClickListener(this)

        // This runs once per holder, so a later change to the saved latest version only shows on
        // holders created afterwards.
        checkAppVersion(mSetting)
    }

    override fun onClick(view: View) {
        if (view == mHelp) {
            startWebActivity("/gmkt.inc/Mobile/CSCenter/HelpFaq.aspx")
        } else if (view == mQdesk) {
            startWebActivity(qdeskUrl)
        } else if (view == mSetting) {
            val intent = Intent(mContext, StyleSettingActivity::class.java)
            itemView.context.startActivity(intent)
        }
    }

    // 설치된 버전이 최신 버전보다 낮으면 설정 버튼에 new 아이콘 표시
    private fun checkAppVersion(itemView: Button) {
        try {
            val version = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
            val latestVersion = PreferenceManager.getInstance(mContext).latestVersion
            // Dots are removed and the rest is read as one integer. For example, installed "1.2.0"
            // becomes 120 and saved "1.3.0" becomes 130, and since 120 < 130 the "new" icon is
            // chosen.
            val preferencesVersion = Integer.valueOf(latestVersion.replace(".", ""))
            val currentAppVersion = Integer.valueOf(version.replace(".", ""))
            if (currentAppVersion < preferencesVersion) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_qbox_setting_new, 0, 0);
            } else {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_qbox_setting, 0, 0);
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startWebActivity(openUrl: String) {
        var openUrl = openUrl
        // No separator is added between the site URL and the path, so each path passed in carries
        // its own leading slash.
        openUrl = CommApplication.sApplicationInfo.siteSSLUrl + openUrl
        QstyleUtils.startActivityWithUrl(mContext, openUrl)
    }
}
