/*
 * Handles splash answers for the widget. Yes and showing (when isBar is false) call
 * installWidgets. No, ok and back write an install status under status key 2 through an editor
 * that is applied at once. Every logged event is tagged "widget" together with the isBar flag.
 */
package ru.yandex.searchlib.splash;

import ru.yandex.searchlib.ComponentInstaller;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.stat.MetricaLogger;

/* package */ class WidgetSplashActionController implements SplashActionController {
    private final NotificationPreferences preferences;
    private final ComponentInstaller installer;
    private final boolean isBar;
    private final MetricaLogger logger;

    WidgetSplashActionController(final NotificationPreferences preferences, final boolean isBar,
                                 final ComponentInstaller installer, final MetricaLogger logger) {
        this.preferences = preferences;
        this.isBar = isBar;
        this.installer = installer;
        this.logger = logger;
    }

    @Override
    public final void onBack() {
        logEvent("back");
    }

    @Override
    public final void logShown() {
        logger.reportSplashShown(isBar, "widget");
    }

    @Override
    public final void logEvent(String action) {
        logger.reportSplashAction(isBar, action, "widget");
    }

    @Override
    public final void onYes() {
        install(2);
    }

    /**
     * Passes the given code straight to installWidgets: 2 from onYes, 5 from onShow.
     */
    private void install(int installCode) {
        installer.installWidgets(installCode);
    }

    @Override
    public final void onNo() {
        updatePreference(3);
    }

    /**
     * Each call opens its own editor and applies it, so each answer is saved on its own.
     */
    private void updatePreference(int installStatus) {
        preferences.edit()
                .setStatusCode(2, installStatus)
                .apply();
    }

    @Override
    public final void onOk() {
        updatePreference(1);
    }

    @Override
    public final void onIdle() {
        // Do nothing
    }

    /**
     * With isBar set, repeated back presses switch between two values. If the stored status is 4,
     * it writes 3; otherwise it writes 4. So the first press stores 4 and the second stores 3.
     * Without isBar, back writes 1, the same as onOk.
     */
    @Override
    public final void onBackClick() {
        if (isBar) {
            final int currentStatus = preferences.getStatusCode(2);
            if (currentStatus == 4) {
                updatePreference(3);
            } else {
                updatePreference(4);
            }
        } else {
            updatePreference(1);
        }
    }

    /**
     * Without isBar, widgets are installed (code 5) as soon as the splash is shown, before any
     * button is pressed.
     */
    @Override
    public final void onShow() {
        if (!isBar) {
            install(5);
        }
    }

    @Override
    public final void onSettings() {
        logEvent("settings");
    }
}
