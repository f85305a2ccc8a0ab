/*
 * Turns each banner choice into a call on the inherited router. Five methods pass a fixed screen
 * key to backAndForward, and openDefault calls back with no key.
 */
package ru.yandex.blackwolf.banner.controller;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.features.BannersForTabletToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.notes.NotesShortcut;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;

/**
 * The fields never change after construction and are read only when a presenter is built, so one
 * factory can serve any number of get calls.
 */
public final class BannerControllerFactory implements Factory<BannerPresenter> {
    private final Provider<Resources> resourcesProvider;
    private final Provider<Credentials2> credentials2Provider;
    private final Provider<UserSettings> userSettingsProvider;
    private final Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider;
    private final Provider<NotesShortcut> notesShortcutProvider;
    private final Provider<BadgeFeatureToggle> badgeFeatureToggleProvider;
    private final Provider<BadgeState> badgeStateProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    /**
     * BannerActions is resolved like every other dependency and given to the presenter, which can
     * then call its open methods to navigate.
     */
    private final Provider<BannerActions> bannerActionsProvider;
    /**
     * The name speaks of autoupload state, but the type is BucketAlbumsProvider, and whatever
     * instance it returns fills that constructor slot.
     */
    private final Provider<BucketAlbumsProvider> autouploadStateProvider;
    private final Provider<BannersForTabletToggle> bannersForTabletTogglerProvider;
    private final Provider<DeveloperSettings> developerSettingsProvider;
    private final Provider<SeparatedAutouploadToggle> separatedAutouploadTogglerProvider;
    /**
     * The four Postponer providers share one type, so only their position tells them apart: photo
     * icon, photounlim, badge, then notes, in this order through the constructor and
     * provideController. Swapping two of them still compiles but gives each banner another
     * banner's postponer.
     */
    private final Provider<Postponer> photoiconPostponerProvider;
    private final Provider<Postponer> photounlimPostponerProvider;
    private final Provider<Postponer> badgePostponerProvider;
    private final Provider<Postponer> notesPostponerProvider;

    /**
     * Only assigns fields and calls no provider, so building the factory has no side effects and
     * cannot fail on a missing dependency.
     */
    public BannerControllerFactory(Provider<Resources> resources, Provider<Credentials2> credentials2Provider, Provider<UserSettings> userSettingsProvider, Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider, Provider<NotesShortcut> notesShortcutProvider, Provider<BadgeFeatureToggle> badgeFeatureToggleProvider, Provider<BadgeState> badgeStateProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<BannerActions> bannerActionsProvider, Provider<BucketAlbumsProvider> autouploadStateProvider, Provider<BannersForTabletToggle> bannersForTabletTogglerProvider, Provider<DeveloperSettings> developerSettingsProvider, Provider<SeparatedAutouploadToggle> separatedAutouploadTogglerProvider, Provider<Postponer> photoiconPostponerProvider, Provider<Postponer> photounlimPostponerProvider, Provider<Postponer> badgePostponerProvider, Provider<Postponer> notesPostponerProvider) {
        this.resourcesProvider = resources;
        this.credentials2Provider = credentials2Provider;
        this.userSettingsProvider = userSettingsProvider;
        this.galleryPinnedShortcutProvider = galleryPinnedShortcutProvider;
        this.notesShortcutProvider = notesShortcutProvider;
        this.badgeFeatureToggleProvider = badgeFeatureToggleProvider;
        this.badgeStateProvider = badgeStateProvider;
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.bannerActionsProvider = bannerActionsProvider;
        this.autouploadStateProvider = autouploadStateProvider;
        this.bannersForTabletTogglerProvider = bannersForTabletTogglerProvider;
        this.developerSettingsProvider = developerSettingsProvider;
        this.separatedAutouploadTogglerProvider = separatedAutouploadTogglerProvider;
        this.photoiconPostponerProvider = photoiconPostponerProvider;
        this.photounlimPostponerProvider = photounlimPostponerProvider;
        this.badgePostponerProvider = badgePostponerProvider;
        this.notesPostponerProvider = notesPostponerProvider;
    }

