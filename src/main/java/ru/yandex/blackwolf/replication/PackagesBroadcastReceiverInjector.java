/*
 * Sets the analyzer field of a PackagesBroadcastReceiver directly, which works because the field
 * is package-private.
 */
package ru.yandex.blackwolf.replication;

import ru.yandex.blackwolf.app.DiskServicesAnalyzer;

public final class PackagesBroadcastReceiverInjector {
    public static void injectNeighbors(PackagesBroadcastReceiver instance,
                                       DiskServicesAnalyzer neighbors) {
        instance.neighbors = neighbors;
    }
}
