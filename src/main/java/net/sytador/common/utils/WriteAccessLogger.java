/*
 * Sends page-tracking records to the "WriteAccessLog" open API through the Volley queue.
 * requestTrackingAPI builds the JSON body, adding process memory from getUsedMemory and the stored
 * login key. startAppTime and startingAppEndTime measure start-up time through the shared static
 * mAppStartTime and report it as page "1075". Responses and errors are discarded.
 */
package net.sytador.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObjectRequest;
import net.sytador.common.utils.network.CommResponseListener;

import org.json.JSONObject;

public class WriteAccessLogger {

    /**
     * Zero until startAppTime runs; startingAppEndTime measures from it.
     */
    private static long mAppStartTime;

    public static void requestTrackingAPI(Context context, String pageNo,
                                          String pageValue, String pageLoadingTime) {

        String openAPIFullUrl = VolleyRequestManager.getOpenAPIFullUrl("WriteAccessLog");

        try {
            JSONObject jsonParam = new JSONObject();
            // pageNo must parse as an int. Otherwise a NumberFormatException lands in the catch
            // below and no request is sent.
            jsonParam.put("page_no", Integer.parseInt(pageNo));
            jsonParam.put("page_value", pageValue);
            // The referer and add_info fields are always sent with fixed zero or empty values.
            jsonParam.put("referer_page_no", 0);
            jsonParam.put("referer_page_value", "");
            jsonParam.put("add_info1", "");
            jsonParam.put("add_info2", "");
            jsonParam.put("add_info3", "");
            jsonParam.put("use_memory", getUsedMemory(context));
            jsonParam.put("page_loding_time", pageLoadingTime);
            jsonParam.put("key_value", PreferenceLoginManager.getInstance(context).getLoginKeyValue());

            CommJsonObjectRequest jsonRequest = VolleyRequestManager.getInstance().createJsonRequest(openAPIFullUrl, jsonParam, new CommResponseListener(context) {
                @Override
                public void onResult(JSONObject object) {
                    object.toString();
                }

                @Override
                public void onPm() {}

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {}
            });
            // Tagged with the caller's Context so that context's requests can be cancelled
            // together.
            jsonRequest.setTag(context);
            VolleyRequestManager.getVolleyRequestQueue().add(jsonRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAppTime() {
        mAppStartTime = System.currentTimeMillis();
    }

    /**
     * Call after startAppTime: a start at 1000 and an end at 3500 report "2500". Without it, the
     * difference is the whole current epoch time in milliseconds.
     */
    public static void startingAppEndTime(Context context) {
        long appEndTime = System.currentTimeMillis();
        String diffTime = Long.toString(appEndTime - mAppStartTime);
        WriteAccessLogger.requestTrackingAPI(context, "1075", "", diffTime);
    }

    private static String getUsedMemory(Context context) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager.getRunningAppProcesses();

        // Holds the single pid passed to getProcessMemoryInfo; if no process name equals the
        // package name, it stays 0.
        int[] myMempid = new int[1];
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (context.getPackageName().equals(procInfo.processName)) {
                myMempid[0] = procInfo.pid;
                break;
            }
        }

        Debug.MemoryInfo[] memoryInfoArray = mActivityManager.getProcessMemoryInfo(myMempid);

        String memoryString = "";
        for (android.os.Debug.MemoryInfo memoryInfo : memoryInfoArray) {
            // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes: 20480 kB becomes
            // "20971520". With one pid there is one entry, so the loop keeps that value.
            memoryString = Integer.toString(memoryInfo.getTotalPss() * 1024);
        }

        return memoryString;
    }
}
