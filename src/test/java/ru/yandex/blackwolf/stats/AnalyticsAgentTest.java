package ru.yandex.blackwolf.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {

    private final List<String> sent = new ArrayList<>();

    private AnalyticsAgent agent() {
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

        assertTrue(agent.handleIntent(intent));
        assertFalse(agent.handleIntent(intent));
        assertEquals(Collections.singletonList("open_file {source=feed}"), sent);
    }

    @Test
    public void pathEventIsSentAsStructuredEvent() {
        agent().sendEvent("viewer/action/share/more");

        assertEquals(Collections.singletonList("viewer {action=share/more}"), sent);
    }
}
