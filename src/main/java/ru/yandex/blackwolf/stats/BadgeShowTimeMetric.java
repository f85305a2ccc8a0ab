/*
 * Passes a fixed string, zero, the caller's value, the millisecond unit and 50 to
 * ContinueBgPreviewLoadCommandFactory.
 */
package ru.yandex.blackwolf.stats;

import java.util.concurrent.TimeUnit;

public final class BadgeShowTimeMetric extends ContinueBgPreviewLoadCommandFactory {
    public BadgeShowTimeMetric(long millis) {
        super("badge_show_time_from_last_photo", 0L, millis, TimeUnit.MILLISECONDS, 50);
    }
}
