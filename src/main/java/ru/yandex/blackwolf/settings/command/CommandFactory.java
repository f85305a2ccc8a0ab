/*
 * Builds SettingsCommand objects for injection from seven providers: bucket albums, disk uploader,
 * upload queue, request listener, user settings, tech events agent and album set builder. create()
 * or the constructor only stores the providers. Each provide() or get() call goes through
 * newInstance, which resolves every provider once and passes the values to a new SettingsCommand.
 * No instance is cached here, so repeated calls give distinct commands. The dependencies inside
 * them are fresh or shared as the providers decide.
 */
package ru.yandex.blackwolf.settings.command;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.DiskUploader;

public final class CommandFactory implements Factory {
    /**
     * The fields are declared in a different order from the constructor parameters. Only the
     * parameter order of the constructor, create() and newInstance() matters to callers.
     */
    private final Provider<AlbumSetBuilder> albumSetBuilderProvider;
    private final Provider<BucketAlbumsProvider> bucketAlbumsProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<TechEventsAgent> techEventsAgentProvider;
    private final Provider<DiskUploader> diskUploaderProvider;
    private final Provider<UploadQueue> uploadQueueProvider;
    private final Provider<UserSettings> userSettingsProvider;

    /**
     * The parameter order must match create() and newInstance(). Every parameter is a Provider of
     * a distinct type, so passing two of them in swapped positions fails to compile.
     */
    public CommandFactory(Provider<BucketAlbumsProvider> bucketAlbumsProvider,
                          Provider<DiskUploader> diskUploaderProvider,
                          Provider<UploadQueue> uploadQueueProvider,
                          Provider<RequestListener> requestListenerProvider,
                          Provider<UserSettings> userSettingsProvider,
                          Provider<TechEventsAgent> techEventsAgentProvider,
                          Provider<AlbumSetBuilder> albumSetBuilderProvider) {
        this.bucketAlbumsProvider = bucketAlbumsProvider;
        this.diskUploaderProvider = diskUploaderProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.requestListenerProvider = requestListenerProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.techEventsAgentProvider = techEventsAgentProvider;
        this.albumSetBuilderProvider = albumSetBuilderProvider;
    }

    /**
     * Calls get() on each provider once, left to right, and hands the results to the
     * SettingsCommand constructor in the same order. If any get() throws, the exception propagates
     * and no command is built.
     */
    public static SettingsCommand newInstance(Provider<BucketAlbumsProvider> bucketAlbumsProvider,
                                              Provider<DiskUploader> diskUploaderProvider,
                                              Provider<UploadQueue> uploadQueueProvider,
                                              Provider<RequestListener> requestListenerProvider,
                                              Provider<UserSettings> userSettingsProvider,
                                              Provider<TechEventsAgent> techEventsAgentProvider,
                                              Provider<AlbumSetBuilder> albumSetBuilderProvider){

        return new SettingsCommand(bucketAlbumsProvider.get(), diskUploaderProvider.get(), uploadQueueProvider.get(),
                requestListenerProvider.get(), userSettingsProvider.get(), techEventsAgentProvider.get(), albumSetBuilderProvider.get());
    }

    /**
     * Resolves nothing. The providers are first queried when provide() or get() runs.
     */
    public static CommandFactory create(Provider<BucketAlbumsProvider> bucketAlbumsProvider,
                                        Provider<DiskUploader> diskUploaderProvider,
                                        Provider<UploadQueue> uploadQueueProvider,
                                        Provider<RequestListener> requestListenerProvider,
                                        Provider<UserSettings> userSettingsProvider,
                                        Provider<TechEventsAgent> techEventsAgentProvider,
                                        Provider<AlbumSetBuilder> albumSetBuilderProvider) {
        return new CommandFactory(bucketAlbumsProvider, diskUploaderProvider, uploadQueueProvider, requestListenerProvider, userSettingsProvider, techEventsAgentProvider, albumSetBuilderProvider);
    }

    /**
     * Builds a new SettingsCommand on every call. This class keeps no cached instance.
     */
    public SettingsCommand provide() {
        return newInstance(bucketAlbumsProvider, diskUploaderProvider, uploadQueueProvider, requestListenerProvider, userSettingsProvider, techEventsAgentProvider, albumSetBuilderProvider);
    }

    /**
     * Because Factory is used as a raw type, get() returns Object. It yields exactly what
     * provide() builds.
     */
    @Override
    public Object get() {
        return provide();
    }
}
