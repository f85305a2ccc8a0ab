/*
 * Dagger factory for ExternalUriViewer holding providers for an intent request factory and a
 * presenter factory. get resolves both providers on each call and passes the results to the
 * viewer's constructor, so every call builds a new viewer. create only wraps the two providers in
 * a new factory.
 */
package ru.yandex.blackwolf.viewer.external;

import javax.inject.Provider;

import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;

public final class ExternalUriViewerFactory implements dagger.internal.Factory {
    private final Provider<ViewerPresenterFactory> uiHelperProvider;
    private final Provider<IntentRequestFactory> utilsProvider;

    /**
     * Arguments come in the same order as the ExternalUriViewer constructor takes the resolved
     * values.
     */
    public ExternalUriViewerFactory(Provider<IntentRequestFactory> utilsProvider, Provider<ViewerPresenterFactory> uiHelperProvider) {
        this.utilsProvider = utilsProvider;
        this.uiHelperProvider = uiHelperProvider;
    }

    @Override
    public ExternalUriViewer get() {
        return newInstance(this.utilsProvider, this.uiHelperProvider);
    }

    public static ExternalUriViewer newInstance(Provider<IntentRequestFactory> utilsProvider, Provider<ViewerPresenterFactory> uiHelperProvider) {
        return new ExternalUriViewer(utilsProvider.get(), uiHelperProvider.get());
    }

    public static ExternalUriViewerFactory create(Provider<IntentRequestFactory> utilsProvider, Provider<ViewerPresenterFactory> uiHelperProvider) {
        return new ExternalUriViewerFactory(utilsProvider, uiHelperProvider);
    }
}
