/*
 * Builds a PhotoSyncAdapter on each create call from four providers resolved at that moment.
 * autoInitialize is passed through from the caller.
 */
package com.yandex.disk.syns;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public class PhotoSyncAdapterFactory {

    private final Provider<CredentialsManager> credentialsManagerProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the EventRegistrar that becomes the adapter's listener registry.
     */
    private final Provider<EventRegistrar> settingsProvider;
    private final Provider<RequestListener> serviceProvider;

    @Inject
    public PhotoSyncAdapterFactory(
            Provider<Context> contextProvider,
            Provider<EventRegistrar> settingsProvider,
            Provider<RequestListener> serviceProvider,
            Provider<CredentialsManager> credentialsManagerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
    }

    /**
     * PhotoSyncService calls this with false. Each call gives a new adapter.
     */
    public PhotoSyncAdapter create(boolean autoInitialize) {
        return new PhotoSyncAdapter(contextProvider.get(), settingsProvider.get(), serviceProvider.get(),
                credentialsManagerProvider.get(), autoInitialize);
    }

}
