/*
 * Sets up Firebase Crashlytics and reports non-fatal errors to it. The reporting helpers catch
 * their own exceptions and only print them.
 */
package net.sytador.common.utils;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.sytador.common.utils.managers.PreferenceLoginManager;

public class CrashlyticsUtil {

    public static void initCrashlytics(Context context) {
        FirebaseCrashlytics fabric = FirebaseCrashlytics.getInstance();
        // Collection is switched on before the user id is set; the id is the login email, and it
        // is set only while the user is logged in.
        fabric.setCrashlyticsCollectionEnabled(true);
        try {
            if (PreferenceLoginManager.getInstance(context).isLogin()) {
                fabric.setUserId(PreferenceLoginManager.getInstance(context).getLoginInfoValue().getUserEmail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Qoo10 server api 오류
    public static void leftApiExceptionLog(String createMsg) {
        try {
            // Throwing and catching here gives the recorded exception a stack trace from this call
            // site, with the message prefixed.
            throw new Exception("Qoo10 server api Error -> " + createMsg);
        } catch (Exception e) {
            logException(e);
        }
    }

    // Login Json Error
    public static void leftLoginJsonError(String json, String msg) {
        // A null json is recorded as length -1.
        try {
            // Only the JSON length is set as a custom key before recording, so it also rides
            // along on later reports.
            FirebaseCrashlytics.getInstance().setCustomKey("User_json", String.valueOf(json == null ? -1 : json.length()));
            throw new Exception(msg);
        } catch (Exception e) {
            logException(e);
        }
    }

    private static void logException(Exception e) {
        try {
            // Recorded as a non-fatal exception; a failure while recording is only printed.
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
