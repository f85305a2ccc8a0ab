/*
 * Builds a GalleryListPresenter for one album. The constructor receives sixteen injected providers
 * and only stores them, so nothing is resolved until create runs. Each create call asks fourteen
 * of the providers for an instance at that moment. It passes the file delete and bucket albums
 * providers through unresolved, then adds the caller's album id, merge-params function, first page
 * parameters and optional opened item id. Whether two presenters share a dependency therefore
 * depends on how each provider is bound, not on this class.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.jvm.functions.Function0;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.data.provider.PageParams;
import ru.yandex.blackwolf.gallery.data.provider.SectionsMergeParams;
import ru.yandex.blackwolf.gallery.ui.common.ToggleState;
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.model.AlbumId;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AlbumSettingsStore;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public final class GalleryItemFactory {
    /**
     * Handed to the presenter as a provider rather than an instance, so the presenter decides
     * when, or whether, to resolve it.
     */
    private final Provider<BucketAlbumsProvider> contentSource;
    private final Provider<GalleryProvider> dataProvider;
    private final Provider<NetworkState> connectivityMonitor;
    private final Provider<Diagnostics> clock;
    /**
     * Like contentSource, passed on unresolved.
     */
    private final Provider<FileDeleteProcessorDelegate> fileDeleteProcessor;
    private final Provider<AlbumsFeatureConfig> galleryRepository;
    private final Provider<Navigator> navigator;
    private final Provider<PresenterSelector> navigationHelper;
    private final Provider<EventSink> locationProvider;
    private final Provider<RequestListener> service;
    private final Provider<EventRegistrar> locationSource;
    private final Provider<AlbumSettingsStore> settingsStore;
    private final Provider<UserSettings> settingsManager;
    private final Provider<AnalyticsAgent> statsTracker;
    private final Provider<ToggleState> toggleState;
    private final Provider<SeparatedAutouploadToggle> uploadQueue;

    /**
     * Only stores the providers; calling get here would fix one instance per factory instead of
     * one per create call. Parameters come in a different order from the fields, so any addition
     * must be matched by name, not by position.
     */
    @Inject
    public GalleryItemFactory(Provider<GalleryProvider> dataProvider, Provider<Navigator> navigator, Provider<PresenterSelector> navigationHelper, Provider<FileDeleteProcessorDelegate> fileDeleteProcessor, Provider<RequestListener> service, Provider<ToggleState> toggleState, Provider<AnalyticsAgent> statsTracker, Provider<BucketAlbumsProvider> contentSource, Provider<AlbumSettingsStore> settingsStore, Provider<AlbumsFeatureConfig> galleryRepository, Provider<EventSink> locationProvider, Provider<EventRegistrar> locationSource, Provider<NetworkState> connectivityMonitor, Provider<Diagnostics> clock, Provider<UserSettings> settingsManager, Provider<SeparatedAutouploadToggle> uploadQueue) {
        this.dataProvider = dataProvider;
        this.navigator = navigator;
        this.navigationHelper = navigationHelper;
        this.fileDeleteProcessor = fileDeleteProcessor;
        this.service = service;
        this.toggleState = toggleState;
        this.statsTracker = statsTracker;
        this.contentSource = contentSource;
        this.settingsStore = settingsStore;
        this.galleryRepository = galleryRepository;
        this.locationProvider = locationProvider;
        this.locationSource = locationSource;
        this.connectivityMonitor = connectivityMonitor;
        this.clock = clock;
        this.settingsManager = settingsManager;
        this.uploadQueue = uploadQueue;
    }

    /**
     * Builds one presenter per call. bucketId names the album, provider is a Kotlin function the
     * presenter can call for SectionsMergeParams, initialPageParams seeds the first page, and
     * openedMediaItemId is a boxed Long, so it can be null.
     */
    public final GalleryListPresenter create(AlbumId bucketId, Function0<SectionsMergeParams> provider, PageParams initialPageParams, Long openedMediaItemId) {
        // These gets run on every create, so two presenters receive the same instance only when
        // the binding behind that provider is scoped.
        GalleryProvider galleryProvider = this.dataProvider.get();
        Navigator navigatorInstance = this.navigator.get();
        PresenterSelector presenterSelector = this.navigationHelper.get();
        RequestListener requestListener = this.service.get();
        ToggleState toggleStateInstance = this.toggleState.get();
        AnalyticsAgent analyticsAgent = this.statsTracker.get();
        AlbumSettingsStore albumSettingsStore = this.settingsStore.get();
        AlbumsFeatureConfig albumsFeatureConfig = this.galleryRepository.get();
        EventSink eventSink = this.locationProvider.get();
        EventRegistrar eventRegistrar = this.locationSource.get();
        NetworkState networkState = this.connectivityMonitor.get();
        Diagnostics diagnostics = this.clock.get();
        UserSettings userSettings = this.settingsManager.get();
        SeparatedAutouploadToggle separatedAutouploadToggle = this.uploadQueue.get();
        // Argument order must match the presenter constructor: the fourteen resolved values and
        // the two raw providers, in the constructor's own order, followed by the four per-call
        // values.
        return new GalleryListPresenter(galleryProvider, navigatorInstance, presenterSelector, this.fileDeleteProcessor, requestListener, toggleStateInstance, analyticsAgent, this.contentSource, albumSettingsStore, albumsFeatureConfig, eventSink, eventRegistrar, networkState, diagnostics, userSettings, separatedAutouploadToggle, bucketId, provider, initialPageParams, openedMediaItemId);
    }
}
