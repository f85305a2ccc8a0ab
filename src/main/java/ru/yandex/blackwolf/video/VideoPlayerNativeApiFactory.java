/*
 * Wraps a caller-supplied AnalyticsAgent in a new AnalyticsEventForwarder on each create; it keeps
 * no state, so injection needs no arguments.
 */
package ru.yandex.blackwolf.video;

import javax.inject.Inject;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class VideoPlayerNativeApiFactory {

    @Inject
    public VideoPlayerNativeApiFactory() {
    }

    public AnalyticsEventForwarder create(AnalyticsAgent statsClient) {
        return new AnalyticsEventForwarder(statsClient);
    }
}
