/*
 * Posts a device push token to the Open API SetMobilePushInfo method and records the outcome in
 * preferences, leaving the caller's reaction to the abstract complete and fail callbacks.
 * requestRegistrationID builds a JSON body with the new token, the removeID argument as
 * c2dm_device_token, and device and app identifiers, then queues it on the shared Volley queue. A
 * response whose resultYN is "Y" saves the new token as the GCM key; any other response, and any
 * error, clears that key. Before the callback runs, the push token result flag is set to true on
 * any response and to false on error.
 */
package net.sytador.common.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.qstyle.RegPushIDResultData;
import net.sytador.common.utils.LogHelper;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.qlibrary.Log.QLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SetMobilePushInfo3 {
    private Context _context;
    private String TAG = "SetMobilePushInfo";
    private final String METHOD_NAME = "SetMobilePushInfo";
    private LogHelper _logHelper;
    private SytadorPushServiceRegister.PushServiceType pushServiceType;

    public abstract void complete(String response);
    public abstract void fail();

    public SetMobilePushInfo3(Context context, SytadorPushServiceRegister.PushServiceType serviceType) {
        _context = context;
        _logHelper = LogHelper.getInstance(_context, "SytadorPushLog");
        pushServiceType = serviceType;
    }

    public void requestRegistrationID(String removeID, final String registrationID) {

        RequestQueue requestQueue = VolleyRequestManager.getVolleyRequestQueue();
        // The result has the form <openApiUrl>/SetMobilePushInfo?key=<apiKey>.
        String url = String.format("%s/%s?key=%s", CommApplication.sApplicationInfo.getOpenApiUrl(), METHOD_NAME, CommApplication.sApplicationInfo.getApiKey());

        JSONObject postData = new JSONObject();
        try {
            postData.put("device_token", registrationID);
            postData.put("device_token_change", "Y");
            postData.put("os_type", "Android");
            postData.put("login_id", "");
            postData.put("cust_no", "");
            postData.put("device_code", QstyleUtils.getUUID(_context));
            postData.put("app_code", CommApplication.sApplicationInfo.getSytadorAppCode());
            postData.put("c2dm_device_token", removeID);
			postData.put("push_engine_type", "GCM");
        } catch (JSONException e1) {
            // If a put fails, the fields after it are missing, but the request is still sent.
            e1.printStackTrace();
        }
        
        if (_logHelper != null)
            _logHelper.writeLog(true, true, TAG, Log.INFO, "requestRegistrationID() / URL --> %s, Params --> %s", url, postData.toString());

        requestQueue.add(VolleyRequestManager.getInstance().createJsonRequest(url, postData, (response) -> {
            String responseStr = response.toString();

            if (_logHelper != null)
                _logHelper.writeLog(true, true, TAG, Log.INFO, "requestRegistrationID() / Response --> %s", responseStr);

            QLog.d(TAG, responseStr);

            boolean isSaveRegistrationID = false;

            // An empty response leaves isSaveRegistrationID false, so the saved key is cleared
            // below.
            if (!TextUtils.isEmpty(responseStr)) {
                Gson gson = new Gson();
                RegPushIDResultData responseData = gson.fromJson(responseStr, RegPushIDResultData.class);
                // Saving needs a parsed result with a data object and a resultYN of exactly "Y";
                // "N", a missing value or any other casing counts as failure.
                if (null != responseData && null != responseData.data &&
                        !TextUtils.isEmpty(responseData.data.resultYN) &&
                        "Y".equals(responseData.data.resultYN)) {
                    isSaveRegistrationID = true;
                    setSavedRegistrationID(registrationID);
                }
            }

            if (!isSaveRegistrationID) {
                clearSaveNoneRegistrationID();
            }
            
            PreferenceManager pref = PreferenceManager.getInstance(_context);
            // The flag records that the server answered, not that it accepted the token.
            pref.setPushTokenResult(true);

            // Preferences are already updated when complete runs.
            complete(responseStr);
        }, (error) -> {
            // Guards against a null error so logging and the fail path still run.
            String errorStr = (error != null ? error.toString() : "Error is null.");

            if (_logHelper != null)
                _logHelper.writeLog(true, true, TAG, Log.INFO, "requestRegistrationID() / Response --> Error : %s", errorStr);

            QLog.e(TAG, errorStr);

            clearSaveNoneRegistrationID();

            PreferenceManager pref = PreferenceManager.getInstance(_context);
            pref.setPushTokenResult(false);
            
            fail();
        }));
    }
    
    private void clearSaveNoneRegistrationID() {
        // pushServiceType must be non-null or the switch throws; only GCM touches preferences.
        switch (pushServiceType) {
        case GCM:                
            PreferenceManager.getInstance(_context).setGCMRegKey("");
                
            if (_logHelper != null)
                _logHelper.writeLog(true, true, TAG, Log.INFO, "clearSaveNoneRegistrationID() / Type --> %s", "GCM");
            break;
        default:
            break;
        }
    }
    
    private void setSavedRegistrationID(String registrationID) {
        switch (pushServiceType) {
            case GCM:
                
                PreferenceManager.getInstance(_context).setGCMRegKey(registrationID);
                
                if (_logHelper != null)
                    _logHelper.writeLog(true, true, TAG, Log.INFO, "setSavedRegistrationID() / GCM SavedRegistrationID :  %s", registrationID);

                QLog.i(TAG, "GCM SavedRegistrationID : " + registrationID);
                break;
            
            default:
                break;
        }
    }
}
