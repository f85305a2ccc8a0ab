package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.common.FinishedCallback;

/**
 * Adapts an UploadSource from the stored provider into a FinishedCallback via the module method.
 */
public final class UploadSourceFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.UploadSource> provider;

    public UploadSourceFactory(Provider<ru.yandex.blackwolf.gallery.data.UploadSource> provider) {

        this.provider = provider;

    }

    public FinishedCallback provideUploadSourceInstance() {
        return provideUploadSource(this.provider);
    }

    @Override
    public Object get() {
        return provideUploadSourceInstance();
    }

    /**
     * The source is pulled from the provider on each call, so repeated get() calls may yield
     * different callbacks.
     */
    public static FinishedCallback provideUploadSource(
            Provider<ru.yandex.blackwolf.gallery.data.UploadSource> provider) {

        return provideUploadSourceChecked(provider.get());
    }

    public static FinishedCallback provideUploadSourceChecked(

            ru.yandex.blackwolf.gallery.data.UploadSource provider) {

        // Guarantees a non-null FinishedCallback; a null module result throws NullPointerException
        // with this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideUploadSource(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static UploadSourceFactory create(Provider<ru.yandex.blackwolf.gallery.data.UploadSource> provider) {

        return new UploadSourceFactory(provider);

    }

}
