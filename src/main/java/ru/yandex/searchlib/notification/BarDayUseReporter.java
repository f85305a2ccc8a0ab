/*
 * Decides whether the daily bar report is due and, if it is, gathers the bar, informer and trend
 * state and passes it to BarDayUseStat. The next due time is kept in the migrated local
 * preferences, and it is moved forward before any state is gathered.
 */
package ru.yandex.searchlib.notification;

import android.content.Context;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;

/**
 * Reports the bar's setup at most once a day.
 */
public class BarDayUseReporter {

    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final Context context;
    private final ClidManager clidManager;
    private final NotificationPreferences notificationPreferences;
    private final LocalPreferencesHelper localPreferencesHelper;
    private final BarDayUseStat stat;
    private final Collection<InformersProvider> informersProviders;

    public BarDayUseReporter(final Context context, final ClidManager clidManager,
                             final NotificationPreferences notificationPreferences,
                             final LocalPreferencesHelper localPreferencesHelper,
                             final BarDayUseStat stat,
                             final Collection<InformersProvider> informersProviders) {
        this.context = context;
        this.clidManager = clidManager;
        this.notificationPreferences = notificationPreferences;
        this.localPreferencesHelper = localPreferencesHelper;
        this.stat = stat;
        this.informersProviders = informersProviders;
    }

    public void report(final InformersSettings informersSettings, final TrendSettings trendSettings,
                       final TrendChecker trendChecker, final String uuid) {
        final LocalPreferences preferences = localPreferencesHelper.getMigratedPreferences();
        final long now = System.currentTimeMillis();
        // Example: if the last report set the next time to T plus one day, a call one hour after T
        // returns here without reporting.
        if (now < preferences.getNextDailyReportTime()) {
            return;
        }
        // The due time is pushed a day ahead before the clid lookup, so a report dropped by an
        // interrupt below is not tried again until the following day.
        preferences.setNextDailyReportTime(now + ONE_DAY_MILLIS);

        boolean active;
        try {
            // The bar counts as active only when this app's own package is the one holding the bar
            // clid, the same test ActiveBarAppChecker makes.
            active = context.getPackageName().equals(clidManager.getBarClid());
        } catch (final InterruptedException e) {
            // Sets the interrupt flag again for the caller and skips this report.
            Thread.currentThread().interrupt();
            return;
        }
        // Trend is reported as on only when the settings turn it on and the checker also says it
        // is available.
        stat.reportDayUse(notificationPreferences.isNotificationEnabled(), active,
                informersSettings.isInformerEnabled("weather"),
                informersSettings.isInformerEnabled("traffic"),
                informersSettings.isInformerEnabled("currency"),
                trendSettings.isTrendEnabled() && trendChecker.isAvailable(),
                uuid);
    }
}
