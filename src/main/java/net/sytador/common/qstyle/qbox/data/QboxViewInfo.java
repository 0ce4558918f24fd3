/*
 * Holds the integer view-type constants that name each kind of row in the Qbox RecyclerView list,
 * from header and profile to divider and footer. The numbers have gaps, so they act as
 * identifiers, not positions.
 */
package net.sytador.common.qstyle.qbox.data;

/**
 * <pre>
 * 우리 RecycleView 구현에 사용되는 데이터 정의를 위한 모듈.
 * </pre>
 */
public class QboxViewInfo {
    public static class ViewType {
        public static final int HEADER = 0;
        public static final int PROFILE = 1;
        public static final int DELIVERY = 2;
        public static final int ORDER_LIST = 5;
        public static final int MY_LIST = 6;
        public static final int SELLER_MENU = 7;
        public static final int CUSTOMER_CENTER = 10;
        public static final int BANNER = 11;
        public static final int SIGNOUT = 12;
        public static final int LAST_INFO = 13;
        public static final int DIVIDER = 20;
        public static final int FOOTER= 21;
    }
}
