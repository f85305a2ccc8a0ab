package ru.yandex.blackwolf.utils;

import android.content.ComponentName;
import android.content.pm.PackageManager;

/**
 * Switches the app's own manifest components on, without killing the app.
 */
public class TaskRunner {
    private final PackageManager packageManager;

    public TaskRunner(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public void enable(ComponentName component) {
        packageManager.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
