/*
 * Looks up addresses for a search keyword by queuing an open API call on Volley, then reports the
 * parsed APIAddressInfoList to a Callback. A single shared instance from getInstance keeps the
 * Context it was first given and passes it to the response listener.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import net.sytador.common.jsonentity.common.APIAddressInfoList;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

public class SearchQPrimeAppAddress {

    public static SearchQPrimeAppAddress sInstance;

    private Context mContext;

    public interface Callback {
        void onComplete(APIAddressInfoList list);
    }

    public SearchQPrimeAppAddress(Context context){
        mContext = context;
    }

    /**
     * Not synchronized. The first caller's Context is kept for the life of the instance, and later
     * arguments are ignored.
     */
    public static SearchQPrimeAppAddress getInstance(Context context){
        if(sInstance == null)
            sInstance = new SearchQPrimeAppAddress(context);

        return sInstance;
    }

    /**
     * A null or empty query sends nothing and never calls the callback. Otherwise the callback
     * gets the parsed list, or null on a network error, so it must handle null.
     */
    public void request(final String query, final Callback callback) {
        if (!TextUtils.isEmpty(query)) {
            CommJsonObject requestParam = new CommJsonObject();
            requestParam.insert("search_keyword", query);

            String url = VolleyRequestManager.getOpenAPIFullUrl("SearchQPrimeAppAddress_420");

            GsonRequest request = VolleyRequestManager.getInstance().createJsonRequest(url, APIAddressInfoList.class, requestParam, new GsonResponseListener<APIAddressInfoList>(mContext){
                @Override
                public void onPm() {}

                @Override
                public void onResult(APIAddressInfoList object) {
                    if(callback != null)
                        callback.onComplete(object);
                }
            }, new CommNetWorkErrorListener() {
                @Override
                public void onNetworkError(VolleyError error) {
                    if(callback != null)
                        callback.onComplete(null);
                }
            });
            // Tagging with this instance lets pending lookups be cancelled by tag on the queue.
            request.setTag(this);
            VolleyRequestManager.getVolleyRequestQueue().add(request);
        }
    }
}
