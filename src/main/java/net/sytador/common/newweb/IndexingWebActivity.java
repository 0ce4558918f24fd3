/*
 * Entry screen for incoming VIEW links. It checks the launching intent for a usable link and
 * checks whether the main screen is already running. It then stays open on the link, brings the
 * main screen forward, or routes the user through CommIntroActivity, passing the link on under
 * APP_INTENT_URL. onCreate and onNewIntent apply the same decision, built on isLoadUrl, which also
 * stores the link in mLoadUrl, and on isAppRunning.
 */
package net.sytador.common.newweb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.sytador.common.R;
import net.sytador.common.activitys.CommIntroActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.qlibrary.utils.UriHelper;

public class IndexingWebActivity extends StyleWebActivity {
    /**
     * Extra key under which the incoming link is handed to CommIntroActivity when the app must be
     * started from scratch.
     */
    public static final String APP_INTENT_URL = "appIntentUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Evaluated before super.onCreate so mLoadUrl already holds the link when the parent's
        // creation runs.
        boolean isUri = isLoadUrl(getIntent());
        super.onCreate(savedInstanceState);

        if (!isUri) {
            if (isAppRunning()) {
                finish();
            } else {
                // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; this
                // screen then closes itself.
                Intent intent = new Intent(getApplicationContext(), CommIntroActivity.class);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // With a usable link and the app already running, nothing is started and this screen
            // stays open on mLoadUrl.
            if (!isAppRunning()) {
                Intent intent = new Intent(getApplicationContext(), CommIntroActivity.class);
                intent.putExtra(APP_INTENT_URL, mLoadUrl);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        boolean isUri = isLoadUrl(intent);
        super.onNewIntent(intent);

        if (!isUri) {
            if (isAppRunning()) {
                //종료시, Back키 맨 위 -> 메인 -> 종료 동작.
                Intent startIntent = new Intent(IndexingWebActivity.this, StyleMainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses the existing main screen and drops activities
                // above it instead of creating a second copy.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(startIntent);
                finish();
            } else {
                Intent startIntent = new Intent(getApplicationContext(), CommIntroActivity.class);
                startIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                finish();
            }
        } else {
            if (!isAppRunning()) {
                Intent startIntent = new Intent(getApplicationContext(), CommIntroActivity.class);
                startIntent.putExtra(APP_INTENT_URL, mLoadUrl);
                startIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                finish();
            }
        }
    }

    /**
     * Delegates to QstyleUtils.isBaseActivityRunning with this package and StyleMainActivity's
     * class name.
     */
    private boolean isAppRunning() {
        return QstyleUtils.isBaseActivityRunning(this, getPackageName(), StyleMainActivity.class.getName());
    }

    private boolean isLoadUrl(Intent intent) {
        String action = intent.getAction();
        String strUri = intent.getDataString();

        // Only ACTION_VIEW intents with non-empty data count; anything else returns false and
        // leaves mLoadUrl as it was.
        if (Intent.ACTION_VIEW.equals(action) && !TextUtils.isEmpty(strUri)) {
            mLoadUrl = strUri;

            UriHelper urlHelper = new UriHelper(mLoadUrl);
            // Every occurrence of the app indexing path string is removed and the leftover length
            // measured. A path of that string plus '/' leaves one character and counts as no
            // target. Any longer remainder counts as a link. mLoadUrl is already set even when
            // this returns false.
            int pathCount = urlHelper.getPath().replace(getString(R.string.app_indexing_path), "").length();

            return pathCount > 1 ? true : false;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
