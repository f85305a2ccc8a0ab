/*
 * Builds DocumentsTreeManager instances for injection, taking a Context, ContentResolver,
 * StorageList and SharedPreferences from providers.
 */
package ru.yandex.blackwolf.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.observer.StorageList;

public final class DocumentsTreeManagerFactory implements dagger.internal.Factory<DocumentsTreeManager> {
    private final Provider<Context> contextProvider;
    private final Provider<ContentResolver> contentResolverProvider;
    /**
     * Supplies the StorageList passed as the third constructor argument.
     */
    private final Provider<StorageList> observerProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public DocumentsTreeManagerFactory(Provider<Context> contextProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageList> storageListProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.observerProvider = storageListProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Each call fetches from every provider and constructs a new manager, so this factory itself
     * keeps no instance.
     */
    @Override
    public DocumentsTreeManager get() {
        return newDocumentsTreeManager(this.contextProvider, this.contentResolverProvider, this.observerProvider, this.preferencesProvider);
    }

    /**
     * Static path used by get(); argument order must match the DocumentsTreeManager constructor.
     */
    public static DocumentsTreeManager newDocumentsTreeManager(Provider<Context> contextProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageList> storageListProvider, Provider<SharedPreferences> preferencesProvider) {
        return new DocumentsTreeManager(contextProvider.get(), contentResolverProvider.get(), storageListProvider.get(), preferencesProvider.get());
    }

    /**
     * Only stores the providers; nothing is fetched until get() is called.
     */
    public static DocumentsTreeManagerFactory create(Provider<Context> contextProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageList> storageListProvider, Provider<SharedPreferences> preferencesProvider) {
        return new DocumentsTreeManagerFactory(contextProvider, contentResolverProvider, storageListProvider, preferencesProvider);
    }
}
