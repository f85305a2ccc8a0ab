/*
 * Dagger Factory that yields a new PreviewsDownloadStarter on every get().
 */
package ru.yandex.blackwolf.photoslice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlockItem implements Factory {
    private final Provider<PreviewsDownloader> previewsDownloaderProvider;

    public BlockItem(Provider<PreviewsDownloader> previewsDownloaderProvider) {
        this.previewsDownloaderProvider = previewsDownloaderProvider;
    }

    public PreviewsDownloadStarter createInstance() {
        return newInstance(previewsDownloaderProvider);
    }

    /**
     * Factory is used as a raw type, so get() returns Object and callers must cast the result to
     * PreviewsDownloadStarter.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Unlike the other factories here, this one passes the provider on unresolved, so no
     * PreviewsDownloader is obtained in this class and the starter receives the provider itself.
     */
    public static PreviewsDownloadStarter newInstance(Provider<PreviewsDownloader> previewsDownloaderProvider) {
        return new PreviewsDownloadStarter(previewsDownloaderProvider);
    }

    public static BlockItem create(Provider<PreviewsDownloader> previewsDownloaderProvider) {
        return new BlockItem(previewsDownloaderProvider);
    }
}