    /**
     * Static entry point that resolves every provider once per call and passes the results to the
     * presenter without null checks, so a null from any provider reaches the constructor
     * unchanged. Example: two calls make 34 provider lookups and produce two separate presenters.
     */
    public static BannerPresenter provideController(Provider<Resources> resources, Provider<Credentials2> credentials2Provider, Provider<UserSettings> userSettingsProvider, Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider, Provider<NotesShortcut> notesShortcutProvider, Provider<BadgeFeatureToggle> badgeFeatureToggleProvider, Provider<BadgeState> badgeStateProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<BannerActions> bannerActionsProvider, Provider<BucketAlbumsProvider> autouploadStateProvider, Provider<BannersForTabletToggle> bannersForTabletTogglerProvider, Provider<DeveloperSettings> developerSettingsProvider, Provider<SeparatedAutouploadToggle> separatedAutouploadTogglerProvider, Provider<Postponer> photoiconPostponerProvider, Provider<Postponer> photounlimPostponerProvider, Provider<Postponer> badgePostponerProvider, Provider<Postponer> notesPostponerProvider) {
        return new BannerPresenter(resources.
                get(), credentials2Provider.
                get(), userSettingsProvider.get(), galleryPinnedShortcutProvider.get(), notesShortcutProvider.get(), badgeFeatureToggleProvider.get(), badgeStateProvider.get(), eventRegistrarProvider.get(), bannerActionsProvider.get(), autouploadStateProvider.get(), bannersForTabletTogglerProvider.get(), developerSettingsProvider.get(), separatedAutouploadTogglerProvider.get(), photoiconPostponerProvider.get(), photounlimPostponerProvider.get(), badgePostponerProvider.get(), notesPostponerProvider.get());
    }

    /**
     * Static alternative to the constructor with the same parameter order; it wraps the providers
     * without calling any of them.
     */
    public static BannerControllerFactory create(Provider<Resources> resources, Provider<Credentials2> credentials2Provider, Provider<UserSettings> userSettingsProvider, Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider, Provider<NotesShortcut> notesShortcutProvider, Provider<BadgeFeatureToggle> badgeFeatureToggleProvider, Provider<BadgeState> badgeStateProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<BannerActions> bannerActionsProvider, Provider<BucketAlbumsProvider> autouploadStateProvider, Provider<BannersForTabletToggle> bannersForTabletTogglerProvider, Provider<DeveloperSettings> developerSettingsProvider, Provider<SeparatedAutouploadToggle> separatedAutouploadTogglerProvider, Provider<Postponer> photoiconPostponerProvider, Provider<Postponer> photounlimPostponerProvider, Provider<Postponer> badgePostponerProvider, Provider<Postponer> notesPostponerProvider) {
        return new BannerControllerFactory(resources, credentials2Provider, userSettingsProvider, galleryPinnedShortcutProvider, notesShortcutProvider, badgeFeatureToggleProvider, badgeStateProvider, eventRegistrarProvider, bannerActionsProvider, autouploadStateProvider, bannersForTabletTogglerProvider, developerSettingsProvider, separatedAutouploadTogglerProvider, photoiconPostponerProvider, photounlimPostponerProvider, badgePostponerProvider, notesPostponerProvider);
    }

    /**
     * Forwards the stored providers in the exact order that provideController declares them. That
     * order is the only link between each field and its constructor slot.
     */
    public BannerPresenter getController() {
        return provideController(this.resourcesProvider, this.credentials2Provider, this.userSettingsProvider, this.galleryPinnedShortcutProvider, this.notesShortcutProvider, this.badgeFeatureToggleProvider, this.badgeStateProvider, this.eventRegistrarProvider, this.bannerActionsProvider, this.autouploadStateProvider, this.bannersForTabletTogglerProvider, this.developerSettingsProvider, this.separatedAutouploadTogglerProvider, this.photoiconPostponerProvider, this.photounlimPostponerProvider, this.badgePostponerProvider, this.notesPostponerProvider);
    }

    /**
     * Dagger's entry point; each call returns a newly constructed presenter.
     */
    @Override
    public BannerPresenter get() {
        return getController();
    }
}
