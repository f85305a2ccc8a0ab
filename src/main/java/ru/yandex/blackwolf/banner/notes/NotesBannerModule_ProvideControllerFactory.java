/*
 * Supplies the BannerPresenter to the notes banner by asking the ParentControllerAccess module for
 * it on every get call. The result is not cached here. A null from the module fails at once with
 * the NullPointerException thrown by Dagger's Preconditions and never reaches the presenter.
 */
package ru.yandex.blackwolf.banner.notes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.banner.controller.BannerPresenter;

public final class NotesBannerModule_ProvideControllerFactory implements Factory<BannerPresenter> {
    private final NotesBannerFragment.ParentControllerAccess module;

    public NotesBannerModule_ProvideControllerFactory(NotesBannerFragment.ParentControllerAccess module2) {
        this.module = module2;
    }

    /**
     * Delegates to the non-null variant, so both static paths go through the same check.
     */
    public static BannerPresenter provideController(NotesBannerFragment.ParentControllerAccess instance) {
        return provideControllerNonNull(instance);
    }

    public static NotesBannerModule_ProvideControllerFactory create(NotesBannerFragment.ParentControllerAccess module2) {
        return new NotesBannerModule_ProvideControllerFactory(module2);
    }

    public static BannerPresenter provideControllerNonNull(NotesBannerFragment.ParentControllerAccess instance) {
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
