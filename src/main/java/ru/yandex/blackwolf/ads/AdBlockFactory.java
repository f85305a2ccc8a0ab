/*
 * Dagger factory that produces AdsPresenter objects. Unlike the builder factory, newInstance calls
 * get on each of its four providers at call time. It passes the resolved AdBlockBuilder,
 * AdSettings, UserSettings and PurchaseController2 to the presenter's constructor.
 */
package ru.yandex.blackwolf.ads;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.AdSettings;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.settings.UserSettings;

public final class AdBlockFactory implements dagger.internal.Factory {

    private final Provider<AdBlockBuilder> contentsProvider;

    private final Provider<AdSettings> toggleProvider;

    private final Provider<UserSettings> settingsProvider;

    private final Provider<PurchaseController2> purchaseProvider;

    public AdBlockFactory(Provider<AdBlockBuilder> contentsProvider,
                          Provider<AdSettings> toggleProvider,
                          Provider<UserSettings> settingsProvider,
                          Provider<PurchaseController2> purchaseProvider) {
        this.contentsProvider = contentsProvider;
        this.toggleProvider = toggleProvider;
        this.settingsProvider = settingsProvider;
        this.purchaseProvider = purchaseProvider;
    }

    /**
     * Each call resolves all four providers anew, so every presenter is built from whatever
     * instances the bindings yield at that moment; a provider that throws stops construction.
     */
    public static AdsPresenter newInstance(Provider<AdBlockBuilder> provider,
                                                   Provider<AdSettings> toggleProvider,
                                                   Provider<UserSettings> settingsProvider,
                                                   Provider<PurchaseController2> purchaseProvider
    ) {
        return new AdsPresenter(provider.get(),
                toggleProvider.get(),
                settingsProvider.get(),
                purchaseProvider.get()
        );
    }

    public static AdBlockFactory create(Provider<AdBlockBuilder> provider,
                                                Provider<AdSettings> toggleProvider,
                                                Provider<UserSettings> settingsProvider,
                                                Provider<PurchaseController2> purchaseProvider
    ) {
        return new AdBlockFactory(provider,
                toggleProvider,
                settingsProvider,
                purchaseProvider
        );
    }

    /**
     * Builds a new AdsPresenter on every call from the stored providers.
     */
    public AdsPresenter getAdBlock() {
        return newInstance(contentsProvider, toggleProvider, settingsProvider, purchaseProvider);
    }

    /**
     * Untyped Factory entry point; the returned Object is always an AdsPresenter from getAdBlock.
     */
    @Override
    public Object get() {
        return getAdBlock();
    }
}
