/*
 * Dagger factory that builds a ReportPhotoSelectionBlockVisitCommand from a RemoteRepo provider.
 * get and createFeedRemote both lead to the static newInstance, which constructs a new command on
 * each call.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

public final class FeedRemoteFactory implements dagger.internal.Factory {
    private final Provider<ru.yandex.blackwolf.remote.RemoteRepo> remoteProvider;

    public FeedRemoteFactory(Provider<ru.yandex.blackwolf.remote.RemoteRepo> remoteProvider) {
        this.remoteProvider = remoteProvider;
    }

    /**
     * Resolves the provider on every call, so each command gets whatever RemoteRepo the provider
     * hands out at that moment.
     */
    public static ReportPhotoSelectionBlockVisitCommand newInstance(Provider<ru.yandex.blackwolf.remote.RemoteRepo> remoteProvider) {
        return new ReportPhotoSelectionBlockVisitCommand(remoteProvider.get());
    }

    public static FeedRemoteFactory create(Provider<ru.yandex.blackwolf.remote.RemoteRepo> remoteProvider) {
        return new FeedRemoteFactory(remoteProvider);
    }

    public ReportPhotoSelectionBlockVisitCommand createFeedRemote() {
        return newInstance(remoteProvider);
    }

    @Override
    public Object get() {
        return createFeedRemote();
    }
}
