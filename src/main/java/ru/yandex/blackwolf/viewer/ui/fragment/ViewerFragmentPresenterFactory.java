/*
 * Injection factory producing a ViewerPresenterFactory from a MediaInfoLoader and an
 * AnalyticsAgent. create stores both providers. Each get resolves them anew through
 * provideInstance and newInstance, so every call returns a separate ViewerPresenterFactory.
 */
package ru.yandex.blackwolf.viewer.ui.fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.data.MediaInfoLoader;

public final class ViewerFragmentPresenterFactory implements Factory {

    /**
     * Supplies the MediaInfoLoader, which is passed first to ViewerPresenterFactory.
     */
    private final Provider<MediaInfoLoader> settingsProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    public ViewerFragmentPresenterFactory(
            final Provider<MediaInfoLoader> settingsProvider,
            final Provider<AnalyticsAgent> statsProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.statsProvider = statsProvider;
    }

    /**
     * Resolves the loader first and the analytics agent second, matching the
     * ViewerPresenterFactory constructor order.
     */
    public static ViewerPresenterFactory newInstance(
            final Provider<MediaInfoLoader> settingsProvider,
            final Provider<AnalyticsAgent> statsProvider
    ) {
        return new ViewerPresenterFactory(
                settingsProvider.get(),
                statsProvider.get()
        );
    }

    public static ViewerFragmentPresenterFactory create(
            final Provider<MediaInfoLoader> settingsProvider,
            final Provider<AnalyticsAgent> statsProvider
    ) {
        return new ViewerFragmentPresenterFactory(settingsProvider, statsProvider);
    }

    public ViewerPresenterFactory provideInstance() {
        return newInstance(settingsProvider, statsProvider);
    }

    /**
     * Returns Object because Factory is implemented without a type argument, so callers must cast
     * to ViewerPresenterFactory.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
