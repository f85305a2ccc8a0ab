/*
 * Decides, off the caller's thread, whether the bar and a widget should be installed directly or
 * offered through a splash, and then does so. installBarAndWidget either queues the check at once
 * or posts it to the main thread with a 500 ms delay. installBarAndWidgetAsync then runs the check
 * on the executor in three stages: what is needed now, what the configs and stored install
 * statuses allow, and whether the screen is usable. If the clid manager is not ready during a
 * delayed check, checkBarInstallNeed registers one ClidManagerReadyStateListener, which reruns the
 * delayed check once the manager is ready; the lock field guards that listener. Preference changes
 * made while a splash is shown go into an editor that the caller applies afterwards.
 */
package ru.yandex.searchlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.common.clid.ClidService;
import ru.yandex.searchlib.notification.InstallStatusHelper;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.NotificationStarterHelper;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.splash.SplashComponents;
import ru.yandex.searchlib.splash.SplashLauncher;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.WidgetComponent;

public final class InstallManager {
    private static final String LOG_TAG = "[SL:InstallManager]";

    /**
     * installBarAndWidgetAsync hands each check to this executor instead of running it on the
     * calling thread.
     */
    private final Executor executor;

    /**
     * Package-private so that ShowBarSplashTask can read the context, preferences and splash
     * config directly.
     */
    final Context context;
    final ClidManager clidManager;
    final NotificationPreferences notificationPreferences;
    final LocalPreferencesHelper preferencesHelper;
    final MetricaLogger metricaLogger;
    final SplashConfig splashConfig;
    final WidgetComponent widgetComponent;
    final DeviceScreenChecker screenChecker;
    /**
     * Guards clidListener and its config and component fields, and is held while the listener
     * queues its rerun.
     */
    final Object lock = new Object();
    /**
     * Non-null only while a delayed check waits for the clid manager to become ready; at most one
     * is registered at a time.
     */
    private ClidManagerReadyStateListener clidListener;
    private final SplashLauncher splashLauncher;

    InstallManager(final Context context,
                   final NotificationPreferences notificationPreferences,
                   final ClidManager clidManager,
                   final Executor executor,
                   final LocalPreferencesHelper preferencesHelper,
                   final MetricaLogger metricaLogger,
                   final SplashConfig splashConfig,
                   final WidgetComponent widgetComponent,
                   final SplashLauncher splashLauncher,
                   final DeviceScreenChecker screenChecker) {
        // Keeps the application context, so the manager does not hold on to whichever component
        // created it.
        this.context = context.getApplicationContext();
        this.notificationPreferences = notificationPreferences;
        this.clidManager = clidManager;
        this.executor = executor;
        this.preferencesHelper = preferencesHelper;
        this.metricaLogger = metricaLogger;
        this.splashConfig = splashConfig;
        this.widgetComponent = widgetComponent;
        this.splashLauncher = splashLauncher;
        this.screenChecker = screenChecker;
    }

    final void installBarAndWidgetAsync(final SplashConfig splashConfig,
                                        final WidgetComponent widgetComponent,
                                        final boolean delayed) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.suppressLogging2(LOG_TAG, "installBarAndWidget: start");
                Log.suppressLogging2(LOG_TAG, "installBarAndWidget: stage 1 "
                        + "(check for current state of bar and widget)");

                // Nothing is installed unless SearchLibInternalCommon reports that notifications
                // may be shown, and this is checked before any clid lookup.
                if (!SearchLibInternalCommon.isNotificationShown()) {
                    Log.suppressLogging2(LOG_TAG, "installBarAndWidget: installation is not available");
                    return;
                }

				/* Bar install statuses:
                    -1 = bar installation is not need
                     0 = bar installation is delayed
                     1 = bar installation is need */
                boolean isBarNeed = false;
                boolean isBarDelayed = false;

                // The bar is considered only when a splash config is given. With standalone search
                // disabled, or with a clidable package present, the state is forced to -1 without
                // asking the clid manager.
                if (splashConfig != null) {
                    final int barState = SearchLibInternalCommon.isStandaloneSearchEnabled() &&
                            !NotificationStarterHelper.hasClidablePackages(context) ?
                            checkBarInstallNeed(splashConfig, widgetComponent, delayed) : -1;

                    isBarNeed = barState == 1;
                    isBarDelayed = barState == 0;
                }

