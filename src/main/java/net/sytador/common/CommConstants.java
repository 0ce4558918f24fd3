/*
 * Holds the app's string constants, grouped into nested classes by use: web page paths, an in-app
 * page address, push layout codes, a multilanguage key, broadcast callback values, Android package
 * names and tracking codes. Nothing is computed here. Every field is a compile-time constant, so
 * callers read it as CommConstants.Group.NAME without creating any object. Java copies such
 * constants into each caller, so a changed value reaches other classes only when they are
 * recompiled.
 */
package net.sytador.common;

public class CommConstants {

    public static final String STRING_EMPTY = "";

    /**
     * Private, so code outside this class cannot create instances. The nested classes are inner
     * (non-static) classes, but their static final fields are constant variables, which Java
     * allows there, so they are read without any instance.
     */
    private CommConstants() {
    }

    /**
     * Web paths, each starting with '/' and having no scheme or host, so a base address has to go
     * in front before one can be loaded. SHARE_IMAGE_URL is the only full https address in this
     * group.
     */
    public class LinkUrlConstants {

        public static final String CART_ROOT_URL = "/gmkt.inc/Mobile/Order/Cart.aspx";
        public static final String APP_VIEW_TODAY = "/gmkt.inc/Mobile/My/AppViewToday.aspx";
        public static final String ABOUT_US_URL = "/gmkt.inc/Company/AboutCompany.aspx";
        public static final String HELP_ROOT_URL = "/gmkt.inc/Mobile/CSCenter/HelpFaq.aspx";
        public static final String LOGIN_ROOT_URL = "/gmkt.inc/Mobile/Login/Login.aspx";
        public static final String LOG_OUT_ROOT_URL = "/gmkt.inc/Mobile/Login/Logout.aspx";
        public static final String MOBILE_RE_LOGIN_URL = "/gmkt.inc/Mobile/MobilePass.aspx";
        public static final String MY_EVENT_ROOT_URL = "/gmkt.inc/Mobile/My/EventList.aspx";

        public static final String RECENT_ORDERS_URL = "/gmkt.inc/Mobile/My/Default.aspx";
        public static final String WISHLIST_URL = "/gmkt.inc/Mobile/My/WishList.aspx";
        public static final String USER_AGREEMENT_URL = "/gmkt.inc/Company/UserAgreement.aspx";
        public static final String PRIVACY_POLICY_URL = "/gmkt.inc/Company/PrivacyPolicy.aspx";

        /**
         * The four QBOX_DELIVERY_ values open the same page with searchPeriod=M1 and differ only
         * in the trans_stat value. Another delivery state therefore needs only another trans_stat
         * code on the same base.
         */
        public static final String QBOX_DELIVERY_ON = "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=D3";
        public static final String QBOX_DELIVERY_WAITING = "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=P1";
        public static final String QBOX_DELIVERY_REQUEST = "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=P3";
        public static final String QBOX_DELIVERY_UNCONFIRMED = "/gmkt.inc/Mobile/MY/Default.aspx?searchPeriod=M1&trans_stat=CD";

