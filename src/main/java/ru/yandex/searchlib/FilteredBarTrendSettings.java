/*
 * Combines the static trend config with the user's preference. Bar trends count as enabled only
 * when the config is enabled and the "trend" informer is switched on.
 */
package ru.yandex.searchlib;

import ru.yandex.searchlib.notification.NotificationPreferences;

final class FilteredBarTrendSettings implements TrendSettings {
    private final NotificationPreferences notificationPreferences;
    private final TrendConfig trendConfig;

    FilteredBarTrendSettings(final NotificationPreferences notificationPreferences, final TrendConfig trendConfig) {
        this.notificationPreferences = notificationPreferences;
        this.trendConfig = trendConfig;
    }

    @Override
    public final boolean isTrendEnabled() {
        // The config is checked first, so when it is disabled the preference is not read.
        return trendConfig.isEnabled() && notificationPreferences.isInformerEnabled("trend");
    }
}
