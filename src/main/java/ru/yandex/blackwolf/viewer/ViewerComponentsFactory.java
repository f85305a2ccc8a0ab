/*
 * Dagger factory that builds ViewerPage.ViewerComponents from an event registrar and a bitmap
 * request tracker. get resolves both providers on every call through create, so each call yields a
 * new components object, while newInstance takes values that are already resolved.
 */
package ru.yandex.blackwolf.viewer;

import javax.inject.Provider;

import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.events.EventRegistrar;

public final class ViewerComponentsFactory implements dagger.internal.Factory {
    private Provider<BitmapRequestTracker> trackerProvider;

    private Provider<EventRegistrar> sessionProvider;

    public ViewerComponentsFactory(Provider<BitmapRequestTracker> trackerProvider, Provider<EventRegistrar> sessionProvider) {
        this.trackerProvider = trackerProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public ViewerPage.ViewerComponents get() {
        // create takes the session provider first, the reverse of the constructor's order.
        return create(sessionProvider, trackerProvider);
    }

    public static ViewerPage.ViewerComponents create(Provider<EventRegistrar> sessionProvider, Provider<BitmapRequestTracker> trackerProvider) {
        return new ViewerPage.ViewerComponents(sessionProvider.get(), trackerProvider.get());
    }

    public static ViewerPage.ViewerComponents newInstance(EventRegistrar session, BitmapRequestTracker tracker) {
        return new ViewerPage.ViewerComponents(session, tracker);
    }
}
