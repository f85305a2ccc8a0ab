/*
 * Dagger factory that turns a PurchaseMessagePresenter into a PurchaseMessages through
 * RouterUtils.asPurchaseMessages. The instance methods resolve the stored provider and pass its
 * value to the static providePurchase overloads, the second of which performs the conversion and
 * the null check.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter;
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages;

public final class PurchaseProviderFactory implements Factory {
    private final Provider<PurchaseMessagePresenter> purchaseProvider;

    public PurchaseProviderFactory(Provider<PurchaseMessagePresenter> provider) {
        this.purchaseProvider = provider;
    }

    /**
     * Resolves the presenter at call time and delegates, so the provider is not touched until a
     * value is requested.
     */
    public static PurchaseMessages providePurchase(Provider<PurchaseMessagePresenter> provider) {
        return providePurchase(provider.get());
    }

    public static PurchaseMessages providePurchase(PurchaseMessagePresenter purchaseMessagePresenter) {
        // A null result from RouterUtils.asPurchaseMessages throws a NullPointerException here, so
        // injection never receives null.
        return Preconditions.checkNotNull(RouterUtils.asPurchaseMessages(purchaseMessagePresenter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PurchaseProviderFactory create(Provider<PurchaseMessagePresenter> provider) {
        return new PurchaseProviderFactory(provider);
    }

    /**
     * Each call resolves the presenter provider again and converts it; this factory caches
     * nothing.
     */
    public PurchaseMessages provide() {
        return providePurchase(this.purchaseProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
