/*
 * Writes the given TechEventsAgent straight into the activity's techEventsAgent field. The field
 * must be visible from this package for that write to work.
 */
package ru.yandex.blackwolf.permission;

import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class LollipopPermissionsActivityInjector {
    public static void setStatsReporter(LollipopRequestStoragePermissionsActivity lollipopRequestStoragePermissionsActivity, TechEventsAgent statsReporter) {
        lollipopRequestStoragePermissionsActivity.techEventsAgent = statsReporter;
    }
}
