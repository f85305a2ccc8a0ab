package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.upload.hash.FileHasher;

/**
 * Produces a FileHasher from AlbumData that is resolved only when get() is called.
 */
public final class UploadHashFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.AlbumData> provider;

    public UploadHashFactory(Provider<ru.yandex.blackwolf.gallery.data.AlbumData> provider) {

        this.provider = provider;

    }

    public FileHasher provideUploadHashInstance() {
        return provideUploadHash(this.provider);
    }

    @Override
    public Object get() {
        return provideUploadHashInstance();
    }

    /**
     * One provider.get() per call; whether AlbumData is shared depends on the provider's scope.
     */
    public static FileHasher provideUploadHash(
            Provider<ru.yandex.blackwolf.gallery.data.AlbumData> provider) {

        return provideUploadHashChecked(provider.get());
    }

    public static FileHasher provideUploadHashChecked(

            ru.yandex.blackwolf.gallery.data.AlbumData provider) {

        // Null from the module method is rejected here with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideUploadHash(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static UploadHashFactory create(Provider<ru.yandex.blackwolf.gallery.data.AlbumData> provider) {

        return new UploadHashFactory(provider);

    }

}
