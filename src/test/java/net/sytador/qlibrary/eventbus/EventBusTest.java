/*
 * Checks dispatch by type on the default event bus: a string-named event posted through
 * EventBusPostHelper should reach subscribers whose onEvent takes a supertype of it, once each,
 * and unregistered subscribers get nothing.
 */
package net.sytador.qlibrary.eventbus;

import static org.junit.Assert.assertEquals;

import net.sytador.common.utils.CommEventPassenger;
import net.sytador.common.utils.EventBusUtils.EventBusPostHelper;
import net.sytador.common.utils.EventBusUtils.QshoppingEventObj;
import net.sytador.common.utils.EventBusUtils.QstyleEventObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {
    public static class PassengerSubscriber {
        final List<CommEventPassenger> received = new ArrayList<>();

        public void onEvent(CommEventPassenger event) {
            received.add(event);
        }
    }

    public static class ShoppingSubscriber {
        final List<QshoppingEventObj> received = new ArrayList<>();

        public void onEvent(QshoppingEventObj event) {
            received.add(event);
        }
    }

    @Test
    public void postedStyleEventReachesSubscribersOfItsSupertypes() {
        EventBus bus = EventBus.getDefault();
        PassengerSubscriber passenger = new PassengerSubscriber();
        ShoppingSubscriber shopping = new ShoppingSubscriber();
        bus.register(passenger);
        // The second registration must not add a second delivery; counted twice, passenger would
        // end with 4 events (2 per post) instead of 2.
        bus.register(passenger);
        bus.register(shopping);

        EventBusPostHelper.postEvent("event_action_close_activity");
        // Shopping leaves before the plain CommEventPassenger post, so its list should hold only
        // the style event.
        bus.unregister(shopping);
        bus.post(new CommEventPassenger());
        bus.unregister(passenger);
        // Sent after both subscribers have left, so neither count may change.
        EventBusPostHelper.postEvent("after");

        assertEquals(2, passenger.received.size());
        assertEquals(1, shopping.received.size());
        assertEquals(QstyleEventObj.class, shopping.received.get(0).getClass());
        assertEquals("event_action_close_activity", shopping.received.get(0).getmEventMethodName());
    }
}
