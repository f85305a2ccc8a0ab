/*
 * Gives a PurchaseAction its StoreClient by writing the storePlatform field directly, replacing
 * any earlier value.
 */
package ru.yandex.blackwolf.purchase.action;

import ru.yandex.blackwolf.purchase.platform.StoreClient;

public final class PurchaseActionBinder {
    public static void setPlatform(PurchaseAction target, StoreClient storePlatform) {
        target.storePlatform = storePlatform;
    }
}
