/*
 * Injects the purchase toggle by writing it straight into the view's inAppPurchaseToggle field.
 */
package ru.yandex.blackwolf.ads;

import ru.yandex.blackwolf.features.InAppPurchaseToggle;

public final class DiskAdViewBinder {

    public static void bindSettings(DiskAdView view, InAppPurchaseToggle toggle) {
        view.inAppPurchaseToggle = toggle;
    }
}
