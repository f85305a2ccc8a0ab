/*
 * Stand-in for com.yandex.metrica.UserInfo of the maker's analytics SDK (not served). Written from its
 * callers (ru.yandex.blackwolf.stats.MetricaStatsReporter, com.yandex.pass.analytics.AnalyticsReporter):
 * the user that later reports are attached to; an empty one clears it.
 */
package com.yandex.metrica;

public class UserInfo {

    private final String userId;
    private String type;

    public UserInfo() {
        this(null);
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
