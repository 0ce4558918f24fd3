/*
 * Sends one add or remove request for a wished goods item. On a matching server reply it updates
 * the WishDataHelper cache and then calls the subclass hook. Subclasses supply onAddWishItem and
 * onRemoveWishItem. The request runs asynchronously, so the hooks run later, and not at all on a
 * network error.
 */
package net.sytador.common.qstyle.side.today.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.sytador.common.jsonentity.common.RegPushIDResultData;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

import org.json.JSONObject;

public abstract class WishItemApiUtils {
    private final String METHOD_NAME = "SetQPrimeAppWishItem_420";

    public void requestAddOrRemoveWishItem(final Context context, boolean isRemove, final String gdNo, final String auctionNo) {
        final String customNo = PreferenceLoginManager.getInstance(context).getLoginKeyValue();

        String methodName = VolleyRequestManager.getOpenAPIFullUrl(METHOD_NAME);
        // "A" asks to add and "D" asks to remove; the customer number comes from the saved login
        // key.
        String methodType = isRemove ? "D" : "A";

        CommJsonObject comObj = new CommJsonObject();
        comObj.insert("type", methodType);
        comObj.insert("cust_no", customNo);
        comObj.insert("gd_no", gdNo);
        comObj.insert("auction_no", auctionNo);

        GsonRequest gsonRequest = VolleyRequestManager.getInstance().createJsonRequest(methodName, RegPushIDResultData.class, comObj, (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<RegPushIDResultData>(context) {
            @Override
            public void onPm() {
            }

            @Override
            public void onResult(RegPushIDResultData response) {
                // The cache follows the reason code from the server, not isRemove, so an empty or
                // different code changes nothing and calls no hook.
                if (response != null && !TextUtils.isEmpty(response.reasonCode)) {
                    if ("A".equals(response.reasonCode)) {
                        WishDataHelper.getInstance(context).addWishItemDataMap(gdNo, auctionNo);
                        onAddWishItem();
                    } else if ("D".equals(response.reasonCode)) {
                        WishDataHelper.getInstance(context).removeWishItemDataMap(gdNo, auctionNo);
                        onRemoveWishItem();
                    }
                }

            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError volleyError) {

            }
        });

        // Tagged with the context, so Volley can cancel this screen's requests with
        // cancelAll(context).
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
