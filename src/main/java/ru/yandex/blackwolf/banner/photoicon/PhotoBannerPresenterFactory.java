/*
 * Creates a PhotoBannerPresenter on every get call. The event registrar, the pinned gallery
 * shortcut and the photo icon postponer are resolved at that call, and the controller provider is
 * forwarded without being called. The static provideInstance does the actual construction;
 * getPresenter and get only pass the stored providers to it, and create wraps them in a new
 * factory. Because no presenter is stored, two get calls produce two independent presenters.
 */
package ru.yandex.blackwolf.banner.photoicon;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut;
import ru.yandex.blackwolf.settings.Postponer;

public final class PhotoBannerPresenterFactory implements Factory<PhotoBannerPresenter> {
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider;
    /**
     * Typed only as Postponer; the photo icon meaning comes from where the module binding feeds
     * it, so a different Postponer wired here would still compile.
     */
    private final Provider<Postponer> photoiconPostponerProvider;
    private final Provider<BannerPresenter> controllerProvider;

    public PhotoBannerPresenterFactory(Provider<EventRegistrar> eventRegistrarProvider, Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider, Provider<Postponer> photoiconPostponerProvider, Provider<BannerPresenter> controllerProvider) {
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.galleryPinnedShortcutProvider = galleryPinnedShortcutProvider;
        this.photoiconPostponerProvider = photoiconPostponerProvider;
        this.controllerProvider = controllerProvider;
    }

    /**
     * Calls get on three providers in parameter order. A failure in any of them stops construction
     * before the presenter exists, and a null result is passed through unchecked.
     */
    public static PhotoBannerPresenter provideInstance(Provider<EventRegistrar> eventRegistrarProvider, Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider, Provider<Postponer> photoiconPostponerProvider, Provider<BannerPresenter> controllerProvider) {
        // The controller is handed over as a provider, not resolved here
        return new PhotoBannerPresenter(eventRegistrarProvider.
                get(), galleryPinnedShortcutProvider.get(), photoiconPostponerProvider.get(), controllerProvider);
    }

    public static PhotoBannerPresenterFactory create(Provider<EventRegistrar> eventRegistrarProvider, Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider, Provider<Postponer> photoiconPostponerProvider, Provider<BannerPresenter> controllerProvider) {
        return new PhotoBannerPresenterFactory(eventRegistrarProvider, galleryPinnedShortcutProvider, photoiconPostponerProvider, controllerProvider);
    }

    /**
     * Passes the four stored providers in the same order that provideInstance expects.
     */
    public PhotoBannerPresenter getPresenter() {
        return provideInstance(this.eventRegistrarProvider, this.galleryPinnedShortcutProvider, this.photoiconPostponerProvider, this.controllerProvider);
    }

    /**
     * Dagger's entry point; identical to getPresenter.
     */
    @Override
    public PhotoBannerPresenter get() {
        return getPresenter();
    }
}
