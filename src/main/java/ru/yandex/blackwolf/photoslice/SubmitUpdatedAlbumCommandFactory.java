/*
 * Dagger Factory that builds a new SubmitUpdatedAlbumCommand on each get(), resolving RemoteRepo
 * and EventSink at that moment.
 */
package ru.yandex.blackwolf.photoslice;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class SubmitUpdatedAlbumCommandFactory implements Factory {
    private final Provider<RemoteRepo> remoteRepoProvider;
    private final Provider<EventSink> eventSinkProvider;

    public SubmitUpdatedAlbumCommandFactory(Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider) {
        this.remoteRepoProvider = remoteRepoProvider;
        this.eventSinkProvider = eventSinkProvider;
    }

    public SubmitUpdatedAlbumCommand createInstance() {
        return newInstance(remoteRepoProvider, eventSinkProvider);
    }

    /**
     * Raw Factory type, so the command is returned typed as Object.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    public static SubmitUpdatedAlbumCommand newInstance(Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider) {
        return new SubmitUpdatedAlbumCommand(remoteRepoProvider.get(), eventSinkProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get().
     */
    public static SubmitUpdatedAlbumCommandFactory create(Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider) {
        return new SubmitUpdatedAlbumCommandFactory(remoteRepoProvider, eventSinkProvider);
    }
}
