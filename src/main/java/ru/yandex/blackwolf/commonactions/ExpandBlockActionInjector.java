/*
 * Assigns AnalyticsAgent and SmartRatePresenter straight onto the fields of an existing
 * ExpandBlockAction; the stats argument goes into the field named analytics.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;

import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

// Member injection helpers for ExpandBlockAction.
public final class ExpandBlockActionInjector {

    public static void injectStats(@NonNull ExpandBlockAction instance, AnalyticsAgent stats) {
        instance.analytics = stats;
    }

    public static void injectSmartRate(@NonNull ExpandBlockAction instance, SmartRatePresenter smartRate) {
        instance.smartRate = smartRate;
    }
}
