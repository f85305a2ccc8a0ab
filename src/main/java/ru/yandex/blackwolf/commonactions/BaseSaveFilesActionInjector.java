package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.stats.StatsTracker;

public final class BaseSaveFilesActionInjector {
    /**
     * Writes the tracker straight into the action's statsTracker field.
     */
    public static void injectStats(BaseSaveFilesAction action, StatsTracker statsTracker) {
        action.statsTracker = statsTracker;
    }
}
