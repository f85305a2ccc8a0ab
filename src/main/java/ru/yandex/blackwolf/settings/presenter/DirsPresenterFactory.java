/*
 * Supplies AutouploadDirsPresenter objects for injection. It holds providers for
 * BucketAlbumsProvider, RequestListener, EventSink and UserSettings. create() stores them, and
 * each provide() or get() call resolves all four through newInstance. Those calls then build a new
 * presenter, passing the values in the constructor's order.
 */
package ru.yandex.blackwolf.settings.presenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class DirsPresenterFactory implements Factory {
    /**
     * Supplies the BucketAlbumsProvider, the first presenter argument.
     */
    private final Provider<BucketAlbumsProvider> cacheProvider;
    /**
     * Supplies the EventSink, the third presenter argument.
     */
    private final Provider<EventSink> fileProvider;
    /**
     * Supplies the RequestListener, the second presenter argument.
     */
    private final Provider<RequestListener> serviceProvider;
    private final Provider<UserSettings> settingsProvider;

    /**
     * The parameter order (bucket albums, request listener, event sink, user settings) differs
     * from the field order. It matches newInstance and the presenter constructor.
     */
    public DirsPresenterFactory(Provider<BucketAlbumsProvider> cacheProvider,
                                Provider<RequestListener> serviceProvider,
                                Provider<EventSink> fileProvider,
                                Provider<UserSettings> settingsProvider) {
        this.cacheProvider = cacheProvider;
        this.serviceProvider = serviceProvider;
        this.fileProvider = fileProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AutouploadDirsPresenter newInstance(Provider<BucketAlbumsProvider> cacheProvider,
                                                      Provider<RequestListener> serviceProvider,
                                                      Provider<EventSink> fileProvider,
                                                      Provider<UserSettings> settingsProvider){
        // Resolves the four providers left to right. A failure in any get() propagates and no
        // presenter is created.
        return new AutouploadDirsPresenter(cacheProvider.get(), serviceProvider.get(), fileProvider.get(), settingsProvider.get());
    }

    public static DirsPresenterFactory create(Provider<BucketAlbumsProvider> cacheProvider,
                                              Provider<RequestListener> serviceProvider,
                                              Provider<EventSink> fileProvider,
                                              Provider<UserSettings> settingsProvider) {
        return new DirsPresenterFactory(cacheProvider, serviceProvider, fileProvider, settingsProvider);
    }

    /**
     * Builds a new presenter on every call, with no caching here.
     */
    public AutouploadDirsPresenter provide() {
        return newInstance(cacheProvider, serviceProvider, fileProvider, settingsProvider);
    }

    /**
     * Returns Object due to the raw Factory type.
     */
    @Override
    public Object get() {
        return provide();
    }
}
