/*
 * Tells the informer machinery which informers the notification bar needs. Nothing is enabled
 * unless the notification is switched on and this app's package is the bar's clid holder. When
 * enabled, the "trend" informer follows the trend settings, and every other informer follows the
 * wrapped informer settings.
 */
package ru.yandex.searchlib.informers;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.notification.NotificationPreferences;

/**
 * The informers the notification bar of this app needs: none unless the bar is on and this app
 * holds it; then the bar's informers, and the trend as the trend settings say.
 */
public class BarInformersConsumerSettings implements InformersSettings {

    private final NotificationPreferences preferences;
    private final ClidManager clidManager;
    private final String packageName;
    private final InformersSettings informersSettings;
    private final TrendSettings trendSettings;

    public BarInformersConsumerSettings(final NotificationPreferences preferences,
                                        final ClidManager clidManager,
                                        final String packageName,
                                        final InformersSettings informersSettings,
                                        final TrendSettings trendSettings) {
        this.preferences = preferences;
        this.clidManager = clidManager;
        this.packageName = packageName;
        this.informersSettings = informersSettings;
        this.trendSettings = trendSettings;
    }

    @Override
    public boolean isEnabled() {
        // The preference is checked first, so the clid manager, whose call can block and be
        // interrupted, is only asked when the bar is switched on.
        if (!preferences.isNotificationEnabled()) {
            return false;
        }
        try {
            // Only the app whose package name matches the bar clid shows the bar, so other apps
            // report their bar informers as disabled.
            return packageName.equals(clidManager.getBarClid());
        } catch (final InterruptedException e) {
            // The interrupt flag is restored so the caller's thread still sees the interruption,
            // and the bar is treated as not held.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public boolean isInformerEnabled(final String informerName) {
        // "trend" is matched by exact name; any other name, including null, goes to the wrapped
        // settings.
        if ("trend".equals(informerName)) {
            return trendSettings.isTrendEnabled();
        }
        return informersSettings.isInformerEnabled(informerName);
    }
}
