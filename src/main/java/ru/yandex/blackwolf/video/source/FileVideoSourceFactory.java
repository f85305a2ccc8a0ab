/*
 * Implements Dagger's Factory for FileVideoSource. Each get() builds a new instance and reads the
 * DiskDatabase, RemoteRepo and VideoResolutionPolicy from their providers at that moment.
 */
package ru.yandex.blackwolf.video.source;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;

public final class FileVideoSourceFactory implements Factory<FileVideoSource> {
    private final Provider<DiskDatabase> diskDatabaseProvider;

    private final Provider<RemoteRepo> remoteRepoProvider;

    private final Provider<VideoResolutionPolicy> videoSettingsProvider;

    public FileVideoSourceFactory(final Provider<DiskDatabase> diskDatabaseProvider,
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        this.diskDatabaseProvider = diskDatabaseProvider;
        this.remoteRepoProvider = remoteRepoProvider;
        this.videoSettingsProvider = videoSettingsProvider;
    }

    /**
     * Calls each provider's get() once, in argument order. It caches nothing, so whether the
     * dependencies are shared depends on the providers passed in.
     */
    public static FileVideoSource newInstance(final Provider<DiskDatabase> diskDatabaseProvider,
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        return new FileVideoSource(diskDatabaseProvider.get(),
                remoteRepoProvider.get(),
                videoSettingsProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static FileVideoSourceFactory create(final Provider<DiskDatabase> diskDatabaseProvider,
            final Provider<RemoteRepo> remoteRepoProvider,
            final Provider<VideoResolutionPolicy> videoSettingsProvider) {
        return new FileVideoSourceFactory(diskDatabaseProvider,
                remoteRepoProvider,
                videoSettingsProvider);
    }

    @Override
    public FileVideoSource get() {
        // Each call yields a fresh FileVideoSource.
        return newInstance(diskDatabaseProvider, remoteRepoProvider, videoSettingsProvider);
    }
}
