/*
 * Builds a MediaStoreUriViewer from seven providers as a dependency-injection factory. Its simple
 * name matches the viewer fragment package's ViewerPresenterFactory, which it takes as one of its
 * dependencies, hence the fully qualified type. The constructor and newInstance only store
 * providers. Both get and createInstance defer to the static create, which resolves every provider
 * once per call, in parameter order, and passes the results straight to the MediaStoreUriViewer
 * constructor.
 */
package ru.yandex.blackwolf.gallery.viewer;

import android.app.KeyguardManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;

public final class ViewerPresenterFactory implements Factory {
    private final Provider<KeyguardManager> keyguardManager;
    private final Provider<GalleryProvider> mediaDataProvider;
    private final Provider<IntentRequestFactory> viewerHelper;
    private final Provider<RequestListener> fileService;
    private final Provider<ViewerOptionsProvider> optionsProvider;
    private final Provider<FileDeleteProcessorDelegate> fileDeleteDelegate;
    private final Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> dialogFactory;

    /**
     * Each parameter maps by position to the field of the same order: provider3 holds the intent
     * helper and provider4 the request listener.
     */
    public ViewerPresenterFactory(Provider<KeyguardManager> provider, Provider<GalleryProvider> provider2, Provider<IntentRequestFactory> provider3, Provider<RequestListener> provider4, Provider<ViewerOptionsProvider> provider5, Provider<FileDeleteProcessorDelegate> provider6, Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> provider7) {
        this.keyguardManager = provider;
        this.mediaDataProvider = provider2;
        this.viewerHelper = provider3;
        this.fileService = provider4;
        this.optionsProvider = provider5;
        this.fileDeleteDelegate = provider6;
        this.dialogFactory = provider7;
    }

    public static ViewerPresenterFactory newInstance(Provider<KeyguardManager> provider, Provider<GalleryProvider> provider2, Provider<IntentRequestFactory> provider3, Provider<RequestListener> provider4, Provider<ViewerOptionsProvider> provider5, Provider<FileDeleteProcessorDelegate> provider6, Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> provider7) {
        return new ViewerPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public MediaStoreUriViewer createInstance() {
        return create(this.keyguardManager, this.mediaDataProvider, this.viewerHelper, this.fileService, this.optionsProvider, this.fileDeleteDelegate, this.dialogFactory);
    }

    public static MediaStoreUriViewer create(Provider<KeyguardManager> keyguardManager, Provider<GalleryProvider> mediaDataProvider, Provider<IntentRequestFactory> viewerHelper, Provider<RequestListener> fileService, Provider<ViewerOptionsProvider> optionsProvider, Provider<FileDeleteProcessorDelegate> fileDeleteDelegate, Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> dialogFactory) {
        // The delete delegate is resolved here instead of being passed as a provider, so the
        // MediaStoreUriViewer constructor receives a ready delegate instance along with the other
        // six resolved values.
        return new MediaStoreUriViewer(keyguardManager.get(), mediaDataProvider.get(), viewerHelper.get(), fileService.get(), optionsProvider.get(), fileDeleteDelegate.get(), dialogFactory.get());
    }

    /**
     * The raw Factory makes get return Object; callers cast the result to MediaStoreUriViewer.
     */
    @Override
    public Object get() {
        return this.createInstance();
    }
}
