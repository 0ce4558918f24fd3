/*
 * Wraps an event name, and optionally a payload object, in a QstyleEventObj and posts it on the
 * default EventBus instance; the one-argument form leaves the payload unset.
 */
package net.sytador.common.utils.EventBusUtils;

import net.sytador.qlibrary.eventbus.EventBus;

public class EventBusPostHelper {

    private EventBusPostHelper() {
    }

    public static void postEvent(String eventMethodName, Object eventObj) {
        QstyleEventObj obj = new QstyleEventObj();
        obj.setmEventMethodName(eventMethodName).setmEventObj(eventObj);
        EventBus.getDefault().post(obj);
    }

    public static void postEvent(String eventMethodName) {
        QstyleEventObj obj = new QstyleEventObj();
        obj.setmEventMethodName(eventMethodName);
        EventBus.getDefault().post(obj);
    }
}
