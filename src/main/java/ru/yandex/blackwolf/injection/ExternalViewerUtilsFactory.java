/*
 * Produces a ViewControllerProvider by passing the ExternalUriViewer provider itself to
 * ViewerProviders.provideExternalViewerProvider. The provider is never called here, so no
 * ExternalUriViewer is requested while this factory runs. Each get() repeats the call and
 * null-checks the result.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.viewer.external.ExternalUriViewer;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

public final class ExternalViewerUtilsFactory implements Factory<ViewControllerProvider> {
    private final Provider<ExternalUriViewer> externalViewerProvider;

    public ExternalViewerUtilsFactory(Provider<ExternalUriViewer> externalViewerProvider) {
        this.externalViewerProvider = externalViewerProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideExternalViewerUtilsFromProvider(externalViewerProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static ExternalViewerUtilsFactory create(Provider<ExternalUriViewer> viewer) {
        return new ExternalViewerUtilsFactory(viewer);
    }

    /**
     * Unlike the Context-based factories, this helper does not call get() on its argument; both
     * static variants take the same Provider.
     */
    public static ViewControllerProvider provideExternalViewerUtilsFromProvider(Provider<ExternalUriViewer> externalViewerProvider) {
        return provideExternalViewerUtils(externalViewerProvider);
    }

    public static ViewControllerProvider provideExternalViewerUtils(
            Provider<ExternalUriViewer> externalViewerProvider) {
        return Preconditions.checkNotNull(ViewerProviders.provideExternalViewerProvider(externalViewerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
