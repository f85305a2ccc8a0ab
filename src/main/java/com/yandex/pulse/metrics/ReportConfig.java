/*
 * declares what a report needs from the host app: app id, platform code, app version, user agent
 * and extra headers, each header an immutable key and value pair.
 */
package com.yandex.pulse.metrics;

/**
 * Report headers and backend settings.
 */
public interface ReportConfig {
    final class HeaderEntry {
        public final String key;
        public final String value;

        public HeaderEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    String getAppId();

    int getPlatformCode();

    String getAppVersion();

    String getUserAgent();

    HeaderEntry[] getHeaders();
}
