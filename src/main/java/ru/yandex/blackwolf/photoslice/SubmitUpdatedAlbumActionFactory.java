/*
 * Builds SubmitUpdatedAlbumAction objects for an AlbumFragment and its edit result; PhotoFragment
 * uses it when the done option is invoked.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class SubmitUpdatedAlbumActionFactory {
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<RequestListener> requestListenerProvider;

    @Inject
    public SubmitUpdatedAlbumActionFactory(Provider<EventRegistrar> eventRegistrarProvider, Provider<RequestListener> requestListenerProvider) {
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.requestListenerProvider = requestListenerProvider;
    }

    /**
     * Both providers are resolved on every call, so each action receives whatever EventRegistrar
     * and RequestListener they return then. The target and the result are passed through
     * unchecked.
     */
    public SubmitUpdatedAlbumAction createAction(final AlbumFragment targetFragment, final AlbumEditResult albumEditResult) {
        return new SubmitUpdatedAlbumAction(targetFragment, albumEditResult, eventRegistrarProvider.get(), requestListenerProvider.get());
    }
}
