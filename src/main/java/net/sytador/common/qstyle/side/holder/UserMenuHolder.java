/*
 * Shows the signed-in user's shortcut buttons in the side menu and keeps two badge counters on
 * them current. Each of the four buttons opens a fixed mobile web path through the shared onClick.
 * requestAPIForMyItemCount posts the login key and the stored last read date to a count endpoint
 * through Volley. On a response it saves the message count in preferences and refreshes both
 * badges; on a network error it shows the base holder's error dialog.
 */
package net.sytador.common.qstyle.side.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.MyItemCountData;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

import org.json.JSONObject;

public class UserMenuHolder extends SideBaseViewHolder implements View.OnClickListener {
    private Button mQpostBtn;
    private Button mOrderBtn;
    private Button mQaccountBtn;
    private Button mWishListBtn;

    private TextView mQpostBadge;
    private TextView mOrderBadge;

    public UserMenuHolder(View itemView, SideView.OnCategoryClickListener mListener) {
        super(itemView, mListener);

        init();
    }

    private void init() {
        mQpostBtn = itemView.findViewById(R.id.side_qpost);
        mOrderBtn = itemView.findViewById(R.id.side_recent_order);
        mQaccountBtn = itemView.findViewById(R.id.side_qaccount);
        mWishListBtn = itemView.findViewById(R.id.side_wish_list);

        mQpostBadge = itemView.findViewById(R.id.side_qpost_badge);
        mOrderBadge = itemView.findViewById(R.id.side_order_badge);

        mQpostBtn.setOnClickListener(this);
        mOrderBtn.setOnClickListener(this);
        mQaccountBtn.setOnClickListener(this);
        mWishListBtn.setOnClickListener(this);
    }

    /**
     * One listener serves all four buttons, which are told apart by identity. A view that matches
     * none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v == mQpostBtn){
            startWebActivity("/gmkt.inc/Mobile/CSCenter/MessageNoticeList.aspx");
        }else if(v == mOrderBtn){
            startWebActivity("/gmkt.inc/Mobile/My/Default.aspx");
        }else if(v == mQaccountBtn){
            startWebActivity("/gmkt.inc/Mobile/My/QAccount.aspx");
        }else if(v == mWishListBtn){
            startWebActivity("/gmkt.inc/Mobile/My/WishList.aspx");
        }
    }

    /**
     * A positive count shows the badge with the text from getBadgeCount. Zero or a negative count
     * clears the text and hides the badge with GONE, so it takes no layout space.
     */
    private void setPostCount(int count) {
        if (count > 0) {
            String countString = QstyleUtils.getBadgeCount(count);
            mQpostBadge.setText(countString);
            mQpostBadge.setVisibility(View.VISIBLE);
        } else {
            mQpostBadge.setText("");
            mQpostBadge.setVisibility(View.GONE);
        }
    }

    private void setOrderCount(int count) {
        if (count > 0) {
            String countString = QstyleUtils.getBadgeCount(count);
            mOrderBadge.setText(countString);
            mOrderBadge.setVisibility(View.VISIBLE);
        } else {
            mOrderBadge.setText("");
            mOrderBadge.setVisibility(View.GONE);
        }
    }

    public void requestAPIForMyItemCount() {
        String loginkey = PreferenceLoginManager.getInstance(itemView.getContext()).getLoginKeyValue();
        String endPointUrl = "GetQPrimeAppMyItemCount_420";
        String url = VolleyRequestManager.getOpenAPIFullUrl(endPointUrl);

        String postQpostLastReadDate = PreferenceManager.getInstance(itemView.getContext()).getString("qpostLastReadDate");

        CommJsonObject jsonObject = new CommJsonObject();
        jsonObject.insert("auth_key", loginkey);
        jsonObject.insert("call_from", "QBOX");
        jsonObject.insert("last_read_date", postQpostLastReadDate);

        // The raw cast lets the typed Gson listener be passed where a JSONObject listener is
        // declared. MyItemCountData.class names the type the response is parsed into.
        GsonRequest request = VolleyRequestManager.getInstance().createJsonRequest(url, MyItemCountData.class, jsonObject, (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<MyItemCountData>(itemView.getContext()) {

            @Override
            public void onResult(MyItemCountData jsonData) {
                // A null result changes nothing, so the badges and the stored count keep their
                // previous values.
                if (jsonData != null) {
                    int messageCount = jsonData.getMessageCount();
                    int shoppingCount = jsonData.getShoppingCount();

                    // post count update
                    PreferenceManager.getInstance(itemView.getContext()).setQpostMessageCount(messageCount);

                    // Both badges follow the same rule. For example, a message count of 0 hides
                    // the post badge, while a shopping count of 5 shows the order badge.
                    setPostCount(messageCount);
                    setOrderCount(shoppingCount);
                }
            }

            @Override
            public void onPm() {
            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError error) {
                showNetworkErrorDialog(itemView.getContext());
            }
        });

        // Tagging the request with this holder lets the queue cancel it later through cancelAll
        // with the same tag.
        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }
}
