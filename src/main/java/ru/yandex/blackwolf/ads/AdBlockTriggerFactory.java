/*
 * Dagger factory that creates FeedAdsManager objects. It stores five providers, and each getBlock
 * or get call resolves them all through newInstance. It passes the AdBlockBuilder, AdSettings,
 * EventSink, UserSettings and PurchaseController2 instances, in that order, to a new manager.
 */
package ru.yandex.blackwolf.ads;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.AdSettings;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.settings.UserSettings;

public final class AdBlockTriggerFactory implements dagger.internal.Factory {

    private final Provider<AdBlockBuilder> contentsProvider;

    private final Provider<AdSettings> toggleProvider;

    /**
     * Holds the EventSink provider, the one dependency this factory has beyond the four used by
     * AdBlockFactory.
     */
    private final Provider<EventSink> stateProvider;

    private final Provider<UserSettings> settingsProvider;

    private final Provider<PurchaseController2> purchaseProvider;

    public AdBlockTriggerFactory(Provider<AdBlockBuilder> contentsProvider,
                                 Provider<AdSettings> toggleProvider,
                                 Provider<EventSink> stateProvider,
                                 Provider<UserSettings> settingsProvider,
                                 Provider<PurchaseController2> purchaseProvider) {
        this.contentsProvider = contentsProvider;
        this.toggleProvider = toggleProvider;
        this.stateProvider = stateProvider;
        this.settingsProvider = settingsProvider;
        this.purchaseProvider = purchaseProvider;
    }

    /**
     * Resolves every provider on each call, so managers share instances only where the bindings
     * themselves return shared objects; the argument order must match the FeedAdsManager
     * constructor.
     */
    public static FeedAdsManager newInstance(Provider<AdBlockBuilder> contentsProvider,
            Provider<AdSettings> toggleProvider,
            Provider<EventSink> stateProvider,
            Provider<UserSettings> settingsProvider,
            Provider<PurchaseController2> purchaseProvider
    ) {
        return new FeedAdsManager(contentsProvider.get(),
                toggleProvider.get(),
                stateProvider.get(),
                settingsProvider.get(),
                purchaseProvider.get()
        );
    }

    /**
     * Only wraps the providers; nothing is resolved until a manager is requested.
     */
    public static AdBlockTriggerFactory create(Provider<AdBlockBuilder> contentsProvider,
                                 Provider<AdSettings> toggleProvider,
                                 Provider<EventSink> stateProvider,
                                 Provider<UserSettings> settingsProvider,
                                 Provider<PurchaseController2> purchaseProvider
    ) {
        return new AdBlockTriggerFactory(contentsProvider,
                toggleProvider,
                stateProvider,
                settingsProvider,
                purchaseProvider
        );
    }

    public FeedAdsManager getBlock() {
        return newInstance(contentsProvider, toggleProvider, stateProvider, settingsProvider, purchaseProvider);
    }

    /**
     * Untyped Factory entry point; returns a new FeedAdsManager each time through getBlock.
     */
    @Override
    public Object get() {
        return getBlock();
    }
}
