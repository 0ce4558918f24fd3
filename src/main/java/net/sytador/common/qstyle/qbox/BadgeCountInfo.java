package net.sytador.common.qstyle.qbox;

import android.text.TextUtils;

import net.sytador.common.utils.QMathUtils;

/**
 * <pre>
 *
 * 1. 클래스명	: BadgeCountInfo.java
 * 2. 목적	    : qbox badge 표시 카운트 인포
 * 4. 개조이력	:
 *      거래내역 주문배송 : 0
            트레이딩 내역 - 취소/반품 : 1
            옥션 옵션 변경 리스트 주문배송 : 2
            투데이뷰 : 3
            전자티켓 : 4
 * </pre>
 */
public class BadgeCountInfo {
    // badge 수시 노출 하지 않는 index
    public final static int NON_BADGE = -1;

    public final static int RECENT_ORDER = 0;

    public final static int CANCEL_REFUND = 1;

    public final static int AUCTION = 2;

    public final static int TODAYS_VIEW = 3;

    public final static int ETICKET = 4;

    // 메시지 건수
    private int messageCount;

    // 최근 구매 내역 건수
    private int shoppingCount;

    // 취소/반품 건수
    private int refundCount;

    // 투데이뷰 건수
    private int todaysViewCount;

    // 스퀘어 - 아이템리스트 건수
    private int qsquareItemsCount;

    // 스퀘어 - 입찰요청 판매내역 건수
    private int qsquareSoldCount;

    // 스퀘어 - 입찰요청절차 건수
    private int qsquareBuyCount;

    // 옥션옵션변경리스트
    private int auctionCount;

    // 전자티켓 사용요청 건수
    private int ticketAvailableCount;

    private String separator = ",";

    public int getMessageCount() {
        return messageCount;
    }

    public int getShoppingCount() {
        return shoppingCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public int getTodaysViewCount() {
        return todaysViewCount;
    }

    public int getQsquareItemsCount() {
        return qsquareItemsCount;
    }

    public int getQsquareSoldCount() {return qsquareSoldCount;}

    public int getQsquareBuyCount() {return qsquareBuyCount;}

    public int getAuctionCount() {
        return auctionCount;
    }

    public int getTicketAvailableCount() {
        return ticketAvailableCount;
    }

    /**
     * Starts every count at zero, so a later string with fewer fields leaves the rest at zero
     * rather than unset.
     */
    public BadgeCountInfo() {
        setBadgeCountInfo("0,0,0,0,0,0,0,0,0");    //메시지 건수:0, 최근 구매 내역 건수:0, 취소/반품 건수:0, 투데이뷰:0, 스퀘어-아이템리스트 건수:0, 입찰요청-판매내역 건수:0, 입찰요청-구매절차 건수:0, 옥션옵션변경리스트: 0, 전자티켓: 0
    }


    /**
     * <pre>
     *  1. 설정명  : setBadgeCountInfo
     *  2. 설정내용	: 카운트 정보를 설정
     * </pre>
     *
     * @return void
     */
    public void setBadgeCountInfo(String badgeCountInfo) {
        // Null or empty input leaves all counts unchanged.
        if (!TextUtils.isEmpty(badgeCountInfo)) {
            // String.split drops trailing empty fields, so "3,1,," yields two fields and only the
            // first two counts change, while "," yields none and hits case 0.
            String[] tempInfo = badgeCountInfo.split(separator);

            if (tempInfo != null) {
                // Cases fall through on purpose. N fields set the first N counts, in the order
                // message, shopping, refund, todays view, item list, sold, buy, auction, ticket.
                // For example, "5,2,1" sets message 5, shopping 2 and refund 1. Counts past N keep
                // their earlier values. More than nine fields hits default and changes nothing.
                switch (tempInfo.length) {
                    case 0:
                        break;
                    case 9:
                        ticketAvailableCount = toInt(tempInfo[8]);
                    case 8:
                        auctionCount = toInt(tempInfo[7]);
                    case 7:
                        qsquareBuyCount = toInt(tempInfo[6]);
                    case 6:
                        qsquareSoldCount = toInt(tempInfo[5]);
                    case 5:
                        qsquareItemsCount = toInt(tempInfo[4]);
                    case 4:
                        todaysViewCount = toInt(tempInfo[3]);
                    case 3:
                        refundCount = toInt(tempInfo[2]);
                    case 2:
                        shoppingCount = toInt(tempInfo[1]);
                    case 1:
                        messageCount = toInt(tempInfo[0]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * <pre>
     *  1. 설정명  : getBadgeCount
     *  2. 설정내용	: index 값에 따른 카운트 값을 반환
     * </pre>
     *
     * @param index
     * @return int
     */
    public int getBadgeCount(int index) {
        // Only the five index constants map to a count. NON_BADGE or any other value returns 0,
        // and the message and square counts have no index here.
        int resultCount = 0;

        switch (index) {
            case RECENT_ORDER:
                resultCount = shoppingCount;
                break;
            case CANCEL_REFUND:
                resultCount = refundCount;
                break;
            case AUCTION:
                resultCount = auctionCount;
                break;
            case TODAYS_VIEW:
                resultCount = todaysViewCount;
                break;
            case ETICKET:
                resultCount = ticketAvailableCount;
                break;
            default:
                break;
        }

        return resultCount;
    }

    private int toInt(String number) {
        return QMathUtils.parseInt(number);
    }

}
