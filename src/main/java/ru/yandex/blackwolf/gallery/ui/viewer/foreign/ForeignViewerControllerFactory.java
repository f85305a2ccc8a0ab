/*
 * Creates foreign viewer presenters for a given intent. The injected constructor keeps four
 * providers unresolved. Each createController call resolves all four and builds a new presenter
 * with the caller's intent as the last argument, so services are looked up per presenter rather
 * than once at injection time.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.foreign;

import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;

public final class ForeignViewerControllerFactory {
    private final Provider<GalleryProvider> mediaDataProvider;
    private final Provider<GalleryNavigator> navigator;
    private final Provider<AnalyticsAgent> statsReporter;
    private final Provider<IntentRequestFactory> viewerHelper;

    @Inject
    public ForeignViewerControllerFactory(Provider<GalleryProvider> provider, Provider<GalleryNavigator> provider2, Provider<AnalyticsAgent> provider3, Provider<IntentRequestFactory> provider4) {
        this.mediaDataProvider = provider;
        this.navigator = provider2;
        this.statsReporter = provider3;
        this.viewerHelper = provider4;
    }

    public ForeignViewerPresenter createController(Intent intent) {
        // The get calls run in argument order: gallery, navigator, analytics, then intent helper.
        return new ForeignViewerPresenter(this.mediaDataProvider.get(), this.navigator.get(), this.statsReporter.get(), this.viewerHelper.get(), intent);
    }
}
