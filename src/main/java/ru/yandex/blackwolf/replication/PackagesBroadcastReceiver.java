/*
 * Keeps the analyzer's list of neighbour disk services current as packages come and go. On each
 * broadcast it looks up the component through the application's injector and injects the analyzer.
 * It then invalidates the analyzer when a removed package was one of the listed services, or when
 * the install announcement sent by FirstStartSettingsSync arrives.
 */
package ru.yandex.blackwolf.replication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BooleanSource;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.app.DiskServiceInfo;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.app.InjectorHolder;

public class PackagesBroadcastReceiver extends BroadcastReceiver {
    /**
     * Filled by component.inject during onReceive; it is null before that point, so isNeighbor
     * must only run afterwards.
     */
    @Inject
    DiskServicesAnalyzer neighbors;

    private boolean isNeighbor(String name) {
        for (DiskServiceInfo neighbor : neighbors.getServices()) {
            if (name.equals(neighbor.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        if (DebugFlags.LOGGING) {
            AppLog.verbose("PackagesBroadcastRec", "onReceive: action = " + intent.getAction());
        }
        final String action = intent.getAction();
        final ComponentLocator injector = InjectorHolder.getInjector(context);
        // Without an injector the broadcast is dropped, and it is only logged when logging is
        // enabled.
        if (injector == null) {
            if (DebugFlags.LOGGING) {
                AppLog.error("PackagesBroadcastRec", "Component service is null");
            }
            return;
        }
        final PackagesReceiverComponent component = injector.getComponent(PackagesReceiverComponent.class);
        if (component.isEnabled()) {
            return;
        }
        component.inject(this);
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // data string has the form "package:<name>"
            final String packageName = intent.getDataString().split(":")[1];
            // Packages that were not listed are ignored, so unrelated uninstalls leave the
            // analyzer as it is.
            if (isNeighbor(packageName)) {
                neighbors.invalidate();
            }
        } else if (action.equals("ru.yandex.blackwolf.DISK_PACKAGE_INSTALLED")) {
            neighbors.invalidate();
        }
    }

    public interface PackagesReceiverComponent extends BooleanSource {
        void inject(PackagesBroadcastReceiver receiver);
    }
}
