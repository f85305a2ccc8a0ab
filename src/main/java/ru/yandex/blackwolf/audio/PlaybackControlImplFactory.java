/*
 * Builds PlaybackControlImpl instances for dependency injection from eleven Provider objects held
 * in final fields. The static create wraps the providers in a factory. get and
 * createPlaybackControl both call the static provideInstance, which pulls one value from each
 * provider and passes them to the constructor in its parameter order. Each call builds a new
 * controller, and because the constructor registers with the event registrar and subscribes to the
 * player state stream, every instance made this way reacts to events.
 */
package ru.yandex.blackwolf.audio;

import android.content.Context;
import android.os.Looper;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PlaybackControlImplFactory
        implements Factory {
    /**
     * One provider per constructor parameter of PlaybackControlImpl, listed in that parameter
     * order.
     */
    private final Provider<Context> contextProvider;
    private final Provider<EventRegistrar> registrarProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<RequestListener> commandRunnerProvider;
    private final Provider<MusicPlaylist> playlistProvider;
    private final Provider<DownloadQueueManager> downloadManagerProvider;
    private final Provider<Looper> looperProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<PlayerFactory> playerFactoryProvider;
    private final Provider<ActionHelper> errorReporterProvider;

    
    /**
     * Only stores the providers; nothing is resolved until a controller is built, and the factory
     * keeps no other state.
     */
    public PlaybackControlImplFactory(Provider<Context> contextProvider,
                                      Provider<EventRegistrar> registrarProvider,
                                      Provider<EventSink> eventBusProvider,
                                      Provider<RequestListener> commandRunnerProvider,
                                      Provider<MusicPlaylist> playlistProvider,
                                      Provider<DownloadQueueManager> downloadManagerProvider,
                                      Provider<Looper> looperProvider,
                                      Provider<Storage> storageProvider,
                                      Provider<AnalyticsAgent> statsProvider,
                                      Provider<PlayerFactory> playerFactoryProvider,
                                      Provider<ActionHelper> errorReporterProvider) {
        this.contextProvider = contextProvider;
        this.registrarProvider = registrarProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandRunnerProvider = commandRunnerProvider;
        this.playlistProvider = playlistProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.looperProvider = looperProvider;
        this.storageProvider = storageProvider;
        this.statsProvider = statsProvider;
        this.playerFactoryProvider = playerFactoryProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    /**
     * Calls get on every provider once per call, left to right, matching PlaybackControlImpl's
     * constructor order: Context, EventRegistrar, EventSink, RequestListener, MusicPlaylist,
     * DownloadQueueManager, Looper, Storage, AnalyticsAgent, PlayerFactory, ActionHelper.
     */
    public static PlaybackControlImpl provideInstance(Provider<Context> contextProvider,
                                                      Provider<EventRegistrar> registrarProvider,
                                                      Provider<EventSink> eventBusProvider,
                                                      Provider<RequestListener> commandRunnerProvider,
                                                      Provider<MusicPlaylist> playlistProvider,
                                                      Provider<DownloadQueueManager> downloadManagerProvider,
                                                      Provider<Looper> looperProvider,
                                                      Provider<Storage> storageProvider,
                                                      Provider<AnalyticsAgent> statsProvider,
                                                      Provider<PlayerFactory> playerFactoryProvider,
                                                      Provider<ActionHelper> errorReporterProvider) {
        return new PlaybackControlImpl(contextProvider.get(), registrarProvider.get(), eventBusProvider.get(),
                commandRunnerProvider.get(), playlistProvider.get(), downloadManagerProvider.get(),
                looperProvider.get(), storageProvider.get(), statsProvider.get(), playerFactoryProvider.get(),
                errorReporterProvider.get());
    }

    /**
     * Static entry point doing the same as the constructor, with the same argument order.
     */
    public static PlaybackControlImplFactory create(Provider<Context> contextProvider,
                                                    Provider<EventRegistrar> registrarProvider,
                                                    Provider<EventSink> eventBusProvider,
                                                    Provider<RequestListener> commandRunnerProvider,
                                                    Provider<MusicPlaylist> playlistProvider,
                                                    Provider<DownloadQueueManager> downloadManagerProvider,
                                                    Provider<Looper> looperProvider,
                                                    Provider<Storage> storageProvider,
                                                    Provider<AnalyticsAgent> statsProvider,
                                                    Provider<PlayerFactory> playerFactoryProvider,
                                                    Provider<ActionHelper> errorReporterProvider) {
        return new PlaybackControlImplFactory(contextProvider, registrarProvider, eventBusProvider, commandRunnerProvider,
                playlistProvider, downloadManagerProvider, looperProvider, storageProvider, statsProvider,
                playerFactoryProvider, errorReporterProvider);
    }

    /**
     * Returns a new PlaybackControlImpl on every call; nothing is cached here, so two calls give
     * two registered controllers.
     */
    public PlaybackControlImpl createPlaybackControl() {
        return provideInstance(contextProvider, registrarProvider, eventBusProvider,
                commandRunnerProvider, playlistProvider, downloadManagerProvider, looperProvider,
                storageProvider, statsProvider, playerFactoryProvider, errorReporterProvider);
    }

    /**
     * Factory is implemented without a type argument, so this override returns Object and callers
     * must cast to PlaybackControlImpl.
     */
    @Override
    public Object get() {
        return createPlaybackControl();
    }
}
