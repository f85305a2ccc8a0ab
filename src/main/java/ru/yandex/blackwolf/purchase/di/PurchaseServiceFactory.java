/*
 * Produces the PurchaseFlow2 built by PurchaseModule.createPurchaseService from a Google Play
 * store platform, a REST API client, a Labeled and a ValueListener. All four providers are
 * resolved before the module is called, in the order platform, api, labeled, listener. Each get
 * call creates the service anew, and a null result from the module raises an exception instead of
 * being returned.
 */
package ru.yandex.blackwolf.purchase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.api.RestApiClient;
import ru.yandex.blackwolf.purchase.PurchaseFlow2;
import ru.yandex.blackwolf.purchase.platform.GooglePlayStore;
import ru.yandex.blackwolf.util.Labeled;
import ru.yandex.blackwolf.util.ValueListener;

public final class PurchaseServiceFactory implements Factory {

    private final Provider<GooglePlayStore> platformProvider;
    private final Provider<RestApiClient> apiProvider;
    private final Provider<Labeled> labeledProvider;
    private final Provider<ValueListener> valueListenerProvider;

    public PurchaseServiceFactory(
            Provider<GooglePlayStore> platformProvider,
            Provider<RestApiClient> apiProvider,
            Provider<Labeled> labeledProvider,
            Provider<ValueListener> valueListenerProvider) {

        this.platformProvider = platformProvider;

        this.apiProvider = apiProvider;

        this.labeledProvider = labeledProvider;

        this.valueListenerProvider = valueListenerProvider;
    }


    /**
     * The not-null check throws a NullPointerException with the given message when the module
     * returns null.
     */
    public static PurchaseFlow2 provideService(
            GooglePlayStore platform, RestApiClient api, Labeled labeled, ValueListener valueListener) {
        return Preconditions.checkNotNull(
                PurchaseModule.createPurchaseService(platform, api, labeled, valueListener),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PurchaseServiceFactory newFactory(
            Provider<GooglePlayStore> platform,
            Provider<RestApiClient> api,
            Provider<Labeled> labeled,
            Provider<ValueListener> valueListener) {
        return new PurchaseServiceFactory(platform, api, labeled, valueListener);
    }

    public static PurchaseFlow2 createService(
            Provider<GooglePlayStore> platform,
            Provider<RestApiClient> api,
            Provider<Labeled> labeled,
            Provider<ValueListener> valueListener) {
        return provideService(platform.get(), api.get(), labeled.get(), valueListener.get());
    }


    /**
     * Resolves the stored providers on every call, so this factory caches nothing.
     */
    public PurchaseFlow2 getService() {
        return createService(platformProvider, apiProvider, labeledProvider, valueListenerProvider);
    }

    @Override
    public Object get() {
        return getService();
    }
}
