/*
 * Resolves a PhotosliceMerger from its provider and passes it to
 * GalleryNavigationModule.provideOnFinishedCallback, and returns the result through Dagger's
 * Factory interface. get() goes through provideUploadSourceInstance, then provideUploadSource,
 * then provideUploadSourceChecked. The class stores only the provider, so each get() resolves a
 * merger and calls the module again.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.callbacks.OnFinishedCallback;

/**
 * Adapts a PhotosliceMerger from the stored provider into an OnFinishedCallback via the module method.
 */
public final class UploadSourceFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.PhotosliceMerger> provider;

    public UploadSourceFactory(Provider<ru.yandex.blackwolf.gallery.data.PhotosliceMerger> provider) {

        this.provider = provider;

    }

    public OnFinishedCallback provideUploadSourceInstance() {
        return provideUploadSource(this.provider);
    }

    @Override
    public Object get() {
        return provideUploadSourceInstance();
    }

    public static OnFinishedCallback provideUploadSource(
            Provider<ru.yandex.blackwolf.gallery.data.PhotosliceMerger> provider) {

        // Calls provider.get() once per call, so whether successive callbacks share one merger
        // depends on the provider's scope; a null provider throws NullPointerException here.
        return provideUploadSourceChecked(provider.get());
    }

    public static OnFinishedCallback provideUploadSourceChecked(

            ru.yandex.blackwolf.gallery.data.PhotosliceMerger provider) {

        // Guarantees a non-null OnFinishedCallback; a null module result throws NullPointerException
        // with this message.
        return Preconditions.checkNotNull(GalleryNavigationModule.provideOnFinishedCallback(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    /**
     * Builds a new factory on every call; the provider is not checked or resolved until get().
     */
    public static UploadSourceFactory create(Provider<ru.yandex.blackwolf.gallery.data.PhotosliceMerger> provider) {

        return new UploadSourceFactory(provider);

    }

}
