/*
 * Reports whether the app's YaDiskContentProvider component is enabled by reading its enabled
 * setting from the PackageManager. The component name is the package name plus
 * ".YaDiskContentProvider".
 */
package ru.yandex.blackwolf.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;

public class ProviderEnabledChecker {
    private final Context context;
    private final PackageManager packageManager;

    @Inject
    public ProviderEnabledChecker(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    private ComponentName getProviderComponent() {
        String className = "YaDiskContentProvider";
        return new ComponentName(
                context,
                context.getPackageName() + "." + className);
    }

    public boolean isProviderEnabled() {
        int state = packageManager.getComponentEnabledSetting(getProviderComponent());
        // DEFAULT counts as enabled without consulting the manifest, and every other state returns
        // false.
        return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }
}
