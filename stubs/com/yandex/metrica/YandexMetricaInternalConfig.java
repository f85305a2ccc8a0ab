/*
 * Stand-in for com.yandex.metrica.YandexMetricaInternalConfig of the maker's analytics SDK (not served).
 * Written from its caller (ru.yandex.blackwolf.stats.MetricaStatsReporter): the settings the app
 * initializes analytics with; the stand-in keeps them and sends nothing.
 */
package com.yandex.metrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YandexMetricaInternalConfig {

    private final String apiKey;
    private final boolean anrMonitoring;
    private final boolean logs;
    private final Map<String, String> clids;
    private final List<String> customHosts;
    /**
     * Package-private so that YandexMetricaInternal.initialize can read it: only a non-null value
     * starts the process's CPU monitor, once per application context.
     */
    final PulseConfig pulseConfig;
    private final boolean installedAppCollecting;

    private YandexMetricaInternalConfig(Builder builder) {
        this.apiKey = builder.apiKey;
        this.anrMonitoring = builder.anrMonitoring;
        this.logs = builder.logs;
        this.clids = builder.clids;
        this.customHosts = builder.customHosts;
        this.pulseConfig = builder.pulseConfig;
        this.installedAppCollecting = builder.installedAppCollecting;
    }

    public static Builder newBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isLogs() {
        return logs;
    }

    public static class Builder {
        private final String apiKey;
        private boolean anrMonitoring;
        private boolean logs;
        private Map<String, String> clids = new HashMap<>();
        private List<String> customHosts = new ArrayList<>();
        private PulseConfig pulseConfig;
        private boolean installedAppCollecting = true;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withAnrMonitoring(boolean enabled) {
            this.anrMonitoring = enabled;
            return this;
        }

        public Builder withLogs() {
            this.logs = true;
            return this;
        }

        /**
         * This stub ignores validate and keeps a copy of the map unchecked.
         */
        public Builder withClids(Map<String, String> clids, boolean validate) {
            this.clids = new HashMap<>(clids);
            return this;
        }

        public Builder withCustomHosts(List<String> hosts) {
            this.customHosts = new ArrayList<>(hosts);
            return this;
        }

        public Builder withPulseConfig(PulseConfig pulseConfig) {
            this.pulseConfig = pulseConfig;
            return this;
        }

        public Builder withInstalledAppCollecting(boolean enabled) {
            this.installedAppCollecting = enabled;
            return this;
        }

        public YandexMetricaInternalConfig build() {
            return new YandexMetricaInternalConfig(this);
        }
    }
}
