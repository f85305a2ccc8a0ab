/*
 * Static lookups for store naming: one fixed constant, and a default read from PackageNameHolder
 * on every call.
 */
package ru.yandex.blackwolf.purchase.network;

public final class StoreNames {
    private static final String storeName = "GOOGLE_PLAY";

    public static final String getStoreName() {
        return storeName;
    }

    public static final String getDefaultStoreName() {
        return PackageNameHolder.INSTANCE.getPackageName();
    }
}
