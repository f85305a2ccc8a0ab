/*
 * Builds an AlbumsPresenter from four providers as a dependency-injection factory. The constructor
 * and newInstance only store the providers, and nothing is resolved until get or createInstance
 * runs. Both delegate to the static create, which calls get on each provider once, in argument
 * order, and passes the four results to the presenter constructor. Every call therefore yields a
 * new presenter built from whatever the providers return at that moment.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class MediaItemInformationDialogFactory implements Factory {
    /**
     * Field names do not match the types they hold; the constructor assigns parameters by
     * position, so the provider order matters.
     */
    private final Provider<GalleryProvider> mediaDataProvider;
    private final Provider<BucketAlbumsProvider> resourceProvider;
    private final Provider<ViewerNavigator> viewerSettings;
    private final Provider<AnalyticsAgent> statsReporter;

    public MediaItemInformationDialogFactory(Provider<GalleryProvider> provider, Provider<BucketAlbumsProvider> provider2, Provider<ViewerNavigator> provider3, Provider<AnalyticsAgent> provider4) {
        this.mediaDataProvider = provider;
        this.resourceProvider = provider2;
        this.viewerSettings = provider3;
        this.statsReporter = provider4;
    }

    public static MediaItemInformationDialogFactory newInstance(Provider<GalleryProvider> provider, Provider<BucketAlbumsProvider> provider2, Provider<ViewerNavigator> provider3, Provider<AnalyticsAgent> provider4) {
        return new MediaItemInformationDialogFactory(provider, provider2, provider3, provider4);
    }

    public AlbumsPresenter createInstance() {
        return create(this.mediaDataProvider, this.resourceProvider, this.viewerSettings, this.statsReporter);
    }

    public static AlbumsPresenter create(Provider<GalleryProvider> mediaDataProvider, Provider<BucketAlbumsProvider> resourceProvider, Provider<ViewerNavigator> viewerSettings, Provider<AnalyticsAgent> statsReporter) {
        return new AlbumsPresenter(mediaDataProvider.get(), resourceProvider.get(), viewerSettings.get(), statsReporter.get());
    }

    /**
     * The raw Factory makes get return Object, so callers going through this method must cast the
     * result to AlbumsPresenter.
     */
    @Override
    public Object get() {
        return this.createInstance();
    }
}
