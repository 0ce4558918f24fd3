/*
 * Shows the first-run introduction: a swipeable pager of guide images with a tab indicator, and a
 * start button. Pressing start records in preferences that the page was seen. It then opens the
 * main screen at once when fine location is already granted, or asks for that permission first.
 * The permission callback opens the main screen whatever the answer. startMainActivity finishes
 * this activity, so it is left off the back stack.
 */
package net.sytador.common.qstyle.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayout
import net.sytador.common.R
import net.sytador.common.qstyle.adapter.IntroductionAdapter
import net.sytador.common.utils.managers.PreferenceManager
import net.sytador.common.utils.permission.PermissionUtils

class GetStartedActivity : AppCompatActivity() {

    /**
     * Request code sent with the location permission request; the result callback does not check
     * it.
     */
    private val locationRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_get_started)

        changeStatusBarColor()
        initViewPager()
        initButton()
    }

    /**
     * Moves on to the main screen whether the permission was granted or denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        startMainActivity()
    }

    private fun initViewPager() {
        val introduction_view_pager = findViewById<ViewPager2>(R.id.introduction_view_pager)
        val page_indicator = findViewById<TabLayout>(R.id.page_indicator)
        introduction_view_pager.adapter = IntroductionAdapter(this)
        introduction_view_pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // An empty tab configurator leaves the tabs unlabelled, so the TabLayout only marks the
        // current page.
        TabLayoutMediator(page_indicator, introduction_view_pager) { _, _ -> }.attach()
    }

    private fun initButton() {
        val start_button = findViewById<View>(R.id.start_button)
        start_button.setOnClickListener {
            // Set before the permission check, so both paths below count the introduction as done.
            PreferenceManager.getInstance(applicationContext).setCheckGetStartedPage(true)
            if (PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startMainActivity()
            } else {
                PermissionUtils.requestPermission(this, locationRequestCode, Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun startMainActivity() {
        startActivity(Intent(this, StyleMainActivity::class.java))

        overridePendingTransition(android.R.anim.fade_in, R.anim.hold)
        finish()
    }

    private fun changeStatusBarColor() {
        window?.run {
            //status bar layout 사용하기 위함
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The light status bar flag needs API 23. Below that, a white bar would keep light
            // icons, so black is used instead.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarColor = Color.WHITE
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                statusBarColor = Color.BLACK
            }
        }
    }

}
