/*
 * Names the actions sent over an event bus as string constants: badge count changes, a home
 * refresh, closing an activity, login state changes, a resume state and data refreshes. All ten
 * values are distinct, so no two actions share a name.
 */
package net.sytador.common;

public class EventBusConstants {
    /**
     * 购物车内，商品数量变更
     */
    public static final String EVENT_ACTION_CART_BADGE_CHANGE = "event_action_cart_badge_change";

    public static final String EVENT_ACTION_FOOD_BASKET_BADGE_CHANGE = "event_action_food_basket_badge_change";

    public static final String EVENT_ACTION_QBOX_BADGE_CHANGE = "event_action_qbox_badge_change";


    public static final String EVENT_ACTION_REFRESH_HOME = "event_action_refresh_home";

    public static final String EVENT_ACTION_CLOSE_ACTIVITY = "event_action_close_activity";

    /**
     * The value lacks the event_action_ prefix that the name suggests. The string itself, not the
     * constant's name, identifies the event.
     */
    public static final String EVENT_ACTION_TODAY_SIDE_CHANGE = "refresh_today_side";

    public static final String EVENT_TODAYS_DATA_CHANGED = "todays_goods_data_changed";

    public static final String EVENT_LOGINSTATE_CHANGED = "event_loginstate_changed";

    public static final String EVENT_ONRESUME_STATE = "event_onresume_state";

    public static final String EVENT_REFRESH_LOGIN_INFO = "Refresh_Login_info";
}
