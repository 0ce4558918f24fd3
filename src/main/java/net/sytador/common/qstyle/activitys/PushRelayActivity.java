/*
 * Handles a tap on a push notification and forwards it to the right screen, finishing itself in
 * every branch. onCreate reads the seqNo and msgNo extras, builds a destination URL only when both
 * are present, and clears the notification whose id is derived from them. If the main style screen
 * is already running and a URL exists, the URL opens in StyleWebActivity. Otherwise, if contents
 * are installed, StyleMainActivity opens; if not, CommIntroActivity opens, and either one gets the
 * URL as "pushUrl". requestPushNotificationInfo builds a JSON POST to the open API and only logs
 * errors from it.
 */
package net.sytador.common.qstyle.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.sytador.common.CommApplication;
import net.sytador.common.activitys.CommIntroActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObjectRequest;
import net.sytador.common.utils.network.CommResponseListener;
import net.sytador.qlibrary.Log.QLog;
import net.sytador.qlibrary.contents.ContentsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRelayActivity extends Activity {
    public static final String TAG = "PushRelayActivity";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LanguageContextWrapper before super receives it, so
        // resource lookups in this activity use the wrapped context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the relay appear over the lock screen and turn the screen on, so the tap can be
        // handled without unlocking first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString("url");
            String seqNo = bundle.getString("seqNo");
            String msgNo = bundle.getString("msgNo");

            // Stays the empty string unless both ids are non-empty; the branches below test it
            // with TextUtils.isEmpty.
            String pushUrl = "";
            if (!TextUtils.isEmpty(seqNo) && !TextUtils.isEmpty(msgNo)) {
                pushUrl = QstyleUtils.getPushDestinationUrl(getApplicationContext(), msgNo, seqNo);
            }

            // The notification id is computed and cleared even when seqNo or msgNo is null or
            // empty.
            int notifyId = QstyleUtils.getNotificationIdBySeqNm(seqNo, msgNo);
            QstyleUtils.clearNotification(getApplicationContext(), notifyId);

            // The web screen is opened directly only when the main activity already exists and
            // there is a URL to show. With no URL, even a running app goes through the branch
            // below.
            if (QstyleUtils.isActivityRunning(this, getPackageName(), StyleMainActivity.class.getName()) && !TextUtils.isEmpty(pushUrl)) {
                Intent intent = new Intent(this, StyleWebActivity.class);
                intent.putExtra("url", pushUrl);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                if (ContentsManager.getInstance().isContestsInstalled()) {
                    Intent intent = new Intent(this, StyleMainActivity.class);
                    // The extra is added only when a URL exists, so StyleMainActivity sees no
                    // "pushUrl" key for a notification without ids.
                    if (!TextUtils.isEmpty(pushUrl))
                        intent.putExtra("pushUrl", pushUrl);
                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CommIntroActivity.class);
                    // SINGLE_TOP with CLEAR_TOP reuses an existing intro instance instead of
                    // stacking a new one. This path always puts "pushUrl", even when it is empty.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("pushUrl", pushUrl);
                    startActivity(intent);
                }

                finish();
            }
        } else {
            // With no extras there is nothing to route, so the relay simply closes.
            finish();
        }
    }

    private void requestPushNotificationInfo(String msgSeqNo, String seqNo) {
        RequestQueue queue = VolleyRequestManager.getVolleyRequestQueue();

        // Endpoint is the open API base URL plus "GetPushNotificationInfo4", with the API key as a
        // query parameter; the login key value and the push registration key travel in the JSON
        // body.
        String url = String.format("%s/%s?key=%s", CommApplication.sApplicationInfo.getOpenApiUrl(), "GetPushNotificationInfo4", CommApplication.sApplicationInfo.getApiKey());
        String keyValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
        String regKey = PreferenceManager.getInstance(getApplicationContext()).getPushMessageRegKey();

        JSONObject postData = new JSONObject();
        try {
            postData.put("MsgSeqNo", msgSeqNo);
            postData.put("SeqNo", seqNo);
            postData.put("device_token", regKey);
            postData.put("device_token_change", "N");
            postData.put("os_type", "");
            postData.put("login_id", "");
            postData.put("enc_cust_no", "");
            postData.put("device_code", "");
            postData.put("already_chk", "Y");
            postData.put("adv_id", "");
            postData.put("platform", "");
            postData.put("timestamp", "");
            postData.put("app_id", "");
            postData.put("app_code", CommApplication.sApplicationInfo.getSytadorAppCode());
            postData.put("key_value", keyValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both success callbacks are empty, so a response changes no state; only errors are
        // logged, under TAG.
        CommJsonObjectRequest customRequest = VolleyRequestManager.getInstance().createJsonRequest(url, postData, new CommResponseListener(getApplicationContext()) {
            @Override
            public void onPm() {
            }

            @Override
            public void onResult(JSONObject result) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null)
                    QLog.e(TAG, error.toString());
            }
        });
        // Tagging the request with this activity lets the queue cancel it by tag through
        // RequestQueue.cancelAll.
        customRequest.setTag(this);
        queue.add(customRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
