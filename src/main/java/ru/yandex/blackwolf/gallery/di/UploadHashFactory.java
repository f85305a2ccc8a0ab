/*
 * Exposes GalleryNavigationModule.provideVerifiedFileHasher as a Dagger Factory. get() goes
 * through provideUploadHashInstance, then provideUploadHash, which resolves the provider, then
 * provideUploadHashChecked, which null-checks the module result. Nothing in the class holds the
 * hasher, so each get() asks the module for it again.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher;

/**
 * Produces a VerifiedFileHasher from GalleryCache that is resolved only when get() is called.
 */
public final class UploadHashFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> provider;

    public UploadHashFactory(Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> provider) {

        this.provider = provider;

    }

    public VerifiedFileHasher provideUploadHashInstance() {
        return provideUploadHash(this.provider);
    }

    @Override
    public Object get() {
        return provideUploadHashInstance();
    }

    /**
     * One provider.get() per call; whether GalleryCache is shared depends on the provider's scope.
     */
    public static VerifiedFileHasher provideUploadHash(
            Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> provider) {

        // A null provider field throws NullPointerException here, on the first get() rather than
        // in the constructor.
        return provideUploadHashChecked(provider.get());
    }

    public static VerifiedFileHasher provideUploadHashChecked(

            ru.yandex.blackwolf.gallery.data.GalleryCache provider) {

        // A null hasher from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(GalleryNavigationModule.provideVerifiedFileHasher(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    /**
     * Creates a new factory each time and stores the provider unresolved until get() is called.
     */
    public static UploadHashFactory create(Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> provider) {

        return new UploadHashFactory(provider);

    }

}
