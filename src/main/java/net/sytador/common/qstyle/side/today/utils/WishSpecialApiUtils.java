/*
 * Sends one add or remove request for a wished special, identified by its sid. On a matching
 * server reply it updates WishSpecialDataHelper and calls the subclass hook. Unlike the goods
 * request, it sends no customer number. Network errors are ignored, so the cache and hooks change
 * only after a reply.
 */
package net.sytador.common.qstyle.side.today.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.sytador.common.jsonentity.common.RegPushIDResultData;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

import org.json.JSONObject;

public abstract class WishSpecialApiUtils {
    private final String METHOD_NAME = "SetQPrimeAppFavoriteSpecialList_420";

    public void requestAddOrRemoveWishItem(final Context context, boolean isRemove, final String sId) {

        String methodName = VolleyRequestManager.getOpenAPIFullUrl(METHOD_NAME);
        // "I" asks to insert and "D" asks to remove; sId is sent as the sid_list value.
        String methodType = isRemove ? "D" : "I";

        CommJsonObject comObj = new CommJsonObject();
        comObj.insert("process", methodType);
        comObj.insert("sid_list", sId);

        GsonRequest gsonRequest = VolleyRequestManager.getInstance().createJsonRequest(methodName, RegPushIDResultData.class, comObj, (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<RegPushIDResultData>(context) {
            @Override
            public void onPm() {
            }

            @Override
            public void onResult(RegPushIDResultData response) {
                if (response != null && !TextUtils.isEmpty(response.reasonCode)) {
                    // Code "I" adds sId to the cache, and "D" removes every copy of it. Any other
                    // code does nothing.
                    if ("I".equals(response.reasonCode)) {
                        WishSpecialDataHelper.getInstance(context).addWishItemDataMap(sId);
                        // Qualified with the outer class, so the call reaches the subclass hook of
                        // this instance.
                        WishSpecialApiUtils.this.onAddWishItem();
                    } else if ("D".equals(response.reasonCode)) {
                        WishSpecialDataHelper.getInstance(context).removeWishItemDataMap(sId);
                        WishSpecialApiUtils.this.onRemoveWishItem();
                    }

                }

            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError volleyError) {

            }
        });

        // The context tag lets Volley cancel these requests with cancelAll(context).
        gsonRequest.setTag(context);
        VolleyRequestManager.getVolleyRequestQueue().add(gsonRequest);
    }

    /**
     * 추가 성공 후 추가적으로 처리할 경우
     */
    protected abstract void onAddWishItem();

    /**
     * 삭제 성공 후 추가적으로 처리할 경우
     */
    protected abstract void onRemoveWishItem();
}
