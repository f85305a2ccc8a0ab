/*
 * Singleton that decides whether autoupload may run by asking DiskServicesAnalyzer. The result is
 * true only when the analyzer reports not enabled and its current service has this app's package
 * name. When the analyzer is enabled, the result is false. The DebugFlags.LOGGING branch only
 * writes log lines and does not change the result.
 */
package ru.yandex.blackwolf.autoupload;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;

@Singleton
public class AutouploadDecider {
    private final DiskServicesAnalyzer storageState;
    private final String packageName;

    @Inject
    public AutouploadDecider(Context context, DiskServicesAnalyzer storageState) {
        this.storageState = storageState;
        packageName = context.getPackageName();
    }

    private boolean shouldAutoupload() {
        boolean fromOldYDisk = false;

        boolean enabled = storageState.isEnabled();
        if (!enabled) {
            // Reached only when the analyzer is not enabled, so the current service is never
            // queried in the enabled case. equals is called on the service's package name, so that
            // value must not be null here.
            if (storageState.getCurrentService().getPackageName().equals(packageName)) {
                fromOldYDisk = true;
            }
        }

        if (DebugFlags.LOGGING) {
            if (enabled) {
                AppLog.verbose("AutouploadDecider", "isPhotoAutouploadEnabled: founded old disk!");
            } else {
                AppLog.verbose("AutouploadDecider", "isPhotoAutouploadEnabled: old disk not installed");
            }

            AppLog.verbose("AutouploadDecider", "isPhotoAutouploadEnabled: shouldAutpupload = " + fromOldYDisk);
        }
        return fromOldYDisk;
    }

    /**
     * Recomputed on every call with nothing cached, so callers always see the analyzer's current
     * state.
     */
    public boolean isAutouploadEnabled() {
        return shouldAutoupload();
    }

}
