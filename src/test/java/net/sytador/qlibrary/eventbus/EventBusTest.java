package net.sytador.qlibrary.eventbus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {
    public static class Passenger {
    }

    public static class StyleEvent extends Passenger {
    }

    public static class Subscriber {
        final List<Object> received = new ArrayList<>();

        public void onEvent(Passenger event) {
            received.add(event);
        }
    }

    public static class StyleSubscriber {
        final List<Object> received = new ArrayList<>();

        public void onEvent(StyleEvent event) {
            received.add(event);
        }
    }

    @Test
    public void deliversToEverySubscriberTheEventIsAssignableTo() {
        EventBus bus = new EventBus();
        Subscriber passengerSubscriber = new Subscriber();
        StyleSubscriber styleSubscriber = new StyleSubscriber();
        bus.register(passengerSubscriber);
        bus.register(passengerSubscriber);
        bus.register(styleSubscriber);

        StyleEvent event = new StyleEvent();
        bus.post(event);
        bus.post(new Passenger());
        bus.unregister(styleSubscriber);
        bus.post(event);

        assertEquals(3, passengerSubscriber.received.size());
        assertEquals(1, styleSubscriber.received.size());
        assertEquals(event, styleSubscriber.received.get(0));
    }
}
