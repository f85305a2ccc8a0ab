/*
 * Supplies the BannerPresenter to the photo icon banner by calling getController on its
 * ParentControllerAccess module each time get runs. Nothing is cached, so every call reflects what
 * the module holds at that moment. A null answer is rejected by Dagger's Preconditions with a
 * NullPointerException before it can reach a caller.
 */
package ru.yandex.blackwolf.banner.photoicon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.banner.controller.BannerPresenter;

public final class PhotoBannerModule_ProvideControllerFactory implements Factory<BannerPresenter> {
    private final PhotoBannerFragment.ParentControllerAccess module;

    public PhotoBannerModule_ProvideControllerFactory(PhotoBannerFragment.ParentControllerAccess module2) {
        this.module = module2;
    }

    /**
     * Shares the single null check with provideControllerNonNull, so both static routes behave the
     * same.
     */
    public static BannerPresenter provideController(PhotoBannerFragment.ParentControllerAccess instance) {
        return provideControllerNonNull(instance);
    }

    public static PhotoBannerModule_ProvideControllerFactory create(PhotoBannerFragment.ParentControllerAccess module2) {
        return new PhotoBannerModule_ProvideControllerFactory(module2);
    }

    public static BannerPresenter provideControllerNonNull(PhotoBannerFragment.ParentControllerAccess instance) {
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
