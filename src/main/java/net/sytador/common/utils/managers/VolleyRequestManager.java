/*
 * Builds Volley requests that carry a common set of headers, and provides a process-wide
 * RequestQueue created lazily on the application Context. Both createJsonRequest overloads read
 * the login key, last login gender and adult flag from PreferenceLoginManager on every call, so
 * the headers reflect the login state when the request is built, not when it is sent. Each
 * overload also adds the user agent, the ad id from PreferenceManager and the API key from the
 * application info, and turns off response caching.
 */
package net.sytador.common.utils.managers;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.network.CommJsonObjectRequest;
import net.sytador.common.utils.network.GsonRequest;

import org.json.JSONObject;

public class VolleyRequestManager<T> {
    private static RequestQueue mRequestQueue;
    private static VolleyRequestManager mRequestInstance;

    public static RequestQueue getVolleyRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the application Context, so the queue is not tied to any Activity.
            mRequestQueue = Volley.newRequestQueue(CommApplication.sAppContext);
        }
        return mRequestQueue;
    }

    public static VolleyRequestManager getInstance() {
        if (mRequestInstance == null) {
            synchronized (VolleyRequestManager.class) {
                mRequestInstance = new VolleyRequestManager();
            }
        }
        return mRequestInstance;
    }

    public static String getOpenAPIFullUrl(String path){
        // Joins the base URL and path with a single slash, so a path that already starts with "/"
        // gives a double slash.
        return CommApplication.sApplicationInfo.getOpenApiUrl() + "/" + path;
    }

    public GsonRequest<T> createJsonRequest(String url, Class<T> clazz, JSONObject jsonObject, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        // The JSONObject listener is cast through the raw Listener type to Listener<T> and passed
        // to GsonRequest unchanged.
        GsonRequest<T> request = new GsonRequest<>(url, clazz, jsonObject, (Response.Listener<T>) (Response.Listener) success, fail);

        request.addHeader("User-Agent", QstyleUtils.getCustomUserAgent(CommApplication.sAppContext));
        // These getters can also move values out of the old preferences file as a side effect of
        // building the request.
        request.addHeader("Sytador-Gender", PreferenceLoginManager.getInstance(CommApplication.sAppContext).getLastLoginGenderValue());
        request.addHeader("Sytador-Auth", PreferenceLoginManager.getInstance(CommApplication.sAppContext).getLoginKeyValue());
        request.addHeader("Sytador-isAdult", PreferenceLoginManager.getInstance(CommApplication.sAppContext).getLastLoginAdultValue());
        request.addHeader("idfa", PreferenceManager.getInstance(CommApplication.sAppContext).getGoogleAdId());
        request.addHeader("SytadorCertificationKey", CommApplication.sApplicationInfo.getApiKey());
        // With caching off, every response comes from the network rather than the queue's cache.
        request.setShouldCache(false);

        return request;
    }

    public CommJsonObjectRequest createJsonRequest(String url, JSONObject jsonObject, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        // Same header set and cache setting as the GsonRequest overload, for callers that pass a
        // JSONObject listener without a target class.
        CommJsonObjectRequest request = new CommJsonObjectRequest(url, jsonObject, success, fail);

        request.addHeader("User-Agent", QstyleUtils.getCustomUserAgent(CommApplication.sAppContext));
        request.addHeader("Sytador-Gender", PreferenceLoginManager.getInstance(CommApplication.sAppContext).getLastLoginGenderValue());
        request.addHeader("Sytador-Auth", PreferenceLoginManager.getInstance(CommApplication.sAppContext).getLoginKeyValue());
        request.addHeader("Sytador-isAdult", PreferenceLoginManager.getInstance(CommApplication.sAppContext).getLastLoginAdultValue());
        request.addHeader("idfa", PreferenceManager.getInstance(CommApplication.sAppContext).getGoogleAdId());
        request.addHeader("SytadorCertificationKey", CommApplication.sApplicationInfo.getApiKey());
        request.setShouldCache(false);

        return request;
    }

}
