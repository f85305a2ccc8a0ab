/*
 * Reports an analytics event under the given name, and for actions whose analytics type is
 * STARTED_FROM_FEED it reports a second event with a "feed_" prefix. For example, the name
 * "upload" yields "upload" and then "feed_upload".
 */
package ru.yandex.blackwolf.ui.fab;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;

public class FabStats {
    public static void reportAction(AnalyticsAgent analyticsAgent, BaseAction action, String name) {
        analyticsAgent.reportEvent(name);
        if (action.getAnalyticsType() == EventTypeForAnalytics.STARTED_FROM_FEED) {
            analyticsAgent.reportEvent("feed_" + name);
        }
    }
}
