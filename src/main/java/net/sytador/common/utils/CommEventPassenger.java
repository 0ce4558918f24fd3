package net.sytador.common.utils;

/**
 * Event carried on the EventBus: an event name and an optional payload.
 * Subscribers of this type receive every event posted through EventBusPostHelper,
 * since the posted QstyleEventObj derives from it.
 */
public class CommEventPassenger {
    private String mEventMethodName;
    private Object mEventObj;

    public CommEventPassenger setmEventMethodName(String eventMethodName) {
        this.mEventMethodName = eventMethodName;
        return this;
    }

    public CommEventPassenger setmEventObj(Object eventObj) {
        this.mEventObj = eventObj;
        return this;
    }

    public String getmEventMethodName() {
        return mEventMethodName;
    }

    public Object getmEventObj() {
        return mEventObj;
    }
}
