/*
 * Produces the PurchaseController2 chosen by PurchaseModule.selectPurchasePlatform from an in-app
 * purchase toggle and two candidate controllers. The toggle is resolved before the call, while the
 * PurchaseController and NoOpPurchaseController providers are handed over unresolved, leaving it
 * to the selector which one to fetch. Every get call repeats the selection, and a null result is
 * turned into an exception by the not-null check.
 */
package ru.yandex.blackwolf.purchase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.purchase.platform.NoOpPurchaseController;
import ru.yandex.blackwolf.purchase.platform.PurchaseController;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;

public final class PurchasePlatformFactory implements Factory {

    private final Provider<InAppPurchaseToggle> contextProvider;
    private final Provider<PurchaseController> platformProvider;
    private final Provider<NoOpPurchaseController> billingProvider;

    public PurchasePlatformFactory(
            Provider<InAppPurchaseToggle> contextProvider,
            Provider<PurchaseController> platformProvider,
            Provider<NoOpPurchaseController> billingProvider) {
        this.contextProvider = contextProvider;
        this.platformProvider = platformProvider;
        this.billingProvider = billingProvider;
    }

    /**
     * Throws a NullPointerException with the given message when the selector returns null.
     */
    public static PurchaseController2 providePlatform(
            InAppPurchaseToggle context,
            Provider<PurchaseController> platform,
            Provider<NoOpPurchaseController> billing) {
        return Preconditions.checkNotNull(
                PurchaseModule.selectPurchasePlatform(context, platform, billing),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PurchasePlatformFactory newFactory(
            Provider<InAppPurchaseToggle> contextProvider,
            Provider<PurchaseController> platformProvider,
            Provider<NoOpPurchaseController> billingProvider) {
        return new PurchasePlatformFactory(contextProvider, platformProvider, billingProvider);
    }

    /**
     * Only the toggle provider is resolved here; the controller providers pass through untouched.
     */
    public static PurchaseController2 createPlatform(
            Provider<InAppPurchaseToggle> context,
            Provider<PurchaseController> platform,
            Provider<NoOpPurchaseController> billing) {
        return providePlatform(context.get(), platform, billing);
    }

    public PurchaseController2 getPlatform() {
        return createPlatform(contextProvider, platformProvider, billingProvider);
    }

    @Override
    public Object get() {
        return getPlatform();
    }
}
