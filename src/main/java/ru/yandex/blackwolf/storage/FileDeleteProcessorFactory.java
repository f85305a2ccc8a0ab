/*
 * Builds FileDeleteProcessor instances for injection from providers of its five dependencies.
 * These include the DocumentsTreeManager it hands tree lookups to and the MediaStoreHelper it uses
 * to resolve item paths.
 */
package ru.yandex.blackwolf.storage;

import android.content.ContentResolver;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.autoupload.observer.MediaStoreHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class FileDeleteProcessorFactory implements dagger.internal.Factory<FileDeleteProcessor> {
    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<DocumentsTreeManager> treeManagerProvider;
    /**
     * Supplies the MediaStoreHelper that turns a MediaStore uri into a file path.
     */
    private final Provider<MediaStoreHelper> pathResolverProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    public FileDeleteProcessorFactory(Provider<ContentResolver> contentResolverProvider, Provider<Storage> storageProvider, Provider<DocumentsTreeManager> treeManagerProvider, Provider<MediaStoreHelper> pathResolverProvider, Provider<AnalyticsAgent> statsProvider) {
        this.contentResolverProvider = contentResolverProvider;
        this.storageProvider = storageProvider;
        this.treeManagerProvider = treeManagerProvider;
        this.pathResolverProvider = pathResolverProvider;
        this.statsProvider = statsProvider;
    }

    /**
     * Each call fetches from every provider anew and returns a fresh processor; the factory keeps
     * no instance.
     */
    @Override
    public FileDeleteProcessor get() {
        return newFileDeleteProcessor(this.contentResolverProvider, this.storageProvider, this.treeManagerProvider, this.pathResolverProvider, this.statsProvider);
    }

    /**
     * Argument order follows the FileDeleteProcessor constructor: resolver, storage, tree manager,
     * MediaStore helper, analytics.
     */
    public static FileDeleteProcessor newFileDeleteProcessor(Provider<ContentResolver> contentResolverProvider, Provider<Storage> storageProvider, Provider<DocumentsTreeManager> treeManagerProvider, Provider<MediaStoreHelper> pathResolverProvider, Provider<AnalyticsAgent> statsProvider) {
        return new FileDeleteProcessor(contentResolverProvider.get(), storageProvider.get(), treeManagerProvider.get(), pathResolverProvider.get(), statsProvider.get());
    }

    /**
     * Only keeps the providers; nothing is resolved until get() is called.
     */
    public static FileDeleteProcessorFactory create(Provider<ContentResolver> contentResolverProvider, Provider<Storage> storageProvider, Provider<DocumentsTreeManager> treeManagerProvider, Provider<MediaStoreHelper> pathResolverProvider, Provider<AnalyticsAgent> statsProvider) {
        return new FileDeleteProcessorFactory(contentResolverProvider, storageProvider, treeManagerProvider, pathResolverProvider, statsProvider);
    }
}