                // A delayed bar check ends the whole run, including the widget part; the
                // registered ready-state listener runs it again later.
                if (isBarDelayed) {
                    Log.suppressLogging2(LOG_TAG, "installBarAndWidget: bar installation delayed");
                    return;
                }

                boolean isWidgetNeed = false;
                ComponentInstaller componentInstaller = null;

                // A new installer is created on every run, and the widget counts as needed only
                // when that installer reports both that install is available and that it should
                // install.
                if (widgetComponent != null) {
                    componentInstaller = widgetComponent.createInstaller(context, clidManager,
                            notificationPreferences, preferencesHelper, metricaLogger);
                    if (componentInstaller.isInstallAvailable() &&
                            componentInstaller.shouldInstall()) {
                        isWidgetNeed = true;
                    }
                }

                if (!isBarNeed && !isWidgetNeed) {
                    // bar and widget not need
                    Log.suppressLogging2(LOG_TAG, "installBarAndWidget: bar and widget are not "
                            + "need at stage 1");
                } else {
                    Log.suppressLogging2(LOG_TAG, "installBarAndWidget: bar is " + (isBarNeed ? "" : "not ") +
                            "need and widget is " + (isWidgetNeed ? "" : "not ") + "need at stage 1)");
                    Log.suppressLogging2(LOG_TAG, "installBarAndWidget: stage 2 "
                            + "(check for conditions from bar and widget "
                            + "configs and install statuses)");
                    boolean isBarSplashNeed = false;
                    boolean isBarInstallNeed;
                    boolean isWidgetSplashNeed = false;
                    boolean isWidgetInstallNeed;

                    // A nonzero splash mode sends the bar down the splash path instead of direct
                    // installation. This is decided even when only the widget reached stage 2; in
                    // that case isBarNeed keeps isBarInstallNeed false below.
                    if (splashConfig != null && splashConfig.getSplashMode() != 0) {
                        isBarSplashNeed = true;
                    }

                    if (isBarSplashNeed) {
                        boolean isBarSplashShown = false;

                        LocalPreferences migratedPreferences = preferencesHelper.getMigratedPreferences();

                        // The splash path needs two things: the stored permission to show this
                        // splash type, and a successful preference update from the bar-only
                        // SplashComponents. The editor is applied whether or not the update
                        // succeeded.
                        if (migratedPreferences.shouldShowSplashScreen(splashConfig.getSplashType(), true)) {
                            NotificationPreferences.Editor preferencesEditor = notificationPreferences.edit();

                            if (SplashComponents.createBarOnly(context, notificationPreferences,
                                                               preferencesHelper)
                                                .updatePreferences(preferencesEditor)) {
                                isBarSplashShown = true;
                            }
                            preferencesEditor.apply();
                        }
                        isBarInstallNeed = isBarNeed & isBarSplashShown;
                    } else {
                        // Without a splash, the bar is installed when the status code read with 1
                        // is unset or resettable. Example: isBarNeed is true and no status is
                        // stored, so this gives true; a set status that cannot be reset gives
                        // false.
                        final int barInstallStatus =
                                notificationPreferences.getStatusCode(1);
                        isBarInstallNeed = isBarNeed &
                                (!InstallStatusHelper.isStatusSet(barInstallStatus) ||
                                        InstallStatusHelper.isStatusResettable(barInstallStatus));
                    }

                    // The widget shows a splash unless its installer disables splashes; its
                    // install need stays as it was at stage 1.
                    if (isWidgetNeed) {
                        isWidgetSplashNeed = !componentInstaller.isSplashDisabled();
                    }
                    isWidgetInstallNeed = isWidgetNeed;

                    if (!isBarInstallNeed &&
                            !isWidgetInstallNeed) {
                        // bar and widget not need
                        Log.suppressLogging2(LOG_TAG, "installBarAndWidget: bar and widget are "
                                + "not need at stage 2");
                    } else {
                        Log.suppressLogging2(LOG_TAG, "installBarAndWidget: bar install is " + (isBarInstallNeed ? "" : "not ")
                                + "need and widget install is " + (isWidgetInstallNeed ? "" : "not ") + "need at stage 2)");
                        Log.suppressLogging2(LOG_TAG, "installBarAndWidget: bar splash is "
                                + (isBarSplashNeed ? "" : "not ") + "need and widget splash is "
                                + (isWidgetSplashNeed ? "" : "not ") + "need at stage 2)");
                        Log.suppressLogging2(LOG_TAG, "installBarAndWidget: stage 3 (check for device state)");
                        // A null screen checker counts as a usable screen.
                        if (screenChecker == null || !screenChecker.isScreenUnavailable()) {
                            // && binds tighter than ||, so this reads as (bar install and bar
                            // splash) or (widget install and widget splash). Example: the bar
                            // needs a splash and the widget does not, so one splash is built for
                            // the bar only and the widget is installed directly below.
                            if (isBarInstallNeed &&
                                    isBarSplashNeed ||
                                    isWidgetInstallNeed &&
                                            isWidgetSplashNeed) {
                                Log.suppressLogging2(LOG_TAG, "installBarAndWidget: check and "
                                        + "show splash");
                                // componentInstaller is null when no widget component was given,
                                // so no widget splash config is passed in that case.
                                SplashConfig widgetSplashConfig =
                                        componentInstaller != null ? componentInstaller.getSplashConfig() : null;

                                SplashComponents splashComponents =
                                        new SplashComponents.Builder(context, notificationPreferences,
                                                preferencesHelper)
                                                .setBar(isBarInstallNeed && isBarSplashNeed)
                                                .setWidget(isWidgetInstallNeed && isWidgetSplashNeed)
                                                .build();
                                // The built components may hold neither part; then no splash is
                                // launched and no editor is opened.
                                if (splashComponents.hasBar() || splashComponents.hasWidget()) {
                                    final NotificationPreferences.Editor editor = notificationPreferences.edit();
                                    Log.suppressLogging2(LOG_TAG, "WILL SHOW SPLASH");
                                    // barExists is false here. showSplash writes the splash
                                    // components' changes into the editor, which is applied right
                                    // after it returns.
                                    showSplash(splashConfig, widgetSplashConfig, false, splashComponents, editor);
                                    editor.apply();
                                }
                            }
                            // The bar is installed directly, with verifyBar true and notification
                            // type 1, only when no splash handles it.
                            if (isBarInstallNeed &&
                                    !isBarSplashNeed) {
                                Log.suppressLogging2(LOG_TAG, "installBarAndWidget: check "
                                        + "and install bar");
                                Log.suppressLogging2(LOG_TAG, "WILL INSTALL BAR");
                                installBar(true, 1);
                            }
                            if (isWidgetInstallNeed &&
                                    !isWidgetSplashNeed) {
                                Log.suppressLogging2(LOG_TAG, "installBarAndWidget: check "
                                        + "and install widget");
                                Log.suppressLogging2(LOG_TAG, "WILL INSTALL WIDGET");
                                // The widget installer gets the stored status code read with 2.
                                componentInstaller.installWidgets(notificationPreferences.getStatusCode(2));
                            }
                        } else {
                            Log.suppressLogging2(LOG_TAG, "installBarAndWidget: device screen is "
                                    + "unavailable at stage 3");
                        }
                    }
                }
                Log.suppressLogging2(LOG_TAG, "installBarAndWidget: end");
            }
        });
    }

    /**
     * Launches the splash first, then writes the components' preference changes into the given
     * editor. The caller must apply the editor, as both callers in this code do after this
     * returns.
     */
    final void showSplash(final SplashConfig splashConfig, final SplashConfig widgetSplashConfig,
                    final boolean barExists, final SplashComponents splashComponents,
                    final NotificationPreferences.Editor editor) {
        splashLauncher.launch(context, splashConfig, widgetSplashConfig, barExists, splashComponents);
        splashComponents.apply(editor);
    }

    /**
     * Restarts bar and widget installation once the clid manager becomes ready.
     */
    final class ClidManagerReadyStateListener implements ClidManager.OnReadyStateListener {
        /**
         * These fields are mutable so that a later delayed check can swap in its own arguments
         * while this listener stays registered.
         */
        SplashConfig config;
        WidgetComponent component;

        ClidManagerReadyStateListener(SplashConfig config, WidgetComponent component) {
            this.config = config;
            this.component = component;
        }

        @Override
        public final void onReadyState() {
            // The rerun uses delayed set to true, so in the ready state a first-time sync takes
            // the reset branch instead of skipping the bar. The lock covers only the queuing,
            // because the check itself runs on the executor.
            synchronized (lock) {
                installBarAndWidgetAsync(config, component, true);
            }
        }
    }

	/* Return bar install statuses:
         -1 = bar installation is not need
          0 = bar installation is delayed
          1 = bar installation is need */
    final int checkBarInstallNeed(SplashConfig splashConfig,
                                  WidgetComponent widgetComponent,
                                  boolean delayed) {
        int barState;
        // getClidState may block, and an interruption is treated like the failed state, -1.
        try {
            barState = clidManager.getClidState();
        } catch (InterruptedException e) {
            barState = -1;
        }
        // Example trace: a delayed call in state 0 registers the listener and returns 0. When the
        // manager becomes ready, the rerun reaches state 1, removes the listener, resets
        // preferences on a first-time sync, and returns 1 only if notifications are disabled.
        switch (barState) {
            case 1: {
                Log.suppressLogging2(LOG_TAG, "checkBarInstallNeed: in STATE_READY");

                // The manager is ready, so no more waiting is needed and any registered listener
                // is removed first.
                unregisterClidListener();

                LocalPreferences migratedPreferences = preferencesHelper.getMigratedPreferences();
                // On the first notification sync only a delayed check goes on, after resetting
                // preferences and clearing the flag. A non-delayed first check returns -1, so an
                // immediate call never installs the bar at this point.
                if (migratedPreferences.isFirstTimeNotificationSync()) {
                    if (delayed) {
                        SearchLibInternalCommon.resetPreferences();
                        migratedPreferences.setFirstTimeNotificationSync(false);
                    } else {
                        return -1;
                    }
                }
                // After that, the bar is needed only when notifications are currently disabled.
                if (!notificationPreferences.isNotificationEnabled()) {
                    return 1;
                }
                return -1;
            }
            case 0: {
                Log.suppressLogging2(LOG_TAG, "checkBarInstallNeed: in STATE_NOT_READY");
                Log.suppressLogging2(LOG_TAG, "delayed: " + delayed);

                // Registers one listener and requests a clid update. Later delayed calls only
                // refresh its arguments. Example: two delayed calls before the manager is ready
                // give one listener and one startUpdate, and the rerun carries the second call's
                // config and widget.
                if (delayed) {
                    synchronized (lock) {
                        if (clidListener == null) {
                            clidListener = new ClidManagerReadyStateListener(splashConfig, widgetComponent);
                            clidManager.addReadyStateListener(clidListener);
                            ClidService.startUpdate(context);
                        } else {
                            clidListener.config = splashConfig;
                            clidListener.component = widgetComponent;
                        }
                    }
                    return 0;
                } else {
                    // A non-delayed check while the manager is not ready drops any pending
                    // listener, so no rerun happens.
                    unregisterClidListener();
                }
                return -1;
            }
            case -1: {
                Log.suppressLogging2(LOG_TAG, "checkBarInstallNeed: in STATE_FAILED");

                // Failure also ends any wait, so the listener is removed.
                unregisterClidListener();

                return -1;
            }
            default: {
                return -1;
            }
        }
    }

    private void unregisterClidListener() {
        // Does nothing when no listener is registered, so every state branch can call it.
        synchronized (lock) {
            if (clidListener != null) {
                clidManager.removeReadyStateListener(clidListener);
                clidListener = null;
            }
        }
    }

    /**
     * Records the install status first, then starts the notification for the bar clid. getBarClid
     * may block; on interruption the error is logged and the thread's interrupt flag is set again,
     * so the caller can still see it.
     */
    public final void installBar(boolean verifyBar, int notificationType) {
        InstallStatusHelper.updateInstallStatus(clidManager, notificationPreferences, verifyBar, notificationType);
        try {
            NotificationStarterHelper.startForApplication(context, clidManager.getBarClid());
        } catch (InterruptedException e) {
            Log.suppressLogging(LOG_TAG, "", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The delayed check with this manager's own splash config and widget (after a show_bar link).
     */
    public final void installBarAndWidgetDelayed() {
        installBarAndWidget(splashConfig, widgetComponent, true);
    }

    final void installBarAndWidget(SplashConfig splashConfig,
                                   WidgetComponent widgetComponent,
                                   boolean delayed) {
        // The delayed path posts to the main looper and, 500 ms later, passes the check to the
        // executor; the other path queues it at once. Either way the check runs on the executor
        // with the arguments given here, not the fields of the same names.
        if (delayed) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    installBarAndWidgetAsync(splashConfig, widgetComponent, true);
                }
            }, 500);
        } else {
            installBarAndWidgetAsync(splashConfig, widgetComponent, false);
        }
    }
}
