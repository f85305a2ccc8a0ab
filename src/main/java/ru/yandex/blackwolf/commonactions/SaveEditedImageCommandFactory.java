/*
 * Produces SaveEditedImageCommand instances from three providers. create wraps them in a factory,
 * get passes them to newInstance, and newInstance resolves each one and calls the command's
 * constructor, so every get builds a fresh command.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;

public final class SaveEditedImageCommandFactory implements Factory<SaveEditedImageCommand> {

    private final Provider<EventSink> eventBusProvider;

    private final Provider<RequestListener> commandQueueProvider;

    private final Provider<DiskDatabase> contentProviderProvider;

    /**
     * Keeps the providers unresolved; nothing is looked up until get or newInstance runs.
     */
    public SaveEditedImageCommandFactory(
            Provider<EventSink> eventBusProvider,
            Provider<RequestListener> commandQueueProvider,
            Provider<DiskDatabase> contentProviderProvider) {
        this.eventBusProvider = eventBusProvider;
        this.commandQueueProvider = commandQueueProvider;
        this.contentProviderProvider = contentProviderProvider;
    }

    /**
     * Resolution order matches the command constructor: event sink, request listener, then
     * database.
     */
    public static SaveEditedImageCommand newInstance(
            Provider<EventSink> eventBusProvider,
            Provider<RequestListener> commandQueueProvider,
            Provider<DiskDatabase> contentProviderProvider) {
        return new SaveEditedImageCommand(
                eventBusProvider.get(),
                commandQueueProvider.get(),
                contentProviderProvider.get());
    }

    public static SaveEditedImageCommandFactory create(
            Provider<EventSink> eventBusProvider,
            Provider<RequestListener> commandQueueProvider,
            Provider<DiskDatabase> contentProviderProvider) {
        return new SaveEditedImageCommandFactory(
                eventBusProvider,
                commandQueueProvider,
                contentProviderProvider);
    }

    /**
     * No instance is cached. The command holds only its three final collaborators, so separately
     * built instances behave alike.
     */
    @Override
    public SaveEditedImageCommand get() {
        return newInstance(eventBusProvider, commandQueueProvider, contentProviderProvider);
    }
}
