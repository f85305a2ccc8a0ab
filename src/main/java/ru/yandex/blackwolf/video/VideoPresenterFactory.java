/*
 * Creates a VideoPlayerPresenter for a given config, pulling storage, the WebDAV client pool,
 * network state, crash reporting, headset and audio-focus collaborators from injected providers.
 * The providers themselves are stored, not their values, so each create call asks every provider
 * again; whether presenters share an instance depends on how that provider is scoped.
 */
package ru.yandex.blackwolf.video;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.audio.AudioFocusManager;
import ru.yandex.blackwolf.audio.HeadsetReceiver;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.util.crash.CrashReporter;

public final class VideoPresenterFactory {

    private final Provider<Storage> storageProvider;
    private final Provider<WebdavClient.ClientPool> webdavProvider;
    private final Provider<NetworkState> connectivityProvider;
    private final Provider<CrashReporter> monitorProvider;
    private final Provider<HeadsetReceiver> headsetProvider;
    private final Provider<AudioFocusManager> audioProvider;

    /**
     * Nothing is fetched from the providers here, so building this factory creates none of the
     * collaborators.
     */
    @Inject
    public VideoPresenterFactory(Provider<Storage> storageProvider,
                                 Provider<WebdavClient.ClientPool> webdavProvider,
                                 Provider<NetworkState> connectivityProvider,
                                 Provider<CrashReporter> monitorProvider,
                                 Provider<HeadsetReceiver> headsetProvider,
                                 Provider<AudioFocusManager> audioProvider) {
        this.storageProvider = storageProvider;
        this.webdavProvider = webdavProvider;
        this.connectivityProvider = connectivityProvider;
        this.monitorProvider = monitorProvider;
        this.headsetProvider = headsetProvider;
        this.audioProvider = audioProvider;
    }

    /**
     * Each call returns a new presenter, with the config passed through unchanged as the first
     * argument.
     */
    public VideoPlayerPresenter create(VideoPresenterConfig config) {
        // The argument order must match the presenter constructor: config, storage, webdav pool,
        // network state, crash reporter, headset receiver, audio focus manager.
        return new VideoPlayerPresenter(config, storageProvider.get(), webdavProvider.get(), connectivityProvider.get(), monitorProvider.get(), headsetProvider.get(), audioProvider.get());
    }
}
