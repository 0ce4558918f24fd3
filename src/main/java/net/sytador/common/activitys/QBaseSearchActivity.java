/*
 * FragmentActivity counterpart of the plain base activity. It has the same event-bus registration,
 * close event, one-hour return to the main screen, background flag handling and tracking timer,
 * plus a theme color taken from the launching intent. Unlike the plain base, it does not wrap the
 * context for language and does not color the status bar.
 */
package net.sytador.common.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import net.sytador.common.R;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.EventBusUtils.QstyleEventObj;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WriteAccessLogger;
import net.sytador.common.utils.network.AppInformationManager;
import net.sytador.qlibrary.eventbus.EventBus;

public abstract class QBaseSearchActivity extends FragmentActivity {

    /**
     * Intent extra key read in onCreate; callers pass an int color under it.
     */
    public final static String COLOR_PARAM_KEY = "color";

    /**
     * Meaningful only after onCreate has run; before that it returns 0.
     */
    protected int getThemeColor() {
        return themeColor;
    }

    private long mPageStartLoadingTime;
    private long mActivityPauseTime;

    private int themeColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageStartLoadingTime = System.currentTimeMillis();
        mActivityPauseTime = System.currentTimeMillis();

        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // 0 stands for "not supplied": a missing extra and an explicit 0 both fall back to the
        // resource color, so the color value 0 itself can't be chosen.
        themeColor = intent.getIntExtra(COLOR_PARAM_KEY, 0);
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.main_theme_color);
        }
    }

    @Override
    protected void onResume() {
        // Same check as the plain base: the flag is set in onWindowFocusChanged when the app went
        // to the background.
        if (AppInformationManager.isBackgroundState) {
            AppInformationManager.getInstance(this).requestAppInfoData(false);
        }

        goHomeFragmentWithOneHourPause();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mActivityPauseTime = System.currentTimeMillis();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Activity 종료.
     *
     * @param stateObj
     */
    public void onEvent(QstyleEventObj stateObj) {
        // Matches the same method name as the plain base, so one close event finishes both kinds
        // of screen.
        if (stateObj.getmEventMethodName().equals("event_action_close_activity")) {
            finish();
        }
    }

    /**
     * 한 시간 이상 멈춰 있었으면 메인으로 다시 이동
     */
    private void goHomeFragmentWithOneHourPause() {
        // One hour in milliseconds; the seed taken in onCreate keeps the first resume from
        // triggering the jump.
        if ((System.currentTimeMillis() - mActivityPauseTime) >= 3600000L) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), StyleMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    protected void requestTrakingAPI(String actionId, String actionInfo) {
        // Reports the milliseconds since onCreate as a string.
        WriteAccessLogger.requestTrackingAPI(QBaseSearchActivity.this, actionId, actionInfo, Long.toString(System.currentTimeMillis() - mPageStartLoadingTime));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (QstyleUtils.isAppBroughtToBackground(getApplicationContext())) {
            // Only sets the flag; onResume of any base screen then acts on it.
            AppInformationManager.isBackgroundState = true;
        }
    }
}