        public static final String AUCTION_URL = "/gmkt.inc/Mobile/My/AuctionWinningList.aspx";
        public static final String CANCEL_URL = "/gmkt.inc/Mobile/My/ClaimList.aspx";
        public static final String ETICKET_VOUCHER_LIST = "/gmkt.inc/Mobile/My/ETicketVoucherList.aspx";
        public static final String DASH_LIST = "/gmkt.inc/Mobile/My/DashList.aspx";
        public static final String QSQUARE_SELL_ITEM_REGISTER = "/gmkt.inc/Mobile/Square/GoodssquareMng.aspx";
        public static final String MY_FEEDBACK_URL = "/gmkt.inc/Mobile/Review/CheckMyReview.aspx";
        public static final String APP_PAY_URL = "/gmkt.inc/Mobile/AppPayment/MobilePayment.aspx";
        public static final String CATEGORY_ROOT_URL = "/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx";
        public static final String PERSONAL_INFO_URL = "/gmkt.inc/Mobile/My/EditMember.aspx";
        public static final String QPOST_URL = "/gmkt.inc/Mobile/CSCenter/MessageNoticeList.aspx";
        public static final String INQUIRY_URL = "/gmkt.inc/Mobile/CSCenter/MessageQnAList.aspx";
        public static final String LIVE_DESK = "/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx";
        public static final String MOBILE_PUSH = "/gmkt.inc/mobile/mobilepush.aspx";
        public static final String TODAYS_VIEW_URL = "/gmkt.inc/Mobile/My/ViewToday.aspx";
        public static final String QACCOUNT_URL = "/gmkt.inc/Mobile/My/QAccount.aspx";
        public static final String MY_COUPON_URL = "/gmkt.inc/Mobile/MyCoupon/AllCoupons.aspx";
        public static final String FOOD_BASKET_ROOT_URL = "/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx";
        public static final String SELLERSHOP_URL = "/gmkt.inc/Mobile/My/SellerShop.aspx";
        public static final String SIZE_CHART_URL = "/gmkt.inc/Mobile/Goods/PopupExplainSize.aspx";
        public static final String TFS_BUG_REPORT = "/gmkt.inc/Mobile/Test/Live10BugReport.aspx?__ar=Y";
        /**
         * The '#reward' part is a fragment, which the browser uses to move within the loaded page
         * rather than sending it to the server.
         */
        public static final String FUNZONE_REWARD_URL = "/gmkt.inc/Mobile/Event/Funzone.aspx#reward";
        /**
         * Ends in 'bpid=' with no value, so a board id has to be appended. With
         * QDESK_URL_PARAM_SHOPPING_SG appended, the query becomes bpid=113. REQUEST_FOR_ASK
         * already has bpid=113 written into its own query.
         */
        public static final String QDESK_URL = "/gmkt.inc.event/Board/MobileQdesk.aspx?bpid=";
        public static final String QDESK_URL_PARAM_SHOPPING_SG = "113";//113shopping_sg
        public static final String REQUEST_FOR_ASK = "/gmkt.inc.event/Board/MobileBoardDefault.aspx?bpid=113&open_option=I";
        public static final String SHOPPINGTALK_WRITE_URL = "/gmkt.inc/Mobile/ShoppingBoard/Sub/ShoppingBoardWrite.aspx?bpid=0";
        public static final String SHOPPINGTALK_THEME_URL = "/gmkt.inc/Mobile/My/ShoppingTalkThemeMgmt.aspx";
        public static final String HOME_BRAND_AVENUE = "/gmkt.inc/Mobile/Search/Brand.aspx";
        public static final String GOODS_NONE_TOP_DETAIL = "/gmkt.inc/Mobile/Goods/GoodsDetailOriginal.aspx";
        /**
         * TODAY_ITEM and TODAY_THEME share the path of TODAYS_VIEW_URL and choose a view through
         * the type parameter, items or specials. TODAY_WISH has exactly the same value as
         * WISHLIST_URL.
         */
        public static final String TODAY_ITEM = "/gmkt.inc/Mobile/My/ViewToday.aspx?type=items";
        public static final String TODAY_THEME = "/gmkt.inc/Mobile/My/ViewToday.aspx?type=specials";
        public static final String TODAY_WISH = "/gmkt.inc/Mobile/My/WishList.aspx";
        public static final String SHARE_IMAGE_URL = "https://images.example/share/share_qprime_logo.png";
        public static final String GALLERY_POST_TAB_URL = "/gmkt.inc/Mobile/ShoppingTalk/Sub/Profile.aspx?default_tab=tab_post";

        public static final String QSQUARE_MAIN = "/gmkt.inc/Mobile/Qsquare/Default.aspx";
        public static final String QPRIME_MAIN = "/gmkt.inc/Mobile/Qprime/QprimeHome.aspx";
        public static final String SEARCH_URL = "/gmkt.inc/Mobile/Qsquare/search.aspx";

