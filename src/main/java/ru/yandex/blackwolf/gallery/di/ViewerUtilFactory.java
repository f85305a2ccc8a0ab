/*
 * Exposes ViewerBindings.provideIntentRequestFactory as a Dagger Factory that takes a
 * ContentIntentRequestFactory. get() goes through provideViewerUtilInstance, then
 * provideViewerUtil, which resolves the provider, then provideViewerUtilChecked. The factory keeps
 * only the provider, so each get() resolves it and calls the module method again.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;

/**
 * Converts the ContentIntentRequestFactory from the stored provider into the IntentRequestFactory type via
 * ViewerBindings.
 */
public final class ViewerUtilFactory implements Factory {

    private final Provider<ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory> provider;

    public ViewerUtilFactory(Provider<ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory> provider) {

        this.provider = provider;

    }

    public IntentRequestFactory provideViewerUtilInstance() {
        return provideViewerUtil(this.provider);
    }

    @Override
    public Object get() {
        return provideViewerUtilInstance();
    }

    public static IntentRequestFactory provideViewerUtil(

            Provider<ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory> provider) {

        // Resolves ContentIntentRequestFactory once per call, and the checked method receives that
        // instance; a null provider field throws NullPointerException here.
        return provideViewerUtilChecked(provider.get());
    }

    public static IntentRequestFactory provideViewerUtilChecked(

            ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory provider) {

        // ViewerBindings supplies this binding; a null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(ViewerBindings.provideIntentRequestFactory(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    /**
     * Returns a new factory per call, storing the provider as given; it is resolved only when
     * get() runs.
     */
    public static ViewerUtilFactory create(

            Provider<ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory> provider) {

        return new ViewerUtilFactory(provider);

    }

}
