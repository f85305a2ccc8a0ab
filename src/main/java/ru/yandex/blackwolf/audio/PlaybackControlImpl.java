/*
 * Drives audio playback for the current MusicPlaylist track by chaining a download request, the
 * file it yields and a Player built for each track. playPlaylistItem releases the old player and
 * sends a StartDownloadFileCommandRequest; DownloadStarted ties that request to a downloadId, and
 * a MessageEvent or DownloadSaved then supplies a cached file name that playFromUri turns into a
 * content URI and prepares. Player states from PlayerBus are handled on the constructor's looper:
 * PREPARED starts or pauses by autoPlay, COMPLETED moves on, ERROR skips ahead. rewind clears the
 * playlist and audio downloads and resets the player.
 */
package ru.yandex.blackwolf.audio;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommandRequest;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.provider.CacheContentProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.utils.IntUtils;
import ru.yandex.util.FilePath;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class PlaybackControlImpl implements PlayerController, Subscriber2 {
    // Lets system audio effect apps attach to the current audio session.
    private final PlaybackListener audioSessionListener = new PlaybackListener() {
        // Broadcasts the closing session id before zeroing it, so receivers get the id that was
        // open.
        @Override
        public void onSessionClosed() {
            Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.sendBroadcast(intent);
            audioSessionId = 0;
        }

        @Override
        public void onSessionOpened(int i) {
            // The id is stored first so getAudioSessionId returns it inside the broadcast below.
            audioSessionId = i;
            Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.sendBroadcast(intent);
        }
    };
    /**
     * Copied into autoPlay each time a new track is loaded; changed only by setMuted.
     */
    private boolean autoPlayEnabled = true;
    /**
     * Decides whether a PREPARED state starts playback (true) or pauses the player (false).
     */
    private volatile boolean autoPlay;
    private final Context context;

    private final EventSink eventBus;

    private final Handler mainHandler;
    private final RequestListener commandRunner;
    private final MusicPlaylist playlist;
    private final DownloadQueueManager downloadManager;

    private final Storage storage;
    private final AnalyticsAgent statsReporter;
    private final PlayerFactory playerFactory;
    private final Scheduler scheduler;
    private final ActionHelper errorReporter;
    /**
     * Last Playlist object passed to playPlaylistItem; compared by identity so the same snapshot
     * is not loaded twice.
     */
    private MusicPlaylist.Playlist currentPlaylist;
    private String tmpFileName;
    private volatile Player.State state = Player.State.STOPPED;
    private volatile boolean temporaryError;
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private volatile Player player;
    /**
     * Download events whose getTimestamp equals this value belong to the current track; 0 until a
     * download has started.
     */
    private long downloadId;
    /**
     * Kept to recognise DownloadStarted, DownloadSaved and DownloadFinished events for this track
     * by identity of the request.
     */
    private StartDownloadFileCommandRequest downloadRequest;
    private volatile int audioSessionId = 0;
    /**
     * Set by a Resumed event and cleared by reset; the logout handler acts only while it is true.
     */
    private boolean playlistChanged;


    @Inject
    public PlaybackControlImpl(Context context, EventRegistrar eventRegistrar, EventSink eventBus,
                               RequestListener commandRunner, MusicPlaylist playlist,
                               DownloadQueueManager downloadManager, Looper looper, Storage localContentStorage,
                               AnalyticsAgent statsReporter, PlayerFactory playerFactory, ActionHelper errorReporter) {
        this.context = context;
        this.eventBus = eventBus;
        this.commandRunner = commandRunner;
        this.playlist = playlist;
        this.downloadManager = downloadManager;
        this.storage = localContentStorage;
        this.statsReporter = statsReporter;
        this.playerFactory = playerFactory;
        this.errorReporter = errorReporter;
        this.mainHandler = new Handler(looper);
        this.scheduler = AndroidSchedulers.from(looper);
        // Until a file is ready, every control call goes to Player.NO_OP instead of a real player.
        this.player = Player.NO_OP;

        // Registration and the state subscription happen in the constructor, so each instance
        // starts reacting to events as soon as it is built.
        eventRegistrar.register(this);
        subscribeToStateBus();
    }

    private void seekToPosition(int msec) {
        player.seekTo(msec);
    }

    private void deleteFile(String tmpName) {
        storage.touchAsync(tmpName);
    }

    /**
     * Plays the cache provider URI for the name, then posts the name to storage.touchAsync on the
     * looper, after preparation has begun.
     */
    private void onFileReady(String tmpName, long position) {
        playFromUri(Uri.withAppendedPath(CacheContentProvider.CacheContract.CONTENT_URI, tmpName), position);
        mainHandler.post(() -> deleteFile(tmpName));
    }

    private void onPlayerStateChanged(Player.State newState) {
        switch (newState) {
            case PREPARED:
                if (DebugFlags.enabled) {
                    AppLog.verbose("PlaybackControlImpl", "PREPARED: " + autoPlay);
                }
                // With autoPlay, stop starts playback; otherwise skipNext pauses the prepared
                // player.
                if (autoPlay) {
                    stop();
                } else {
                    skipNext();
                }
                break;

            case COMPLETED:
                MusicPlaylist.Playlist nextPlaylist = playlist.getCurrent();
                if (DebugFlags.enabled) {
                    AppLog.verbose("PlaybackControlImpl", "COMPLETED: " + nextPlaylist);
                }
                // No playlist ends playback; with more tracks the next snapshot is loaded; on the
                // last track it seeks to 0, pauses and sets autoPlay.
                if (nextPlaylist == null) {
                    rewind();
                } else if (nextPlaylist.hasNext()) {
                    playPlaylistItem(playlist.next());
                } else {
                    // setVolume(0) maps to position 0 of the duration, so the player pauses at the
                    // start of the track.
                    setVolume(0);
                    skipNext();
                    autoPlay = true;
                }
                break;

            case ERROR:
                if (DebugFlags.enabled) {
                    AppLog.verbose("PlaybackControlImpl", "ERROR");
                }
                statsReporter.reportEvent("audio_player_error_permanent");
                tryPlayNext();
                break;

            // BUFFERING after a temporary download error pauses playback and reports a network
            // error.
            case BUFFERING:
                if (DebugFlags.enabled) {
                    AppLog.verbose("PlaybackControlImpl", "BUFFERING: " + temporaryError);
                }
                if (temporaryError) {
                    handleNetworkError();
                }
                break;
        }
    }

    private void playPlaylistItem(MusicPlaylist.Playlist wrapper) {
        if (wrapper != null) {
            // rewind clears currentPlaylist, so audio_player_showed is reported for the first
            // track after each full stop.
            if (currentPlaylist == null) {
                autoPlay = true;
                statsReporter.reportEvent("audio_player_showed");
            }
            // Identity check: next on the last track returns the same object, and a repeated
            // Resumed with an unchanged snapshot also leaves playback untouched.
            if (currentPlaylist != wrapper) {
                // Unpins the previous track's path before currentPlaylist is replaced below; the
                // path is null when no track was loaded.
                storage.unpin(getCurrentDirectory());
                autoPlay = autoPlayEnabled;
                AudioTrack2 current = wrapper.getCurrentFile();
                FilePath filePath = current.getFilePath();

                // Clears the previous track's download bookkeeping before the new request is sent.
                downloadId = 0;
                temporaryError = false;
                tmpFileName = null;
                currentPlaylist = wrapper;

                // The old player is stopped and released here; a new one is built only once the
                // file is ready.
                player.stop();
                player.release();
                player = Player.NO_OP;

                downloadRequest = new StartDownloadFileCommandRequest(filePath.getPath(), current.getSize(), DownloadQueueItem.Type.AUDIO);
                commandRunner.onRequest(downloadRequest);
                // Posts Paused while the new track downloads.
                eventBus.post(new Events.Paused());
            }
        } else {
            rewind();
        }
    }

    /**
     * Publishes PREPARING, then replaces the player with a fresh one from playerFactory, wired to
     * the session listener, and sets its source at the given offset.
     */
    private void preparePlayback(Uri uri, long position) {
        if (DebugFlags.enabled) {
            AppLog.info("PlaybackControlImpl", "preparePlayback: " + uri);
        }
        Player.State.publish(Player.State.PREPARING);
        state = Player.State.PREPARING;
        player.stop();
        player.release();
        player = playerFactory.create(audioSessionListener);
        player.setSource(uri, position);
    }

    /**
     * Returns the file path of the track at currentPlaylist's position, or null when there is no
     * playlist.
     */
    private FilePath getCurrentDirectory() {
        return currentPlaylist != null ? currentPlaylist.getCurrentFile().getFilePath() : null;
    }

    /**
     * Loads the next track when one exists; otherwise stops everything through rewind.
     */
    private void tryPlayNext() {
        MusicPlaylist.Playlist wrapper = playlist.getCurrent();
        if (wrapper != null && wrapper.hasNext()) {
            if (DebugFlags.enabled) {
                AppLog.verbose("PlaybackControlImpl", "tryNext: next");
            }
            playPlaylistItem(playlist.next());
        } else {
            if (DebugFlags.enabled) {
                AppLog.verbose("PlaybackControlImpl", "tryNext: stop");
            }
            rewind();
        }
    }

    private synchronized void subscribeToStateBus() {
        // observeOn runs onPlayerStateChanged on the constructor's looper; since PlayerBus uses a
        // BehaviorSubject, the latest state already published is delivered on subscribing as well.
        subscriptions.add(PlayerBus.getStateObservable().observeOn(scheduler)
                .subscribe(this::onPlayerStateChanged, Throwables::unwrap));
    }

    private void handleNetworkError() {
        statsReporter.reportEvent("audio_player_error_network");
        skipNext();
    }

    /**
     * Player teardown and stopping MusicService happen only when not already STOPPED; the finally
     * block still emits null progress, resets SharedState and publishes STOPPED even if teardown
     * throws.
     */
    private void reset() {
        playlistChanged = false;
        autoPlay = false;
        downloadId = 0;
        downloadRequest = null;
        try {
            if (state != Player.State.STOPPED) {
                context.stopService(new Intent(context, MusicService.class));
                player.stop();
                player.release();
                player = Player.NO_OP;
                state = Player.State.STOPPED;
            }
        } finally {
            PlayerProgress.getInstance().emitNull();
            SharedState.resetSubject().emitNull();
            Player.State.publish(Player.State.STOPPED);
        }
    }

    /**
     * Only PAUSED and PLAYING count as active, so position and duration read as 0 while preparing
     * or stopped.
     */
    private boolean isActive() {
        return state == Player.State.PAUSED || state == Player.State.PLAYING;
    }

    /**
     * Seeks to the start, then starts playback if it is not already playing.
     */
    @Override
    public void play() {
        if (DebugFlags.enabled) {
            AppLog.info("PlaybackControlImpl", "replay");
        }
        player.seekTo(0);
        if (!isPlaying()) {
            stop();
        }
    }

    @Override
    public void setVolume(float volume) {
        if (DebugFlags.enabled) {
            AppLog.info("PlaybackControlImpl", "seekTo " + volume);
        }
        // The argument is a fraction from 0 to 1 of the value read from getDuration; it is
        // ignored when that value is not positive.
        if (volume < 0 || volume > 1 || getDuration() <= 0) {
            return;
        }
        // Example: duration 200000 ms and volume 0.25 give 50000; if the position is 49700, the
        // 300 ms gap is under 500 and nothing happens.
        int seekPosition = (int) (getDuration() * volume);
        int currentPosition = getPosition();

        // Ignore seeks closer than half a second to the current position.
        if (Math.abs(seekPosition - currentPosition) < 500) {
            return;
        }

        seekToPosition(seekPosition);
    }

    /**
     * Starts MusicService as a foreground service before preparing, then pins the current track's
     * path in storage.
     */
    public void playFromUri(Uri uri, long shift) {
        ContextCompat.startForegroundService(context, new Intent(context, MusicService.class));
        preparePlayback(uri, shift);
        storage.pin(getCurrentDirectory());
    }

    /**
     * Stores the flag into autoPlayEnabled; it takes effect when the next track is loaded, not for
     * the one already playing.
     */
    @Override
    public void setMuted(boolean muted) {
        autoPlayEnabled = muted;
    }

    /**
     * Starts or resumes the player, sets autoPlay and publishes PLAYING.
     */
    @Override
    public void stop() {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlaybackControlImpl", "play");
        }
        autoPlay = true;
        player.play();
        state = Player.State.PLAYING;
        Player.State.publish(Player.State.PLAYING);
    }

    /**
     * Forwards the value to player.setVolume.
     */
    @Override
    public void setSpeed(float speed) {
        player.setVolume(speed);
    }

    /**
     * Pauses the player, clears autoPlay and publishes PAUSED.
     */
    @Override
    public void skipNext() {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlaybackControlImpl", "pause");
        }
        autoPlay = false;
        player.pause();
        state = Player.State.PAUSED;
        Player.State.publish(Player.State.PAUSED);
    }

    /**
     * Toggles: pauses when playing, otherwise starts playback.
     */
    @Override
    public void skipPrevious() {
        if (DebugFlags.enabled) {
            AppLog.info("PlaybackControlImpl", "toggle");
        }
        if (isPlaying()) {
            skipNext();
        } else {
            stop();
        }
    }

    /**
     * Stops everything: forgets the playlist, removes queued AUDIO downloads and resets the
     * player; clearing currentPlaylist first makes the next loaded track count as a fresh start.
     */
    @Override
    public void rewind() {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlaybackControlImpl", "stop");
        }
        currentPlaylist = null;
        playlist.clear();
        downloadManager.removeByType(DownloadQueueItem.Type.AUDIO);
        reset();
    }

    /**
     * True if the state is PLAYING or the player itself reports playing.
     */
    @Override
    public boolean isPlaying() {
        return state == Player.State.PLAYING || player.isPlaying();
    }

    /**
     * Returns true only in the STOPPED state.
     */
    @Override
    public boolean isPrepared() {
        return state == Player.State.STOPPED;
    }

    /**
     * Clamped to 0 through the duration; example: the player at 210000 with duration 200000
     * reports 200000.
     */
    @Override
    public int getPosition() {
        int currentPosition = isActive() ? player.getCurrentPosition() : 0;
        int max = getDuration();
        return IntUtils.clamp(currentPosition, 0, max);
    }

    @Override
    public int getDuration() {
        // A negative duration from the player is reported as 0.
        int duration = isActive() ? player.getDuration() : 0;
        return duration < 0 ? 0 : duration;
    }

    /**
     * Advances the playlist and loads that track; at the end the same snapshot comes back, so
     * nothing changes.
     */
    @Override
    public void release() {
        playPlaylistItem(playlist.next());
    }

    /**
     * Steps back and loads that track; retreat always returns a new object, so at position 0 the
     * first track is downloaded and prepared again.
     */
    @Override
    public void restart() {
        playPlaylistItem(playlist.previous());
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    @Subscribe
    public void on(Events.MessageEvent event) {
        // Events for other downloads are ignored, and so is a repeated name, so each file name is
        // prepared once.
        if (event.getTimestamp() == downloadId) {
            String filename = event.getMessage();
            if (!filename.equals(tmpFileName)) {
                tmpFileName = filename;
                if (DebugFlags.enabled) {
                    AppLog.verbose("PlaybackControlImpl", "DownloadFileTmpNameKnown: " + tmpFileName);
                }
                onFileReady(tmpFileName, downloadId);
            }
        }
    }

    /**
     * A Queued event for the current download stops playback.
     */
    @Subscribe
    public void on(Events.Queued event) {
        if (event.getTimestamp() == downloadId) {
            if (DebugFlags.enabled) {
                AppLog.verbose("PlaybackControlImpl", "DownloadTaskCanceled");
            }
            rewind();
        }
    }

    @Subscribe
    public void on(Events.TransferResult event) {
        if (event.getTimestamp() == downloadId) {
            if (DebugFlags.enabled) {
                AppLog.verbose("PlaybackControlImpl", "DownloadTaskFailed: " + state + ", temp: " + event.isSuccess());
            }
            errorReporter.handleTransferResult(event, getClass());
            // A true isSuccess is handled as a temporary error: the flag is set, and playback
            // pauses if buffering or playing; otherwise it counts as permanent and the next track
            // is tried.
            if (event.isSuccess()) {
                temporaryError = true;
                if (state == Player.State.BUFFERING || state == Player.State.PLAYING) {
                    handleNetworkError();
                }
            } else {
                statsReporter.reportEvent("audio_player_error_permanent");
                tryPlayNext();
            }
        }
    }

    @Subscribe
    public void on(Events.DownloadStarted event) {
        // Stores the event's getSize value as downloadId, which later events' getTimestamp is
        // matched against, then sends a DownloadCommandRequest.
        if (event.getRequest() == downloadRequest) {
            downloadId = event.getSize();
            if (DebugFlags.enabled) {
                AppLog.verbose("PlaybackControlImpl", "FileAddedToDownload: " + downloadId + ", " + event.getName());
            }
            commandRunner.onRequest(new DownloadCommandRequest());
        }
    }

    @Subscribe
    public void on(Events.DownloadSaved event) {
        // A file already saved is played from offset 0 right away.
        if (event.getRequest() == downloadRequest) {
            String path = event.getPath();
            if (DebugFlags.enabled) {
                AppLog.verbose("PlaybackControlImpl", "FileAlreadyDownloaded: " + path);
            }
            onFileReady(path, 0);
        }
    }

    /**
     * Any progress event clears the temporary error, whichever download it belongs to.
     */
    @Subscribe
    public void on(Events.TransferProgress event) {
        temporaryError = false;
    }

    @Subscribe
    public void on(Events.DownloadFinished event) {
        // Shows the disk space alert and stops playback.
        if (event.getRequest() == downloadRequest) {
            Toast.makeText(context, R.string.disk_space_alert_message, Toast.LENGTH_LONG).show();
            rewind();
        }
    }

    /**
     * Marks that a track change was seen and loads the playlist's current snapshot; a null
     * snapshot stops everything.
     */
    @Subscribe
    public void on(Events.Resumed event) {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlaybackControlImpl", "PlaylistTrackChanged: " + playlistChanged);
        }
        playlistChanged = true;
        playPlaylistItem(playlist.getCurrent());
    }

    @Subscribe
    public void on(Events.UserLoggedOut event) {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlaybackControlImpl", "UserLoggedOut");
        }
        // Stops only if a Resumed event arrived since the last reset.
        if (playlistChanged) {
            rewind();
        }
    }
}
