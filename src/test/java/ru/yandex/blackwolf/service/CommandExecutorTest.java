/*
 * Checks how the command executor dispatches requests. A scheduler source that knows only
 * PingRequest returns a service config, and the executor runs that config's command through the
 * config's executor. A tracker and an analytics agent record what happened. Everything runs on the
 * test thread, because the source future is already complete and the config's executor is
 * Runnable::run, so each assertion can follow submit directly. The tests cover a command that
 * runs, the default config that runs nothing, and a request type the source does not support.
 */
package ru.yandex.blackwolf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.stats.TechEventsAgent;

@RunWith(RobolectricTestRunner.class)
public class CommandExecutorTest {

    /**
     * Two empty request types, told apart only by class: the source supports the first and not the
     * second.
     */
    static class PingRequest extends CommandRequest {
    }

    static class OtherRequest extends CommandRequest {
    }

    /**
     * Requests the recording command ran, event names the agent was given, and tracker callbacks,
     * each kept in call order.
     */
    private final List<CommandRequest> executed = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<String> tracked = new ArrayList<>();

    /**
     * Every logging method records only the event name, so the tests check names whichever method
     * the executor uses.
     */
    private final TechEventsAgent agent = new TechEventsAgent() {
        @Override
        public void logEventWithoutParams(String eventName) {
            events.add(eventName);
        }

        @Override
        public void logEvent(String eventName, Map<String, Object> params) {
            events.add(eventName);
        }

        @Override
        public void logSimpleEvent(String eventName) {
            events.add(eventName);
        }

        @Override
        public void logTimedEvent(String eventName, Map<String, Object> params) {
            events.add(eventName);
        }
    };

    private final RequestTracker tracker = new RequestTracker(new RequestTrackerListener() {
        @Override
        public void onRequestStarted(CommandRequest request) {
            tracked.add("started");
        }

        @Override
        public void onRequestFinished(CommandRequest request) {
            tracked.add("finished");
        }

        @Override
        public void onIdle() {
            tracked.add("idle");
        }
    });

    /**
     * Lists PingRequest as the only supported type and answers null for any other request.
     */
    private CommandExecutor executorFor(final ServiceConfig pingConfig) {
        SchedulerSource source = new SchedulerSource() {
            @Override
            public Set<Class<? extends CommandRequest>> getSupportedTypes() {
                return Collections.<Class<? extends CommandRequest>>singleton(PingRequest.class);
            }

            @Override
            public ServiceConfig findScheduler(CommandRequest request) {
                return request instanceof PingRequest ? pingConfig : null;
            }
        };
        return new CommandExecutor(Futures.immediateFuture(source), tracker, agent);
    }

    /**
     * Its command factory yields a command that appends each request to executed, and
     * Runnable::run runs that command inline.
     */
    private final ServiceConfig recording = new ServiceConfig(
            () -> (Command<PingRequest>) executed::add, Runnable::run);

    @Test
    public void submittedRequestRunsItsCommandAndFinishes() {
        PingRequest request = new PingRequest();

        executorFor(recording).submit(request);

        assertEquals(1, executed.size());
        assertSame(request, executed.get(0));
        // Start, then finish, then idle, in exactly that order and once each.
        assertEquals(List.of("started", "finished", "idle"), tracked);
        assertTrue(events.contains("command_received"));
        assertTrue(events.contains("command_ended"));
    }

    @Test
    public void defaultConfigFinishesWithoutRunningAnything() {
        // DEFAULT runs no command, yet the request is still tracked through to idle and logged as
        // a stub.
        executorFor(ServiceConfig.DEFAULT).submit(new PingRequest());

        assertTrue(executed.isEmpty());
        assertEquals(List.of("started", "finished", "idle"), tracked);
        assertTrue(events.contains("command_stub"));
    }

    @Test
    public void unknownRequestIsRejectedAndStaysActive() {
        try {
            // OtherRequest is not among the supported types, so submit must throw
            // IllegalArgumentException.
            executorFor(recording).submit(new OtherRequest());
            fail("an unregistered request must be rejected");
        } catch (IllegalArgumentException expected) {
            // the tracker counted it as started and never finished it
        }
        assertEquals(List.of("started"), tracked);
    }
}
