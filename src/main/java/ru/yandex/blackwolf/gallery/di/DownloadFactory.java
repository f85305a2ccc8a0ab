/*
 * Turns an AlbumChangeSet into an OnProgressFinishedHandler through
 * LiteAccountFactory.provideDownload, exposed as a Dagger Factory. Unlike the command factories
 * here, it resolves the provider itself before calling the module. get() goes through
 * provideDownloadInstance, then provideDownload, which resolves the provider, then
 * provideDownloadChecked, which null-checks the module result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.download.OnProgressFinishedHandler;

public final class DownloadFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.AlbumChangeSet> provider;

    public DownloadFactory(Provider<ru.yandex.blackwolf.gallery.data.AlbumChangeSet> provider) {

        this.provider = provider;

    }

    public OnProgressFinishedHandler provideDownloadInstance() {
        return provideDownload(this.provider);
    }

    @Override
    public Object get() {
        return provideDownloadInstance();
    }

    public static OnProgressFinishedHandler provideDownload(
            Provider<ru.yandex.blackwolf.gallery.data.AlbumChangeSet> provider) {

        // Resolves AlbumChangeSet once per call. A null provider field fails here with
        // NullPointerException, not when the factory is constructed.
        return provideDownloadChecked(provider.get());
    }

    public static OnProgressFinishedHandler provideDownloadChecked(

            ru.yandex.blackwolf.gallery.data.AlbumChangeSet provider) {

        // A null handler from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideDownload(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static DownloadFactory create(Provider<ru.yandex.blackwolf.gallery.data.AlbumChangeSet> provider) {

        return new DownloadFactory(provider);

    }

}
