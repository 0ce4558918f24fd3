/*
 * Groups string constants used with web views: a custom scheme, bridge object names, path
 * fragments that mark item detail URLs, web paths for item details and login, and HTTP header
 * names.
 */
package net.sytador.common;

public class QStyleConstants  {

    public class WebViewConstants {
        public static final String QTALK_SCHEME = "qtalk://";
        public static final String COMMON_WEBVIEW_BRIDGE_DOM = "sytador";
        public static final String COMMON_WEBVIEW_RETURN_BRIDGE_DOM = "sytador_return";
        public static final String OPTION_VIEW_RETURN_BRIDGE_DOM = "sytador_return_option";

        public static final String GOOD_DETAIL_URL_KEYWORD_GOODS = "Goods/Goods.aspx";
        /**
         * '/G/' does not occur inside '/GE/' because the slash after G is part of it, so these are
         * two distinct substrings.
         */
        public static final String GOOD_DETAIL_URL_KEYWORD_GE = "/GE/";
        public static final String GOOD_DETAIL_URL_KEYWORD_G = "/G/";
        public static final String GOOD_DETAIL_URL_KEYWORD_ITEM = "/Item/";

        public static final String TITLE_JSON = "titleJson";

        /**
         * Has no .aspx suffix, so this path is also a prefix of longer paths such as
         * CommConstants.LinkUrlConstants.GOODS_NONE_TOP_DETAIL.
         */
        public static final String ITEM_DETAILS_URL = "/gmkt.inc/Mobile/Goods/GoodsDetail";
        public static final String LOGIN_BY_APP = "/gmkt.inc/Mobile/Login/LoginByApp.aspx";
        /**
         * These two hold the same values as LOG_OUT_ROOT_URL and MOBILE_RE_LOGIN_URL in
         * CommConstants.LinkUrlConstants, but they are separate constants, so editing one pair
         * leaves the other unchanged.
         */
        public static final String LOG_OUT_ROOT_URL = "/gmkt.inc/Mobile/Login/Logout.aspx";
        public static final String MOBILE_RE_LOGIN_URL = "/gmkt.inc/Mobile/MobilePass.aspx";

        public static final String HTTP_HEADER_LOCATION_INFO_KEY = "Sytador-Location-Info";
        public static final String HTTP_HEADER_GENDER_KEY = "Sytador-Gender";
        public static final String HTTP_HEADER_NETWORK_STATE_KEY = "Sytador-Network-State";

    }
}
