/*
 * Dagger factory for GalleryEditInAviaryActionFactory. It keeps the four providers themselves and
 * passes them on without calling get on any of them, so the built factory resolves
 * RequestListener, EventRegistrar, Storage and AnalyticsAgent only when it creates an action.
 * createFactory wraps the providers in this class, and get and the static newInstance each produce
 * a new GalleryEditInAviaryActionFactory per call.
 */
package ru.yandex.blackwolf.gallery.actions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class GalleryEditInAviaryActionFactoryProvider implements Factory<GalleryEditInAviaryActionFactory> {
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<Storage> storageProvider;

    public GalleryEditInAviaryActionFactoryProvider(Provider<RequestListener> provider, Provider<EventRegistrar> provider2, Provider<Storage> provider3, Provider<AnalyticsAgent> provider4) {
        this.requestListenerProvider = provider;
        this.eventRegistrarProvider = provider2;
        this.storageProvider = provider3;
        this.analyticsAgentProvider = provider4;
    }

    @Override
    public GalleryEditInAviaryActionFactory get() {
        // The four providers have distinct types, so passing them out of order fails to compile
        // instead of wiring them wrongly.
        return newInstance(this.requestListenerProvider, this.eventRegistrarProvider, this.storageProvider, this.analyticsAgentProvider);
    }

    public static GalleryEditInAviaryActionFactoryProvider createFactory(Provider<RequestListener> provider, Provider<EventRegistrar> provider2, Provider<Storage> provider3, Provider<AnalyticsAgent> provider4) {
        return new GalleryEditInAviaryActionFactoryProvider(provider, provider2, provider3, provider4);
    }

    public static GalleryEditInAviaryActionFactory newInstance(Provider<RequestListener> provider, Provider<EventRegistrar> provider2, Provider<Storage> provider3, Provider<AnalyticsAgent> provider4) {
        return new GalleryEditInAviaryActionFactory(provider, provider2, provider3, provider4);
    }
}
