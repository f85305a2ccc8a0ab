/*
 * Builds an OfflineSyncAdapter on each create call. It takes the context, event registrar, request
 * listener and credentials manager from their providers at that moment, and the caller supplies
 * only autoInitialize.
 */
package com.yandex.disk.syns;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public class OfflineSyncAdapterFactory {

    private final Provider<CredentialsManager> credentialsManagerProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the EventRegistrar that is passed on as the adapter's listener registry.
     */
    private final Provider<EventRegistrar> syncServiceProvider;
    private final Provider<RequestListener> serviceProvider;

    @Inject
    public OfflineSyncAdapterFactory(
            Provider<Context> contextProvider,
            Provider<EventRegistrar> syncServiceProvider,
            Provider<RequestListener> serviceProvider,
            Provider<CredentialsManager> credentialsManagerProvider) {
        this.contextProvider = contextProvider;
        this.syncServiceProvider = syncServiceProvider;
        this.serviceProvider = serviceProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
    }

    /**
     * Each call returns a new adapter, so a caller that needs one shared instance must keep it
     * itself.
     */
    public OfflineSyncAdapter create(boolean autoInitialize) {
        return new OfflineSyncAdapter(contextProvider.get(), syncServiceProvider.get(), serviceProvider.get(),
                credentialsManagerProvider.get(), autoInitialize);
    }

}
