/*
 * Dagger factory that builds a new Storage on every get() from eleven providers. They supply the
 * context, DiskDatabase, DownloadQueueManager, SettingsManager, CredentialsManager, a
 * Storage.StateListener, RequestListener, StorageList, Diagnostics, DeveloperSettings and
 * AnalyticsAgent. Each provider is resolved at that moment and passed straight to the Storage
 * constructor in the same order. Nothing is cached here, so two get() calls give two Storage
 * objects, each built from whatever the providers return at that time.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public final class StorageFactory2 implements Factory {
/**
 * Each provider's get() runs once per call, left to right. Its value is matched by position to the
 * Storage constructor: context first, AnalyticsAgent last.
 */
public static Storage provideStorage(Provider<Context> contextProvider, Provider<DiskDatabase> providerProvider, Provider<DownloadQueueManager> downloadProvider, Provider<SettingsManager> settingsProvider, Provider<CredentialsManager> credentialsProvider, Provider<Storage.StateListener> storageCallbackProvider, Provider<RequestListener> serviceProvider, Provider<StorageList> observerProvider, Provider<Diagnostics> utilProvider, Provider<DeveloperSettings> settingsHolderProvider, Provider<AnalyticsAgent> statsProvider){ return new Storage(contextProvider.get(), providerProvider.get(), downloadProvider.get(), settingsProvider.get(), credentialsProvider.get(), storageCallbackProvider.get(), serviceProvider.get(), observerProvider.get(), utilProvider.get(), settingsHolderProvider.get(), statsProvider.get()); }
private final Provider<Context> contextProvider;
private final Provider<DiskDatabase> providerProvider;
private final Provider<DownloadQueueManager> downloadProvider;
private final Provider<SettingsManager> settingsProvider;
private final Provider<CredentialsManager> credentialsProvider;
private final Provider<Storage.StateListener> storageCallbackProvider;
private final Provider<RequestListener> serviceProvider;
/**
 * Kept as a provider, so which StorageList Storage receives is decided only when get() runs.
 */
private final Provider<StorageList> observerProvider;
private final Provider<Diagnostics> utilProvider;
private final Provider<DeveloperSettings> settingsHolderProvider;
private final Provider<AnalyticsAgent> statsProvider;

/**
 * Only stores the eleven providers. Nothing is resolved until get().
 */
public StorageFactory2(Provider<Context> contextProvider, Provider<DiskDatabase> providerProvider, Provider<DownloadQueueManager> downloadProvider, Provider<SettingsManager> settingsProvider, Provider<CredentialsManager> credentialsProvider, Provider<Storage.StateListener> storageCallbackProvider, Provider<RequestListener> serviceProvider, Provider<StorageList> observerProvider, Provider<Diagnostics> utilProvider, Provider<DeveloperSettings> settingsHolderProvider, Provider<AnalyticsAgent> statsProvider){
       this.contextProvider=contextProvider;
       this.providerProvider=providerProvider;
       this.downloadProvider=downloadProvider;
       this.settingsProvider=settingsProvider;
       this.credentialsProvider=credentialsProvider;
       this.storageCallbackProvider=storageCallbackProvider;
       this.serviceProvider=serviceProvider;
       this.observerProvider=observerProvider;
       this.utilProvider=utilProvider;
       this.settingsHolderProvider=settingsHolderProvider;
       this.statsProvider=statsProvider;
}

/**
 * Same as the constructor; exposed as a static creator for generated component code.
 */
public static StorageFactory2 create(Provider<Context> contextProvider, Provider<DiskDatabase> providerProvider, Provider<DownloadQueueManager> downloadProvider, Provider<SettingsManager> settingsProvider, Provider<CredentialsManager> credentialsProvider, Provider<Storage.StateListener> storageCallbackProvider, Provider<RequestListener> serviceProvider, Provider<StorageList> observerProvider, Provider<Diagnostics> utilProvider, Provider<DeveloperSettings> settingsHolderProvider, Provider<AnalyticsAgent> statsProvider) {
return new StorageFactory2(contextProvider, providerProvider, downloadProvider, settingsProvider, credentialsProvider, storageCallbackProvider, serviceProvider, observerProvider, utilProvider, settingsHolderProvider, statsProvider);
}

public Storage getStorage(){
// Passes the fields in the same order in which the constructor stored them.
return provideStorage(contextProvider, providerProvider, downloadProvider, settingsProvider, credentialsProvider, storageCallbackProvider, serviceProvider, observerProvider, utilProvider, settingsHolderProvider, statsProvider);
}

@Override
public Object get(){
// Untyped Factory entry point; returns the same result as getStorage.
return getStorage();
}
}
