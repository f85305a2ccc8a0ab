/*
 * Tests GuavaEventBus: events reach registered @Subscribe methods by type, delivery stops after
 * unregister, and unregistering an unknown subscriber is logged through Diagnostics instead of
 * throwing. The Diagnostics stub records only the names given to logError, and the second test
 * reads them.
 */
package ru.yandex.blackwolf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.common.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.yandex.blackwolf.util.Diagnostics;

@RunWith(RobolectricTestRunner.class)
public class GuavaEventBusTest {

    /**
     * Names passed to logError, in order.
     */
    private final List<String> errors = new ArrayList<>();

    private final Diagnostics diagnostics = new Diagnostics() {
        @Override
        public void log(String message) {
        }

        @Override
        public void logError(String name, Throwable throwable) {
            errors.add(name);
        }

        @Override
        public void logWithDetails(String message, Map<String, ?> details) {
        }

        @Override
        public void report(String name) {
        }
    };

    /**
     * Two distinct event types, so a posted event can be checked against a handler that accepts
     * only one of them.
     */
    static class Started extends Event {
    }

    static class Finished extends Event {
    }

    /**
     * Subscribes only to Started, so a posted Finished must not reach it.
     */
    static class Listener implements Subscriber2 {
        final List<Event> received = new ArrayList<>();

        @Subscribe
        public void on(Started event) {
            received.add(event);
        }
    }

    @Test
    public void postFromMainThreadReachesRegisteredSubscriberAtOnceAndNotAfterUnregister() {
        GuavaEventBus bus = new GuavaEventBus(diagnostics);
        Listener listener = new Listener();
        bus.register(listener);

        Started event = new Started();
        bus.post(event);
        // Finished has no handler on the listener, so the count stays at one.
        bus.post(new Finished());

        // Checked right after post with no looper step, so delivery has to happen within the post
        // call itself.
        assertEquals(1, listener.received.size());
        assertSame(event, listener.received.get(0));

        bus.unregister(listener);
        bus.post(new Started());
        // The count is unchanged after unregister.
        assertEquals(1, listener.received.size());
    }

    @Test
    public void unregisteringAnUnknownSubscriberIsReportedNotThrown() {
        GuavaEventBus bus = new GuavaEventBus(diagnostics);

        // This listener was never registered, so the bus logs missing_event_subscriber once
        // instead of throwing.
        bus.unregister(new Listener());

        assertEquals(1, errors.size());
        assertEquals("missing_event_subscriber", errors.get(0));
    }
}
