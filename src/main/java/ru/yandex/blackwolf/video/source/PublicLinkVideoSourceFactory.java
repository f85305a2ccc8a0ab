/*
 * Implements Dagger's Factory for PublicLinkVideoSource. Each get() reads the RemoteRepo and
 * VideoResolutionPolicy and builds a new instance.
 */
package ru.yandex.blackwolf.video.source;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;

public final class PublicLinkVideoSourceFactory implements Factory<PublicLinkVideoSource> {
    private final Provider<RemoteRepo> remoteRepoProvider;

    private final Provider<VideoResolutionPolicy> videoSettingsProvider;

    public PublicLinkVideoSourceFactory(final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        this.remoteRepoProvider = remoteRepoProvider;
        this.videoSettingsProvider = videoSettingsProvider;
    }

    /**
     * Calls both providers once and caches nothing. A new instance also starts with its own empty
     * subject, so it cannot reuse an earlier loadItem result.
     */
    public static PublicLinkVideoSource newInstance(
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        return new PublicLinkVideoSource(remoteRepoProvider.get(), videoSettingsProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static PublicLinkVideoSourceFactory create(
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        return new PublicLinkVideoSourceFactory(remoteRepoProvider, videoSettingsProvider);
    }

    @Override
    public PublicLinkVideoSource get() {
        // Each call yields a fresh PublicLinkVideoSource.
        return newInstance(remoteRepoProvider, videoSettingsProvider);
    }
}
