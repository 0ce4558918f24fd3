/*
 * Carries the one event that EventDataHelper passes to its observers: a type code plus either a
 * single event or a list. Each setter clears the other slot, so after a set with a non-null
 * argument exactly one of getEventInfo and getEventList is non-null.
 */
package net.sytador.common.qstyle.main.floatingevent;

import java.util.List;

class DisplayEventData {

    static final int TYPE_API_COIN = 12;
    static final int TYPE_API_GUIDE = 14;
    static final int TYPE_CONTENTS_COIN = 11;
    static final int TYPE_CONTENTS_GUIDE = 13;
    private int eventType = -1;

    private List<FloatingEventInfoData> eventList;
    private FloatingEventInfoData eventInfo;

    void setDisplayEventData(int type, List<FloatingEventInfoData> eventList) {
        this.eventType = type;
        this.eventList = eventList;
        this.eventInfo = null;
    }

    void setDisplayEventData(int type, FloatingEventInfoData eventInfo) {
        this.eventType = type;
        this.eventInfo = eventInfo;
        this.eventList = null;
    }

    int getEventType() {
        return eventType;
    }

    List<FloatingEventInfoData> getEventList() {
        return eventList;
    }

    FloatingEventInfoData getEventInfo() {
        return eventInfo;
    }

}
