package ru.yandex.blackwolf;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Told by DiskApplication when a logged-in user's app was upgraded; reports the two version codes.
 */
public class UpgradeTracker {

    private final AnalyticsAgent analyticsAgent;

    @Inject
    public UpgradeTracker(AnalyticsAgent analyticsAgent) {
        this.analyticsAgent = analyticsAgent;
    }

    public void onUpgrade(int previousVersion, int currentVersion) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", previousVersion);
        params.put("to", currentVersion);
        analyticsAgent.reportEvent("app_upgraded", params);
    }
}
