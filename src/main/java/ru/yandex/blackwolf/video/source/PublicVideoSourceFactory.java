/*
 * Implements Dagger's Factory for PublicVideoSource. Each get() reads the DiskDatabase, RemoteRepo
 * and VideoResolutionPolicy from their providers and builds a new instance, so whether these
 * dependencies are shared depends on the providers.
 */
package ru.yandex.blackwolf.video.source;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;

public final class PublicVideoSourceFactory implements Factory<PublicVideoSource> {
    private final Provider<DiskDatabase> diskDatabaseProvider;

    private final Provider<RemoteRepo> remoteRepoProvider;

    private final Provider<VideoResolutionPolicy> videoSettingsProvider;

    public PublicVideoSourceFactory(final Provider<DiskDatabase> diskDatabaseProvider,
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        this.diskDatabaseProvider = diskDatabaseProvider;
        this.remoteRepoProvider = remoteRepoProvider;
        this.videoSettingsProvider = videoSettingsProvider;
    }

    /**
     * Calls each provider's get() once, in argument order, and caches nothing.
     */
    public static PublicVideoSource newInstance(
            final Provider<DiskDatabase> diskDatabaseProvider,
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        return new PublicVideoSource(diskDatabaseProvider.get(),
                remoteRepoProvider.get(),
                videoSettingsProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static PublicVideoSourceFactory create(
            final Provider<DiskDatabase> diskDatabaseProvider,
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        return new PublicVideoSourceFactory(diskDatabaseProvider,
                remoteRepoProvider,
                videoSettingsProvider);
    }

    @Override
    public PublicVideoSource get() {
        // Each call yields a fresh PublicVideoSource.
        return newInstance(diskDatabaseProvider, remoteRepoProvider, videoSettingsProvider);
    }
}
