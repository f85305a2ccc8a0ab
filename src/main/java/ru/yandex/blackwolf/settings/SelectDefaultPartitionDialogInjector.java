/*
 * Static helpers that each assign one @Inject field of SelectDefaultPartitionDialog directly, with
 * no checks. The fields are package-visible, which is why these helpers sit in the same package.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.FooterAdapter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SelectDefaultPartitionDialogInjector {
    public static void injectStatsTracker(SelectDefaultPartitionDialog injectee, AnalyticsAgent statsTracker) {
        injectee.statsTracker = statsTracker;
    }

    public static void injectPartitionSettings(SelectDefaultPartitionDialog injectee, UserSettings partitionSettings) {
        injectee.partitionSettings = partitionSettings;
    }

    public static void injectDefaultPartitions(SelectDefaultPartitionDialog injectee, FooterAdapter defaultPartitions) {
        injectee.defaultPartitions = defaultPartitions;
    }
}
