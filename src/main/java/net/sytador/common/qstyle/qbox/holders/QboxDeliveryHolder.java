/*
 * Shows four order-delivery counters and opens the matching order-list page when one is tapped.
 * bindData collapses the row to 0x0 when logged out or when the count string is empty. Otherwise
 * it parses the string with DeliveryCountInfo and passes the four counts to the item views in
 * order. Subclasses decide how a URL is opened by implementing startWebActivity.
 */
package net.sytador.common.qstyle.qbox.holders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.qstyle.qbox.data.DeliveryCountInfo;
import net.sytador.common.qstyle.qbox.views.QboxDeliveryItemView;

/**
 * <pre>
 * 우리의 주문 배송 현황 view 표시, 클릭 이동을 제어하기 위한 모듈
 * </pre>
 */
@SuppressWarnings("FieldCanBeLocal")
public abstract class QboxDeliveryHolder extends QboxViewHolder implements View.OnClickListener {

    private QboxDeliveryItemView view1;
    private QboxDeliveryItemView view2;
    private QboxDeliveryItemView view3;
    private QboxDeliveryItemView view4;
    private LinearLayout layout;

    /**
     * Views, labels and click listeners are set up once per holder; bindData only updates the
     * counts.
     */
    public QboxDeliveryHolder(View itemView) {
        super(itemView);
        init();
    }

    private void init() {
        initDeliveryView();
    }

    private void initDeliveryView() {
        layout = (LinearLayout) itemView.findViewById(R.id.delivery_layout);
        view1 = (QboxDeliveryItemView) itemView.findViewById(R.id.item1);
        view2 = (QboxDeliveryItemView) itemView.findViewById(R.id.item2);
        view3 = (QboxDeliveryItemView) itemView.findViewById(R.id.item3);
        view4 = (QboxDeliveryItemView) itemView.findViewById(R.id.item4);

        view1.setTextView(R.string.qbox_delivery_item1);
        view2.setTextView(R.string.qbox_delivery_item2);
        view3.setTextView(R.string.qbox_delivery_item3);
        view4.setTextView(R.string.qbox_delivery_item4);

        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
    }

    public void bindData(String countInfo, boolean isLogin) {
        // Zero-size layout params make the row take no space. The other branch must set
        // MATCH_PARENT/WRAP_CONTENT again, because a reused holder may still carry the 0x0 params.
        if (!isLogin || TextUtils.isEmpty(countInfo)) { // 비로그인 또는 데이터 없음 시 빈 view 처리
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            layout.setVisibility(View.VISIBLE);
            // A short string fills only the leading views, e.g. "2,0" gives 2 and 0 to the first
            // two views and 0 to the last two.
            DeliveryCountInfo deliveryCountInfo = new DeliveryCountInfo(countInfo);
            view1.setCountText(deliveryCountInfo.getWaitingCount());
            view2.setCountText(deliveryCountInfo.getRequestCount());
            view3.setCountText(deliveryCountInfo.getOnDeliveryCount());
            view4.setCountText(deliveryCountInfo.getUnconfirmedCount());
        }
    }

    @Override
    public void onClick(View v) {
        // All four targets share the site URL and the M1 period and differ only in the trans_stat
        // code. A click on any other view opens the bare site URL.
        String url = CommApplication.sApplicationInfo.getSiteUrl();

        if (v == view1) {
            url += "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=P1";
        } else if (v == view2) {
            url += "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=P3";
        } else if (v == view3) {
            url += "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=D3";
        } else if (v == view4) {
            url += "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=CD";
        }
        startWebActivity(url);
    }

    /**
     * Implemented by the owner to open the given URL.
     */
    public abstract void startWebActivity(String url);
}
