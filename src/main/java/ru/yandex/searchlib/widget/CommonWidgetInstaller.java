/*
 * Asks the launcher to add a widget for one provider class and sends the outcome to statistics, an
 * optional toast and the caller's listener. It also answers whether the widget can be installed or
 * is already installed. installWidget builds a listener chain and hands it to
 * AppWidgetUtils.requestInstall. checkInstallAvailability reports availability once per
 * default-launcher package, using local preferences to remember what was reported. The installed
 * checks delegate to InstalledWidgetsChecker with the provider's canonical class name.
 */
package ru.yandex.searchlib.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.stat.AutoInstallStat;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.ApplicationUtils;
import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.autoinstall.AppWidgetInstallListener;
import ru.yandex.searchlib.widget.autoinstall.AppWidgetInstaller;
import ru.yandex.searchlib.widget.autoinstall.AppWidgetUtils;
import ru.yandex.searchlib.widget.autoinstall.InstallationCheckBackoff;

public class CommonWidgetInstaller {

    private static final String LOG_TAG = "[SL:CommonWidgetInstaller]";

    private final Context appContext;
    private final AutoInstallStat installStat;
    private final Class<?> widgetClass;
    private final LocalPreferencesHelper preferencesHelper;
    private final InstalledWidgetsChecker widgetsChecker;
    private final MetricaLogger metricaLogger;

    public CommonWidgetInstaller(final Context context, final Class<? extends AppWidgetProvider> widgetClass,
                                 final LocalPreferencesHelper preferencesHelper, final MetricaLogger metricaLogger) {
        // Only the application context is kept, and it is shared with the widgets checker.
        this.appContext = context.getApplicationContext();
        this.widgetClass = widgetClass;
        this.preferencesHelper = preferencesHelper;
        this.installStat = new AutoInstallStat(metricaLogger);
        this.metricaLogger = metricaLogger;
        this.widgetsChecker = new InstalledWidgetsChecker(appContext);
    }

    public void installWidget(final int minWidth, final int minHeight,
                              final int maxWidth, final int maxHeight,
                              final boolean addToHomeScreen, final boolean showToast,
                              final InstallationCheckBackoff checkBackoff,
                              final AppWidgetInstallListener userListener) {
        final WidgetInstallToast toast = new WidgetInstallToast(appContext);
        // Results are always logged with install source 0, whatever source the caller tracks
        // elsewhere.
        final WidgetInstallLogger logger = new WidgetInstallLogger(this.installStat, 0);
        // Listeners run in this order: statistics, toast, then the caller's listener. A null toast
        // or a null userListener is skipped by the chain.
        final AppWidgetInstallListenerChain callback = new AppWidgetInstallListenerChain(
                logger,
                showToast ? toast : null,
                userListener);
        // The minimum sizes are forwarded unchanged, and the provider is named by this app's
        // package and the class's canonical name.
        final int realMinWidth = minWidth;
        final int realMinHeight = minHeight;
        AppWidgetUtils.requestInstall(
                appContext,
                appContext.getPackageName(),
                widgetClass.getCanonicalName(),
                0,
                0,
                0,
                realMinWidth,
                realMinHeight,
                maxWidth,
                maxHeight,
                addToHomeScreen,
                callback,
                checkBackoff);
    }

    /**
     * Reporting and the return value are independent: the availability report is sent even when
     * this method returns false. When no default launcher resolves, the launcher package is null,
     * and null is passed to the preferences calls as is.
     */
    public boolean checkInstallAvailability() {
        final AppWidgetInstaller installer = AppWidgetUtils.getInstaller(appContext);
        final ResolveInfo resolveInfo = AppWidgetUtils.getDefaultLauncher(appContext);
        final String launcherPackage = (resolveInfo != null) ? resolveInfo.activityInfo.packageName : null;
        final LocalPreferences localPreferences = preferencesHelper.getMigratedPreferences();
        if (!localPreferences.isWidgetInstallAvailabilityReported(launcherPackage)) {
            Log.d(LOG_TAG, "reportWidgetInstallAvailability");
            // The flag is set before the report, so each launcher is reported once until something
            // clears the flag; SearchLibWidgetComponentInstaller.shouldInstall clears it.
            localPreferences.setWidgetInstallAvailabilityReported(launcherPackage, true);
            installStat.reportInstallAvailability(launcherPackage, installer != null);
        }
        // Installing needs both a launcher installer and the widget component enabled in this app.
        return installer != null
                && ApplicationUtils.isComponentEnabled(appContext, widgetClass);
    }

    /**
     * True when this app's own provider has at least one widget id.
     */
    public boolean isWidgetInstalled() {
        return widgetsChecker.hasOwnWidget(widgetClass.getCanonicalName());
    }

    /**
     * Looks for other installed packages that declare a receiver with the same class name and
     * report placed widgets.
     */
    public boolean isWidgetInstalledExternally() {
        return widgetsChecker.hasExternalWidget(metricaLogger, widgetClass.getCanonicalName());
    }

    /**
     * Forwards each result to statistics with the fixed source it was built with; the package,
     * widget ids and replacing flag are not reported.
     */
    static class WidgetInstallLogger implements AppWidgetInstallListener {

        private final AutoInstallStat statistics;
        private final int installSource;

        WidgetInstallLogger(final AutoInstallStat statistics, final int installSource) {
            this.statistics = statistics;
            this.installSource = installSource;
        }

        @Override
        public void onInstallResult(final String providerPackage, final String providerClass, final int result,
                                    final int[] addedWidgetIds, final boolean replacing) {

            statistics.reportInstallResult(providerClass, installSource, result);
        }
    }

    static class WidgetInstallToast implements AppWidgetInstallListener {

        private final Context appContext;

        WidgetInstallToast(final Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void onInstallResult(final String providerPackage, final String providerName,
                                    final int result, final int[] addedWidgetIds, final boolean replacing) {
            // Replacing results show no toast. Results 0 to 3 each map to one message, and any
            // other code shows nothing.
            if (replacing) {
                return;
            }

            final int message;
            switch (result) {
                case 0:
                    message = R.string.searchlib_widget_install_result_successful;
                    break;
                case 1:
                    message = R.string.searchlib_widget_install_result_already_installed;
                    break;
                case 2:
                    message = R.string.searchlib_widget_install_result_unavailable;
                    break;
                case 3:
                    message = R.string.searchlib_widget_install_result_failed;
                    break;
                default:
                    return;
            }
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
        }
    }

    static class AppWidgetInstallListenerChain implements AppWidgetInstallListener {

        private final Collection<AppWidgetInstallListener> listeners;

        /**
         * A null or empty listener array gives an empty list. Otherwise the array is wrapped as it
         * is, so null entries remain and are skipped when results are dispatched.
         */
        AppWidgetInstallListenerChain(final AppWidgetInstallListener... listeners) {
            this.listeners = !ArrayUtils.isEmpty(listeners)
                    ? Arrays.asList(listeners)
                    : Collections.<AppWidgetInstallListener>emptyList();
        }

        @Override
        public void onInstallResult(final String providerPackage, final String providerName,
                                    final int result, final int[] addedWidgetIds, final boolean replacing) {
            for (AppWidgetInstallListener listener : listeners) {
                if (listener != null) {
                    listener.onInstallResult(providerPackage, providerName, result, addedWidgetIds, replacing);
                }
            }
        }
    }
}
