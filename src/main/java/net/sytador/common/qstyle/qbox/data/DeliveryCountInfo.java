/*
 * Turns a comma-separated count string into four delivery-status counters. Values fill the
 * counters from the left, in the order waiting, request, on-delivery, unconfirmed. Any counter
 * without a value stays 0, and so do all four for null or empty input.
 */
package net.sytador.common.qstyle.qbox.data;

import android.text.TextUtils;

import net.sytador.common.utils.QMathUtils;

/**
 * <pre>
 * 우리 Qbox화면에서 배송정보 표시에 사용되는 데이터 처리 모듈
 * </pre>
 */
public class DeliveryCountInfo {
    private int WaitingCount;
    private int RequestCount;
    private int OnDeliveryCount;
    private int UnconfirmedCount;
    String separator = ",";

    public int getWaitingCount() {
        return WaitingCount;
    }

    public int getRequestCount() {
        return RequestCount;
    }

    public int getOnDeliveryCount() {
        return OnDeliveryCount;
    }

    public int getUnconfirmedCount() {
        return UnconfirmedCount;
    }

    /**
     * @param countString 주문현황 숫자(","로 구분되어있음)
     */
    public DeliveryCountInfo(String countString) {
        if (!TextUtils.isEmpty(countString)) {
            String[] values = countString.split(separator);

            if (values != null) {
                // 의도된 fall-through: 값 개수만큼 앞쪽 항목들을 모두 채운다
                switch (values.length) {
                    // Entry point depends on the value count, e.g. "3,1" has length 2, so
                    // RequestCount = 1, then WaitingCount = 3. More than four values reach default
                    // and set nothing. String.split drops trailing empty pieces, so "3,1,," also
                    // has length 2.
                    case 4:
                        UnconfirmedCount = toInt(values[3]);
                    case 3:
                        OnDeliveryCount = toInt(values[2]);
                    case 2:
                        RequestCount = toInt(values[1]);
                    case 1:
                        WaitingCount = toInt(values[0]);
                    default:
                        break;
                }
            }
        }
    }

    private int toInt(String value) {
        return QMathUtils.parseInt(value);
    }
}
