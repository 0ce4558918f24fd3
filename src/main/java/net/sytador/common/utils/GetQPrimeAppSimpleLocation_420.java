/*
 * Looks up a site number for a postal code through a JSON web API queued on the shared Volley
 * request queue. request sends the code as "zip_code" and passes the response's "d" string to the
 * caller's Callback, while errors are only logged. getInstance returns one shared instance,
 * created with the first context passed to it.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommJsonObjectRequest;
import net.sytador.common.utils.network.CommResponseListener;
import net.sytador.qlibrary.Log.QLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQPrimeAppSimpleLocation_420 {
    private Context mContext;

    public interface Callback {
        void onComplete(String siteNo);
    }

    public static GetQPrimeAppSimpleLocation_420 sInstance;

    public GetQPrimeAppSimpleLocation_420(Context context) {
        mContext = context;
    }

    public static GetQPrimeAppSimpleLocation_420 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GetQPrimeAppSimpleLocation_420(context);
        }
        return sInstance;
    }

    public void request(String postNo, final Callback callback) {
        // An empty or null code returns at once, and the callback is never called.
        if (TextUtils.isEmpty(postNo)) return;

        CommJsonObject customerObject = new CommJsonObject();
        customerObject.insert("zip_code", postNo);

        String serverAPI = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppSimpleLocation_420");

        CommJsonObjectRequest jsonRequest = VolleyRequestManager.getInstance().createJsonRequest(serverAPI, customerObject, new CommResponseListener(mContext) {
            @Override
            public void onResult(JSONObject response) {
                // A null response, a missing "d" key or a JSON error also ends without the
                // callback, so onComplete runs only for a response holding "d".
                if (response == null) return;

                if (response.has("d")) {
                    try {
                        String siteNo = response.getString("d");
                        callback.onComplete(siteNo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // onPm is left empty, so that event is ignored for this request.
            @Override
            public void onPm() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) QLog.e("GetQPrimeAppSimpleLocation_420", error.toString());
            }
        });

        // Tagging the request with this instance lets it be cancelled by tag on the queue.
        jsonRequest.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(jsonRequest);
    }
}
