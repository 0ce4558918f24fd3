/*
 * Singleton that obtains a Firebase token for the configured push service type and hands it to
 * SetMobilePushInfo3 for server registration. init must run first: it stores the context and type
 * and, for GCM, checks Google Play services before caching the FirebaseInstanceId. registration
 * then leads through runRegistration to an AsyncTask, which fetches the token off the main thread
 * and sends it with the saved GCM key as the token to remove. On failure the task starts a fresh
 * one, up to four retries. The retry counter lives on the instance and is reset only after a
 * successful fetch.
 */
package net.sytador.common.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.Serializable;

import net.sytador.common.utils.DevLog;
import net.sytador.common.utils.LogHelper;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.Log.QLog;

public class SytadorPushServiceRegister implements Serializable {
    private static final long serialVersionUID = -7750636391715240286L;
    private static final String TAG = "SytadorPushServiceRegister";
    /**
     * Stays null if the Play services check failed; the background task then fetches the instance
     * itself.
     */
    FirebaseInstanceId fcm;

    private Context _context;
    /**
     * Shared by every retry task started from one registration, and by later registration calls.
     */
    private int retryCount = 0;
    private LogHelper _logHelper;
    public enum PushServiceType {
        GCM
    }

    public PushServiceType getPushServiceType() {
        return pushServiceType;
    }

    private PushServiceType pushServiceType;

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and the
     * JVM's class initialization makes that creation thread-safe.
     */
    public static final SytadorPushServiceRegister getInstance() {
        return SytadorPushServiceRegister.SingletonHoler.INSTANCE;
    }

    private static class SingletonHoler {
        public static final SytadorPushServiceRegister INSTANCE = new SytadorPushServiceRegister();
        private SingletonHoler() { }
    }

    private SytadorPushServiceRegister() { }
    
    public void init(Context context, PushServiceType serviceType) {
        pushServiceType = serviceType;
        _context = context;
        _logHelper = LogHelper.getInstance(_context, "SytadorPushLog");
        // Only GCM is handled; if Play services are unavailable, the current push type is not
        // recorded, but registration can still run.
        if (pushServiceType == PushServiceType.GCM) {
            if (checkPlayServices(_context)) {
                fcm = FirebaseInstanceId.getInstance();
                PreferenceManager.getInstance(_context).setCurrentPushType("GCM");

                if (_logHelper != null)
                    _logHelper.writeLog(true, true, TAG, Log.INFO, "%s", "init() --> GCM");
            } else {
                if (_logHelper != null)
                    _logHelper.writeLog(true, true, TAG, Log.INFO, "%s", "init() --> No valid Google Play Services APK found.");

                QLog.i(TAG, "No valid Google Play Services APK found.");
            }
        }
    }

    public void registration() {
        runRegistration();
    }

    private void registerGcmInBackground()
    {
        DevLog.devLog("registerGcmInBackground");
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // blocking getToken calls stay off the UI.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    if (fcm == null)
                        fcm = FirebaseInstanceId.getInstance();
                    // This default token is only logged; the token registered is the one requested
                    // next.
                    DevLog.devLog("fcm.getToken()", fcm.getToken());
                    // Requests a token for the listed sender IDs with the "FCM" scope.
                    String regId = fcm.getToken("YOUR_SENDER_ID_1,YOUR_SENDER_ID_2", "FCM");
                    msg = "Registration ID : " + regId;
                    DevLog.devLog("fcm.getToken(GCM)", regId);
                    // Sending is itself asynchronous through Volley, so the counter reset below
                    // does not depend on the server result.
                    sendRegistrationIdToBackend(regId);

                    if (_logHelper != null)
                        _logHelper.writeLog(true, true, TAG, Log.INFO, "registerGcmInBackground() --> doInBackground() --> %s", msg);

                    retryCount = 0;
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    // The counter allows retries at values 0 to 3, so one registration makes at
                    // most five attempts. After that it stays at 4, and a later registration gets
                    // no retries until a fetch succeeds. A failed task still passes its error text
                    // to onPostExecute.
                    if (retryCount < 4) {
                        retryCount++;
                        if (_logHelper != null)
                            _logHelper.writeLog(true, true, TAG, Log.INFO, "registerGcmInBackground() --> doInBackground() --> retry count %d", retryCount);
                        registerGcmInBackground();
                    }
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                
                if (_logHelper != null)
                    _logHelper.writeLog(true, true, TAG, Log.INFO, "registerGcmInBackground() --> onPostExecute(msg) --> %s", msg);

                QLog.i(TAG, msg);
            }
        }.execute(null, null, null);
    }
    
    private boolean checkPlayServices(Context context) {
        // Any result other than SUCCESS counts as unavailable, and its code is logged.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (_logHelper != null)
                _logHelper.writeLog(true, true, TAG, Log.INFO, "checkPlayServices() resultCode --> %d", resultCode);

            return false;
        }

        return true;
    }

    private void runRegistration() {
        switch (pushServiceType) {
            case GCM:
                registrationForGCM();
                break;
            
            default:
                break;
        }
    }

    private void setMobilePushInfo() {
        switch (pushServiceType) {
            case GCM:
                setMobilePushInfoForGCM();
                break;
            default:
                break;
        }
    }

    private void setMobilePushInfoForGCM() {
        // Unlike sendRegistrationIdToBackend, this sends the already saved GCM key as the token
        // and the C2DM key as the one to remove.
        String removeID = PreferenceManager.getInstance(_context).getC2DMRegKey();
        String registrationID = PreferenceManager.getInstance(_context).getGCMRegKey();

        if (_logHelper != null)
            _logHelper.writeLog(true, true, TAG, Log.INFO, "setMobilePushInfoForGCM() / removeID --> %s, registrationID --> %s", removeID, registrationID);
        
        new SetMobilePushInfo3(_context, pushServiceType) {
            
            @Override
            public void complete(String response) {
            }
            
            @Override
            public void fail() { }
            
        }.requestRegistrationID(removeID, registrationID);
    }

    private void registrationForGCM() {
        registerGcmInBackground();
    }
    
    private void sendRegistrationIdToBackend(String registrationID) {
        // The currently saved GCM key goes out as the token to remove; SetMobilePushInfo3 then
        // overwrites it with the new token on success or clears it otherwise.
        String removeID = PreferenceManager.getInstance(_context).getGCMRegKey();
        
        // Both callbacks are empty, so the outcome is visible only through the preferences
        // SetMobilePushInfo3 writes.
        new SetMobilePushInfo3(_context, pushServiceType) {
            
            @Override
            public void complete(String response) { }
            
            @Override
            public void fail() { }
            
        }.requestRegistrationID(removeID, registrationID);
    }
}
