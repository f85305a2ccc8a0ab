/*
 * Checks the analytics agent and the app's start metrics. Three tests use a stats reporter whose
 * send methods record into sent: analytics attached to an intent go out once, a slash path splits
 * into an event name, a parameter key and a value, and a plain event is sent whole. The last test
 * starts a custom App with shadowed traffic counters. It then advances the main looper in steps
 * and collects histograms until the process CPU, memory and traffic ones appear.
 */
package ru.yandex.blackwolf.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;

import com.yandex.pulse.histogram.HistogramRegistry;
import com.yandex.pulse.histogram.ReportSender;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.blackwolf.StartTest;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {

    /**
     * Each entry is an event name followed by its parameter map's string, for example open_file
     * {source=feed}.
     */
    private final List<String> sent = new ArrayList<>();

    private AnalyticsAgent agent() {
        // Records parameterized events here instead of sending them.
        return new MetricaStatsReporter(RuntimeEnvironment.getApplication()) {
            @Override
            public void sendEventParams(String eventName, Map<String, Object> eventParams) {
                sent.add(eventName + " " + eventParams);
            }
        };
    }

    @Test
    public void analyticsCarriedByIntentAreSentOnce() {
        AnalyticsAgent agent = agent();
        Intent intent = AnalyticsAgent.addAnalytics(new Intent(),
                new Analytics[]{new Analytics("open_file", "source", "feed")});

        // The first call handles the intent's analytics and the second finds none left, so exactly
        // one event is sent.
        assertTrue(agent.handleIntent(intent));
        assertFalse(agent.handleIntent(intent));
        assertEquals(Collections.singletonList("open_file {source=feed}"), sent);
    }

    @Test
    public void pathEventIsSentAsStructuredEvent() {
        agent().sendEvent("viewer/action/share/more");

        // viewer/action/share/more splits at its first two slashes: viewer is the event, action
        // the key and share/more the value.
        assertEquals(Collections.singletonList("viewer {action=share/more}"), sent);
    }

    @Test
    public void plainEventIsSentWholeAsAnEvent() {
        // Records both plain sends and errors, so a send that was split or failed would appear as
        // a different or extra entry.
        new MetricaStatsReporter(RuntimeEnvironment.getApplication()) {
            @Override
            protected void doSendEvent(String eventName) {
                sent.add(eventName);
            }

            @Override
            public void reportError(String eventName, Throwable throwable) {
                sent.add("error " + eventName);
            }
        }.sendPlainEvent("performance_feed/tab/opened");

        assertEquals(Collections.singletonList("performance_feed/tab/opened"), sent);
    }

    /**
     * The app's start on this machine's process table as Linux has it (Robolectric lists the app at pid 0): this process
     * (the JVM) at its pid, named by its command line; and the traffic counters as new, as in a new process.
     */
    public static class App extends StartTest.App {
        @Override
        public void onCreate() {
            // The shadow pid is set first, since myPid below reads it.
            ShadowProcess.setPid((int) ProcessHandle.current().pid());
            ActivityManager.RunningAppProcessInfo self;
            try {
                // cmdline holds NUL-separated arguments, and the first one, the executable, is
                // used as the process name.
                self = new ActivityManager.RunningAppProcessInfo(new String(Files.readAllBytes(Paths.get("/proc/self/cmdline")))
                        .split("\0")[0], android.os.Process.myPid(), null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The activity manager then lists this process and no other.
            shadowOf(getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(self));
            // Static fields outlive an app start within the same JVM, so the recorder's last
            // sample time and byte counts are set to 0 before the app starts.
            Class<?> traffic = ReflectionHelpers.loadClass(getClassLoader(), "com.yandex.pulse.processcpu.TrafficRecorder");
            for (String field : new String[] {"lastSampleTime", "lastRxBytes", "lastTxBytes"}) {
                ReflectionHelpers.setStaticField(traffic, field, 0L);
            }
            // The normal app start runs only after the process and traffic state above are in
            // place.
            super.onCreate();
        }
    }

    /** The uid's traffic: the machine's network counters (Robolectric answers "unsupported"). */
    @Implements(TrafficStats.class)
    public static class Traffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return bytes(1);
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return bytes(9);
        }

        /**
         * Sums one counter column over every interface in /proc/net/dev after its two header
         * lines, where column 1 holds received bytes and column 9 transmitted bytes; for a line
         * such as eth0: 100 2 0 0 0 0 0 0 200, column 1 gives 100 and column 9 gives 200.
         */
        private static long bytes(int column) {
            try {
                return Files.readAllLines(Paths.get("/proc/net/dev")).stream().skip(2)
                        .mapToLong(line -> Long.parseLong(line.split(":")[1].trim().split("\\s+")[column - 1])).sum();
            } catch (IOException e) {
                // Returns -1 when the file cannot be read.
                return -1;
            }
        }
    }

    /**
     * Uses the App above as the application and Traffic as the shadow for TrafficStats.
     */
    @Test
    @Config(application = App.class, shadows = Traffic.class)
    public void appStartRecordsItsProcessCpuMemoryAndTrafficInItsHistograms() throws Exception {
        // Names of the histograms that have reported samples so far.
        Set<String> recorded = new HashSet<>();
        // Samples every minute in the foreground, the first two seconds after the start (CPU from the second on).
        for (int i = 0; i < 1200 && !recorded.containsAll(List.of("Application.Foreground",
                "Application.PrivateMemoryFootprint", "ApplicationReceivedBytes", "ApplicationTransmittedBytes")); i++) {
            // Steps of 60 s at i = 0, 10, 20 and so on, and 1 s otherwise: across 1200 steps that
            // is 120 × 60 + 1080 × 1 = 8280 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i % 10 == 0 ? 60 : 1));
            // Gives work on other threads real time to run between steps.
            Thread.sleep(50);
            HistogramRegistry.collectHistograms(new ReportSender((histogram, samples) -> recorded.add(histogram.getName())));
        }

        // ThreadCount is asserted but not waited for, so it must already be recorded by the time
        // the other four are.
        assertTrue(recorded.toString(), recorded.containsAll(List.of("Application.Foreground", "Application.ThreadCount",
                "Application.PrivateMemoryFootprint", "ApplicationReceivedBytes", "ApplicationTransmittedBytes")));
    }
}