        public static final String QPRIME_CLUB_URL = "/gmkt.inc/Mobile/QPrimeClub/QPrimeClub.aspx";
    }

    /**
     * Uses a custom URI scheme instead of a site path, so it names a screen inside the app rather
     * than a web page.
     */
    public class NativePage {
        public static final String QBOX = "qoo10://qbox";
    }

    /**
     * Two-letter push layout codes. All four values are distinct, so a given code matches at most
     * one constant here.
     */
    public class PushTypeContants {
        public static final String PUSH_TYPE_DEFAULT = "DF";
        public static final String PUSH_TYPE_NORMAL = "BS";
        public static final String PUSH_TYPE_SMALL_IMAGE = "SI";
        public static final String PUSH_TYPE_FULL_IMAGE = "LI";
    }

    public class MultiLangConstants {

        /**
         * A key string, not a path or code. Its exact spelling and case are what count wherever it
         * is compared.
         */
        public static final String CATEGORY_MULTILANG = "CategoryMultiLang";
    }

    /**
     * BROADCAST_ACTION names a broadcast action, and BROADCAST_RESULT_KEY and BROADCAST_DATA_KEY
     * name the two extras it carries. Android matches broadcasts by the action string, so sender
     * and receiver must use these exact values.
     */
    public class WeixinConstants {
        public static final String APP_ID_CN = "YOUR_WEIXIN_APP_ID";
        public static final String BROADCAST_ACTION = "weixin_call_back";
        public static final String BROADCAST_RESULT_KEY = "result";
        public static final String BROADCAST_DATA_KEY = "data";
    }

    /**
     * Android application package names. A package name identifies exactly one app, so each value
     * must equal the target app's id character for character.
     */
    public class AppPackageConstants {
        public static final String WHATSAPP_PGK = "com.whatsapp";
        public static final String LINE_PGK = "jp.naver.line.android";
        public static final String FACEBOOK_PGK = "com.facebook.katana";
        public static final String TWITTER_PGK = "com.twitter.android";
        public static final String QTALK_PGK = "net.sytador.qpost";
        public static final String QOO10_M18_PGK = "com.m18.mobile.android";

        public static final String QOO10_CN_PGK = "net.sytador.shopping.cn.nonepush";

        // qoo10 sg, qsqare sg
        public static final String QOO10_SG_PGK = "net.sytador.shopping.sg";
        public static final String QSQUARE_SG_PGK = "net.sytador.qstyle.sg";

        // qoo10 hub, qstyle hub
        public static final String QOO10_HUB_PGK = "net.sytador.shopping.hub";
        public static final String QSQUARE_COM_PGK = "net.sytador.qstyle.hub";

        // qoo10 jp, qsqare jp
        public static final String QOO10_JP_PGK = "net.sytador.shopping.jp";
        public static final String QSQUARE_JP_PGK = "net.sytador.qstyle.jp";

        // qoo10 hk
        public static final String QOO10_HK_PGK = "net.sytador.shopping.hk";

        // qsquare cn
        public static final String QSQUARE_CN_PGK = "net.sytador.qstyle.cn";
    }

    /**
     * Codes kept as strings of digits rather than ints. The three SHOPPING_TODAY_ codes are
     * consecutive, 2282422 to 2282424.
     */
    public class TrackingConstants {
        public static final String APP_START = "1075";
        public static final String QSQUARE_MAIN_ACTIVITY = "595";
        public static final String SHOPPING_SHOPPINGTALK_CAMERA = "2588";
        public static final String QSQUARE_QBOX = "2270";

        public static final String SHOPPING_TODAY_VIEW = "2282422";
        public static final String SHOPPING_TODAY_SPECIAL = "2282423";
        public static final String SHOPPING_TODAY_WISH = "2282424";
    }
}
