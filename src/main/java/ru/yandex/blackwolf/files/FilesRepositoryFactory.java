/*
 * Dagger factory that makes a new FilesProvider on each request, from the DiskItemDao its provider
 * returns at that moment.
 */
package ru.yandex.blackwolf.files;

import javax.inject.Provider;

import ru.yandex.blackwolf.data.DiskItemDao;

public final class FilesRepositoryFactory implements dagger.internal.Factory {
    private final Provider<DiskItemDao> dataProvider;

    public FilesRepositoryFactory(final Provider<DiskItemDao> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static FilesProvider newInstance(final Provider<DiskItemDao> data) {
        return new FilesProvider(data.get());
    }

    public static FilesRepositoryFactory create(final Provider<DiskItemDao> data) {
        return new FilesRepositoryFactory(data);
    }

    public FilesProvider provide() {
        return newInstance(dataProvider);
    }

    /**
     * Raw Factory, so get returns Object; provide gives the same result typed as FilesProvider.
     */
    @Override
    public Object get() {
        return provide();
    }
}
