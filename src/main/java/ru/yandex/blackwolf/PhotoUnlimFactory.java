/*
 * Supplies a MockInterceptor by giving the module's provideUnlimCampaign a Context, fetched from
 * the provider on each get(). A null result throws NullPointerException.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;

public final class PhotoUnlimFactory implements Factory<MockInterceptor> {
    private final CoreModule module;

    private final Provider<Context> contextProvider;

    public PhotoUnlimFactory(CoreModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Takes a Context directly for callers that already have one; providePhotoUnlimFromProvider
     * resolves the provider and then calls this method.
     */
    public static MockInterceptor providePhotoUnlim(CoreModule module, Context context) {
        MockInterceptor photoUnlim = module.provideUnlimCampaign(context);
        return Preconditions.checkNotNull(photoUnlim, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The Context is resolved before the module call, so if the Context provider fails, the module
     * is never asked.
     */
    public static MockInterceptor providePhotoUnlimFromProvider(CoreModule module, Provider<Context> contextProvider) {
        return providePhotoUnlim(module, contextProvider.get());
    }

    public static PhotoUnlimFactory create(CoreModule module, Provider<Context> contextProvider) {
        return new PhotoUnlimFactory(module, contextProvider);
    }

    @Override
    public MockInterceptor get() {
        return providePhotoUnlimFromProvider(module, contextProvider);
    }
}
