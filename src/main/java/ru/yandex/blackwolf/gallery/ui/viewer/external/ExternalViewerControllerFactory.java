/*
 * Creates external media viewer presenters that combine injected services with per-call arguments.
 * The injected constructor only stores six providers. Each createController call resolves them and
 * appends the paging flag, item ids and intent supplied by the caller. Every call yields a
 * separate presenter.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.external;

import android.app.KeyguardManager;
import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;

public final class ExternalViewerControllerFactory {
    private final Provider<KeyguardManager> keyguardManager;
    private final Provider<GalleryProvider> mediaDataProvider;
    private final Provider<GalleryNavigator> navigator;
    private final Provider<AnalyticsAgent> statsReporter;
    private final Provider<FileDeleteProcessorDelegate> fileDeleteDelegate;
    private final Provider<IntentRequestFactory> viewerHelper;

    @Inject
    public ExternalViewerControllerFactory(Provider<KeyguardManager> provider, Provider<GalleryProvider> provider2, Provider<GalleryNavigator> provider3, Provider<AnalyticsAgent> provider4, Provider<FileDeleteProcessorDelegate> provider5, Provider<IntentRequestFactory> provider6) {
        this.keyguardManager = provider;
        this.mediaDataProvider = provider2;
        this.navigator = provider3;
        this.statsReporter = provider4;
        this.fileDeleteDelegate = provider5;
        this.viewerHelper = provider6;
    }

    public ExternalMediaViewerPresenter createController(boolean disableApiPaging, long[] availableItems, Intent intent) {
        // The file-delete delegate is passed on as its provider rather than resolved with get, so
        // the presenter decides when to obtain it. The other five providers are resolved here, in
        // argument order, before construction.
        return new ExternalMediaViewerPresenter(this.keyguardManager.get(), this.mediaDataProvider.get(), this.navigator.get(), this.statsReporter.get(), this.fileDeleteDelegate, this.viewerHelper.get(), disableApiPaging, availableItems, intent);
    }
}
