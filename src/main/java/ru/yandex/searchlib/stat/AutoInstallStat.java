/*
 * Turns widget auto-install outcomes and launcher support checks into analytics events. Each
 * parameter map comes from the shared logger, so the common place and version keys are appended
 * when the event is reported.
 */
package ru.yandex.searchlib.stat;

import android.os.Build;
import android.text.TextUtils;

public class AutoInstallStat {
    private final MetricaLogger logger;

    public AutoInstallStat(MetricaLogger logger) {
        this.logger = logger;
    }

    public void reportInstallResult(String widgetProviderClassName, int autoInstall, int manualInstall) {
        // The three arguments are stored unchanged under widget_class, mode and result, in that
        // order; the two ints are neither mapped nor range-checked.
        ParamsBuilder params = logger.newParams(3)
                .put("widget_class", widgetProviderClassName)
                .put("mode", autoInstall)
                .put("result", manualInstall);
        logger.reportEvent("searchlib_widget_install_result", params);
    }

    public void reportInstallAvailability(String launcherPackageName, boolean launcherSupported) {
        ParamsBuilder params = logger.newParams(5)
                .put("vendor", Build.MANUFACTURER)
                .put("device", Build.MODEL)
                .put("android_version", Build.VERSION.RELEASE)
                .putIf("default_launcher", launcherPackageName, !TextUtils.isEmpty(launcherPackageName))
                .put("install_available", launcherSupported);
        logger.reportEvent("searchlib_widget_install_availability", params);
    }
}
