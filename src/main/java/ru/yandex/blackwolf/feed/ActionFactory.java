/*
 * Builds a CreateBlockAlbumAction for a given activity and block id. Each call pulls an
 * EventRegistrar and a RequestListener from the injected providers instead of holding instances
 * captured at construction.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class ActionFactory {

    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<RequestListener> commandExecutorProvider;

    @Inject
    public ActionFactory(
            Provider<EventRegistrar> eventRegistrarProvider,
            Provider<RequestListener> commandExecutorProvider) {
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.commandExecutorProvider = commandExecutorProvider;
    }

    /**
     * Both providers are asked again on every call, so whether actions share collaborators depends
     * on how the providers are scoped.
     */
    public CreateBlockAlbumAction create(androidx.fragment.app.FragmentActivity parentFragment, long blockId) {
        return new CreateBlockAlbumAction(
                parentFragment,
                blockId,
                eventRegistrarProvider.get(),
                commandExecutorProvider.get());
    }
}
