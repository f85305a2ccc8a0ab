/*
 * Static setter that writes the analytics agent into a FeedBlockDeleteSnackbar's stats field.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class FeedBlockDeleteSnackbarInjector {
    public static void injectStats(FeedBlockDeleteSnackbar __instance, AnalyticsAgent __value) {
        __instance.stats = __value;
    }
}
