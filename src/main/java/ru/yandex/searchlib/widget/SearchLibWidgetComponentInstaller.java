/*
 * Adapts CommonWidgetInstaller to the library's component-installer contract for the widget. The
 * notification status entry selected by 2 decides when installing is due and records each result.
 * installWidgets starts a fixed-size request, and WidgetInstallStatusUpdater writes its outcome
 * back. shouldInstall uses a launcher-flag path when the splash is disabled and a status-code path
 * otherwise, and both paths also require that no widget is placed by this app or by another
 * package.
 */
package ru.yandex.searchlib.widget;

import android.content.Context;
import android.content.pm.ResolveInfo;

import ru.yandex.searchlib.ComponentInstaller;
import ru.yandex.searchlib.SplashConfig;
import ru.yandex.searchlib.notification.InstallStatusHelper;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.splash.SplashComponents;
import ru.yandex.searchlib.widget.autoinstall.AppWidgetInstallListener;
import ru.yandex.searchlib.widget.autoinstall.AppWidgetUtils;
import ru.yandex.searchlib.widget.autoinstall.InstallationCheckBackoffs;

class SearchLibWidgetComponentInstaller implements ComponentInstaller {

    private final Context appContext;
    private final CommonWidgetInstaller commonInstaller;
    private final WidgetInfoProvider widgetInfoProvider;
    private final NotificationPreferences notificationPreferences;
    private final SplashConfig splashConfig;
    private final LocalPreferencesHelper preferencesHelper;

    SearchLibWidgetComponentInstaller(final Context context,
                                      final CommonWidgetInstaller commonWidgetInstaller,
                                      final WidgetInfoProvider widgetInfoProvider,
                                      final SplashConfig splashConfig,
                                      final NotificationPreferences notificationPreferences,
                                      final LocalPreferencesHelper preferencesHelper) {
        this.appContext = context.getApplicationContext();
        this.commonInstaller = commonWidgetInstaller;
        this.widgetInfoProvider = widgetInfoProvider;
        this.splashConfig = splashConfig;
        this.notificationPreferences = notificationPreferences;
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void installWidgets(final int widgetInstallSource) {
        // The listener records the result against widgetInstallSource. The minimum cell sizes are
        // passed as both minimum and maximum, so the request asks for one fixed size, with
        // addToHomeScreen false, showToast true and a counting backoff.
        final AppWidgetInstallListener listener = new WidgetInstallStatusUpdater(notificationPreferences, widgetInstallSource);
        commonInstaller.installWidget(
                widgetInfoProvider.getMinWidthCells(appContext),
                widgetInfoProvider.getMinHeightCells(appContext),
                widgetInfoProvider.getMinWidthCells(appContext),
                widgetInfoProvider.getMinHeightCells(appContext),
                false,
                true,
                InstallationCheckBackoffs.createCountingBackoff(),
                listener);
    }

    @Override
    public boolean isInstallAvailable() {
        // Calling this also reports availability for the current launcher and sets its reported
        // flag, which shouldInstall reads next.
        return commonInstaller.checkInstallAvailability();
    }

    @Override
    public boolean shouldInstall() {
        final boolean check;
        // With the splash disabled, reinstall is only considered when clearing the reported flag
        // for the current default launcher finds it set (isInstallAvailable sets it).
        if (isSplashDisabled()) {
            boolean needReinstall = false;
            if (splashConfig != null) {
                final ResolveInfo launcher = AppWidgetUtils.getDefaultLauncher(appContext);
                final String currentLauncherPackage = launcher != null ? launcher.activityInfo.packageName : null;
                final LocalPreferences localPreferences = preferencesHelper.getMigratedPreferences();
                // Reading and resetting here make repeated calls differ: after
                // checkInstallAvailability sets the flag for a launcher, the first call reads true
                // and resets it, and a second call reads false until availability is reported
                // again.
                needReinstall = localPreferences.isWidgetInstallAvailabilityReported(currentLauncherPackage);
                localPreferences.setWidgetInstallAvailabilityReported(currentLauncherPackage, false);
            }
            if (needReinstall) {
                final NotificationPreferences.Editor editor = notificationPreferences.edit();
                // Even with the flag set, the final answer comes from the widget-only splash
                // components, which write their changes through this editor; the editor is applied
                // right after.
                needReinstall = SplashComponents.createWidgetOnly(appContext, notificationPreferences, preferencesHelper)
                        .updatePreferences(editor);
                editor.apply();
            }
            check = needReinstall;
        } else {
            // In this path, installing is due when the widget status is not pending, or when it
            // needs a retry.
            final int widgetStatusCode = notificationPreferences.getStatusCode(2);
            check = !InstallStatusHelper.isPending(widgetStatusCode) || InstallStatusHelper.isRetryNeeded(widgetStatusCode);
        }
        // The installed checks run only when the first condition holds. The external check probes
        // every installed package, and it runs only when the own check finds nothing.
        return check && !commonInstaller.isWidgetInstalled() && !commonInstaller.isWidgetInstalledExternally();
    }

    @Override
    public boolean isSplashDisabled() {
        // Any splash mode other than 0 counts as disabled; a null config never does.
        return splashConfig != null && splashConfig.getSplashMode() != 0;
    }

    @Override
    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    /**
     * Maps an install result onto the status entry. Result 0 stores the install source as the
     * status. Result 1 sets 5 only while the status is pending or awaiting a retry. Results 2 and
     * 3 set 6. Result 4 stamps the splash time and resets the status to 0 only while it is
     * pending. Other codes change nothing, and the editor is applied in every case.
     */
    static class WidgetInstallStatusUpdater implements AppWidgetInstallListener {

        private final NotificationPreferences preferences;
        private final int defaultSource;

        WidgetInstallStatusUpdater(final NotificationPreferences preferences, final int defaultSource) {
            this.preferences = preferences;
            this.defaultSource = defaultSource;
        }

        @Override
        public void onInstallResult(final String providerPackage, final String providerClass,
                                    final int result, final int[] addedWidgetIds, final boolean replacing) {
            final int installSource = defaultSource;
            final NotificationPreferences prefs = preferences;
            final NotificationPreferences.Editor editor = prefs.edit();
            switch (result) {
                case 0:
                    editor.setStatusCode(2, installSource);
                    break;
                case 1:
                    // Already installed: update the status only if it is still open.
                    final int widgetStatusCode = prefs.getStatusCode(2);
                    if (InstallStatusHelper.isPending(widgetStatusCode)
                            || InstallStatusHelper.isRetryNeeded(widgetStatusCode)) {
                        editor.setStatusCode(2, 5);
                    }
                    break;
                case 2:
                case 3:
                    editor.setStatusCode(2, 6);
                    break;
                case 4:
                    if (InstallStatusHelper.isPending(prefs.getStatusCode(2))) {
                        editor
                                .setSplashScreenTimeNow(2)
                                .setStatusCode(2, 0);
                    }
                    break;
                default:
                    break;
            }
            editor.apply();
        }
    }
}
