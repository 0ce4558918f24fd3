/*
 * Abstract base for plain activities. It wraps the base context through the language wrapper,
 * paints the status bar, and keeps the activity registered on the event bus from onCreate to
 * onDestroy. It also records two timestamps: the creation time sets the elapsed value sent with
 * tracking calls, and the pause time lets onResume send the user back to the main screen after an
 * hour away. onWindowFocusChanged and onResume share the static background flag of
 * AppInformationManager: the first sets it once the app is found in the background, and the second
 * then requests app info again.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.EventBusUtils.QstyleEventObj;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WriteAccessLogger;
import net.sytador.common.utils.network.AppInformationManager;
import net.sytador.qlibrary.eventbus.EventBus;

public abstract class QBaseActivity extends Activity {

    /**
     * Set once in onCreate; requestTrakingAPI reports the milliseconds elapsed since this moment.
     */
    private long mPageStartLoadingTime;
    /**
     * Seeded in onCreate so that the first onResume sees a gap near zero and stays on this screen;
     * it is overwritten on every pause.
     */
    private long mActivityPauseTime;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageStartLoadingTime = System.currentTimeMillis();
        mActivityPauseTime = System.currentTimeMillis();

        // Paired with unregister in onDestroy; while registered, onEvent receives posted close
        // requests.
        EventBus.getDefault().register(this);

        changeStatusBarColor();
    }

    @Override
    protected void onResume() {
        // The flag is set by onWindowFocusChanged when the app was found in the background, so
        // info is requested on returning from there.
        if (AppInformationManager.isBackgroundState) {
            AppInformationManager.getInstance(this).requestAppInfoData(false);
        }

        // Runs before super.onResume and reads the pause time stored by onPause.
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
        // Every screen built on this base finishes when a QstyleEventObj with this method name is
        // posted, so one post can close all of them at once.
        if (stateObj.getmEventMethodName().equals("event_action_close_activity")) {
            finish();
        }
    }

    private void changeStatusBarColor() {

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * 한 시간 이상 멈춰 있었으면 메인으로 다시 이동
     */
    private void goHomeFragmentWithOneHourPause() {
        // 3600000 ms is one hour (60 × 60 × 1000); for example, a pause at time t followed by a
        // resume at t + 3600000 or later triggers the jump. Posting to the Handler defers the
        // start until the current resume has finished.
        if ((System.currentTimeMillis() - mActivityPauseTime) >= 3600000L) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), StyleMainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP removes the activities above an existing main
                    // activity and reuses that instance instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    protected void requestTrakingAPI(String actionId, String actionInfo) {
        // The last argument is the time since onCreate in milliseconds as a decimal string, for
        // example "2500" for two and a half seconds.
        WriteAccessLogger.requestTrackingAPI(QBaseActivity.this, actionId, actionInfo, Long.toString(System.currentTimeMillis() - mPageStartLoadingTime));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, but it only ever sets the flag to true here and never clears
        // it.
        if (QstyleUtils.isAppBroughtToBackground(getApplicationContext())) {
            AppInformationManager.isBackgroundState = true;
        }
    }
}
