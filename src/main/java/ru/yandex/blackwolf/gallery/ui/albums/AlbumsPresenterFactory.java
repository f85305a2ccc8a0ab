/*
 * Builds AlbumsPresenter instances for Dagger from thirteen dependency providers. The constructor
 * or create keeps the providers in fields, and get passes them to createPresenter, which resolves
 * each one and hands the values to the AlbumsPresenter constructor by position. Nothing is cached,
 * so every get builds a new presenter and asks every provider again.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CameraAlbumClassifier;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.common.ToggleState;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AlbumSettingsStore;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AlbumsPresenterFactory implements Factory<AlbumsPresenter> {
    /**
     * Field names such as imageLoader, commonView and galleryManager do not match their provider
     * types; the type, not the name, decides which value each field supplies.
     */
    private final Provider<GalleryProvider> dataProvider;
    private final Provider<BucketAlbumsProvider> contentSource;
    private final Provider<UserSettings> settings;
    private final Provider<EventRegistrar> imageLoader;
    private final Provider<AlbumsNavigator> navigator;
    private final Provider<RequestListener> mediaService;
    private final Provider<ToggleState> commonView;
    private final Provider<CameraAlbumClassifier> galleryManager;
    private final Provider<GalleryDataProvider> database;
    private final Provider<AlbumSettingsStore> appSettings;
    private final Provider<AlbumsFeatureConfig> galleryResources;
    private final Provider<AnalyticsAgent> statsTracker;
    private final Provider<AlbumCreator> albumCreator;

    /**
     * Keeps the providers without calling them, so building the factory resolves no dependency and
     * cannot fail because of one.
     */
    public AlbumsPresenterFactory(Provider<GalleryProvider> dataProvider, Provider<BucketAlbumsProvider> contentSource, Provider<UserSettings> settings, Provider<EventRegistrar> imageLoader, Provider<AlbumsNavigator> navigator, Provider<RequestListener> mediaService, Provider<ToggleState> commonView, Provider<CameraAlbumClassifier> galleryManager, Provider<GalleryDataProvider> database, Provider<AlbumSettingsStore> appSettings, Provider<AlbumsFeatureConfig> galleryResources, Provider<AnalyticsAgent> statsTracker, Provider<AlbumCreator> albumCreator) {
        this.dataProvider = dataProvider;
        this.contentSource = contentSource;
        this.settings = settings;
        this.imageLoader = imageLoader;
        this.navigator = navigator;
        this.mediaService = mediaService;
        this.commonView = commonView;
        this.galleryManager = galleryManager;
        this.database = database;
        this.appSettings = appSettings;
        this.galleryResources = galleryResources;
        this.statsTracker = statsTracker;
        this.albumCreator = albumCreator;
    }

    /**
     * The parameters map in order: provider to dataProvider, provider2 to contentSource and so on
     * up to provider13 to albumCreator.
     */
    public static AlbumsPresenterFactory create(Provider<GalleryProvider> provider, Provider<BucketAlbumsProvider> provider2, Provider<UserSettings> provider3, Provider<EventRegistrar> provider4, Provider<AlbumsNavigator> provider5, Provider<RequestListener> provider6, Provider<ToggleState> provider7, Provider<CameraAlbumClassifier> provider8, Provider<GalleryDataProvider> provider9, Provider<AlbumSettingsStore> provider10, Provider<AlbumsFeatureConfig> provider11, Provider<AnalyticsAgent> provider12, Provider<AlbumCreator> provider13) {
        return new AlbumsPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13);
    }

    /**
     * Arguments are evaluated left to right, so provider.get runs first and provider13.get last;
     * if one provider throws, later ones are not asked and no presenter is built. Changing the
     * presenter constructor means changing this parameter list, the call here and the fields
     * passed by get, all in the same order.
     */
    public static AlbumsPresenter createPresenter(Provider<GalleryProvider> provider, Provider<BucketAlbumsProvider> provider2, Provider<UserSettings> provider3, Provider<EventRegistrar> provider4, Provider<AlbumsNavigator> provider5, Provider<RequestListener> provider6, Provider<ToggleState> provider7, Provider<CameraAlbumClassifier> provider8, Provider<GalleryDataProvider> provider9, Provider<AlbumSettingsStore> provider10, Provider<AlbumsFeatureConfig> provider11, Provider<AnalyticsAgent> provider12, Provider<AlbumCreator> provider13) {
        return new AlbumsPresenter(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get(), provider12.get(), provider13.get());
    }

    @Override // javax.inject.Provider
    public AlbumsPresenter get() {
        // Passes the stored providers in field declaration order, matching the createPresenter
        // parameters one for one.
        return createPresenter(this.dataProvider, this.contentSource, this.settings, this.imageLoader, this.navigator, this.mediaService, this.commonView, this.galleryManager, this.database, this.appSettings, this.galleryResources, this.statsTracker, this.albumCreator);
    }
}
