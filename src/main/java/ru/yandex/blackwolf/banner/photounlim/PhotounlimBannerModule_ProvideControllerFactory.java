/*
 * Supplies the BannerPresenter to the photounlim banner by calling getController on the fragment's
 * BannerComponentProvider module on every get. The module is the same object that the listener
 * factory in this package uses. The result is never cached here. A null answer throws the
 * NullPointerException from Dagger's Preconditions, so the presenter never receives a missing
 * controller.
 */
package ru.yandex.blackwolf.banner.photounlim;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.banner.controller.BannerPresenter;

public final class PhotounlimBannerModule_ProvideControllerFactory implements Factory<BannerPresenter> {
    private final PhotounlimBannerFragment.BannerComponentProvider module;

    public PhotounlimBannerModule_ProvideControllerFactory(PhotounlimBannerFragment.BannerComponentProvider module2) {
        this.module = module2;
    }

    /**
     * Routes through provideControllerNonNull so that the static and instance paths apply one null
     * check.
     */
    public static BannerPresenter provideController(PhotounlimBannerFragment.BannerComponentProvider instance) {
        return provideControllerNonNull(instance);
    }

    public static PhotounlimBannerModule_ProvideControllerFactory create(PhotounlimBannerFragment.BannerComponentProvider module2) {
        return new PhotounlimBannerModule_ProvideControllerFactory(module2);
    }

    public static BannerPresenter provideControllerNonNull(PhotounlimBannerFragment.BannerComponentProvider instance) {
        return Preconditions.checkNotNull(instance.getController(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public BannerPresenter getController() {
        return provideController(this.module);
    }

    @Override
    public BannerPresenter get() {
        return getController();
    }
}
