/*
 * Runs audio playback as a foreground Android service. It builds a MediaSessionCompat whose
 * callbacks call the injected PlayerController, and it keeps the session, notification, audio
 * focus and wake lock in line with the player state stream from PlayerBus. Notification and widget
 * buttons arrive as intents in onStartCommand and go through the session's transport controls, so
 * they reach the same callback as media buttons. State changes are debounced and handled on a
 * single-thread executor. onDestroy queues its cleanup on that same executor so teardown comes
 * after any pending update.
 */
package ru.yandex.blackwolf.audio;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.notifications.NotificationType;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Throwables;

public class MusicService extends Service implements HeadsetReceiver.HeadsetListener, AudioFocusManager.Listener {

    /**
     * Each button the service offers, with its icon, intent action string and title. Notification
     * codes are positive and widget codes negative, so the two PendingIntents for one action never
     * share a request code and don't cancel each other.
     */
    public enum Action {
        PLAY(R.drawable.ic_audio_player_play_white, "ru.yandex.disk.action.play", "Play",
                1, -1),
        PAUSE(R.drawable.ic_audio_player_pause_white, "ru.yandex.disk.action.pause", "Pause",
                2, -2),
        PREVIOUS(R.drawable.ic_audio_player_backward_white, "ru.yandex.disk.action.prev", "Previous",
                3, -3),
        NEXT(R.drawable.ic_audio_player_forward_white, "ru.yandex.disk.action.next", "Next",
                4, -4),
        STOP(0, "ru.yandex.disk.action.stop", "Stop",
                5, -5);

        public final int icon;
        public final String action;
        public final String title;
        /** Request code for the notification button */
        public final int notificationRequestCode;
        /** Request code for the widget button */
        public final int widgetRequestCode;

        Action(int icon, String action, String title, int notificationRequestCode, int widgetRequestCode) {
            this.icon = icon;
            this.action = action;
            this.title = title;
            this.notificationRequestCode = notificationRequestCode;
            this.widgetRequestCode = widgetRequestCode;
        }

        /**
         * Builds a PendingIntent that starts this service with the action string.
         * FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code and
         * intent before making a new one, so an older button stops working once it is rebuilt.
         */
        private PendingIntent pending(Context context, int requestCode) {
            Intent intent = new Intent(context, MusicService.class);
            intent.setAction(action);
            return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        public final androidx.core.app.NotificationCompat.Action forNotification(Context context) {
            return new androidx.core.app.NotificationCompat.Action(icon, title, pending(context));
        }

        public final PendingIntent pending(Context context) {
            return pending(context, notificationRequestCode);
        }

        public final PendingIntent widgetPending(Context context) {
            return pending(context, widgetRequestCode);
        }
    }

    /**
     * Maps service states to PlaybackStateCompat state codes and to the bitmask of actions a
     * controller may show. Every state except STOPPED allows play/pause, next, previous and stop,
     * and STOPPED allows none.
     */
    enum PlaybackState {
        CONNECTING(PlaybackStateCompat.STATE_CONNECTING,
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_STOP),
        SKIPPING_TO_PREVIOUS(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_STOP),
        SKIPPING_TO_NEXT(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_STOP),
        PLAYING(PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_STOP),
        PAUSED(PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_STOP),
        STOPPED(PlaybackStateCompat.STATE_STOPPED, 0L);

        public final int state;
        public final long actions;

        PlaybackState(int state, long actions) {
            this.state = state;
            this.actions = actions;
        }
    }

    private static final NotificationId notificationId = NotificationId.MUSIC;

    @Inject
    PlayerController player;
    @Inject
    AudioFocusManager audioFocusManager;
    @Inject
    HeadsetReceiver headsetReceiver;
    @Inject
    NavigationIntents config;
    @Inject
    NotificationPresenter notificationManager;
    @Inject
    MusicPlaylist playlistProvider;
    @Inject
    AnalyticsAgent statsReporter;

    /**
     * Single-thread executor for state handling and final cleanup. It is created in onCreate and
     * shut down in onDestroy.
     */
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaControllerCompat mediaController;
    private MediaSessionCompat mediaSession;

    private MediaNotificationBuilder notificationBuilder;
    private PowerManager.WakeLock wakeLock;
    private rx.Subscription stateSubscription;

    /**
     * Records whether the player was running when focus was lost without ducking;
     * onAudioFocusGained reads it, and requestAudioFocus clears it.
     */
    private boolean wasPlaying;
    /**
     * Set when the service leaves the foreground and reset to 0 when it enters it; onStartCommand
     * uses it to drop intents arriving within 300 ms of leaving.
     */
    private long stopTimestamp;
    /**
     * Becomes true after the first PLAYING update that loads the cover, so later PLAYING updates
     * send metadata without loading the bitmap again.
     */
    private boolean artLoaded;

    /**
     * The service is only started, never bound, so binding throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
        DiskApplication.getApplication(this).getMainComponent().inject(this);

        headsetReceiver.register(this);
        audioFocusManager.addListener(this);

        notificationBuilder = new MediaNotificationBuilder(getApplicationContext(), config);

        executor = Executors.newSingleThreadExecutor();
        initMediaSession();
        requestAudioFocus();
        acquireWakeLock();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake lock is not reference counted, so one release undoes any number of acquires.
        // acquireWakeLock and releaseWakeLock also check isHeld.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "yadisk:MusicService");
        wakeLock.setReferenceCounted(false);

        notificationBuilder
                .setActions(Action.PREVIOUS, Action.PAUSE, Action.NEXT)
                .setMediaSession(mediaSession.getSessionToken());

        // Enters the foreground with previous/pause/next buttons; this happens only if the
        // presenter returns a channel id for the audio player type.
        startForegroundNotification();

        // Only PLAYING, PAUSED and ERROR pass the filter. debounce then waits until 200 ms pass
        // with no new state and delivers only the last one: PAUSED followed by PLAYING 50 ms later
        // yields just PLAYING. Handling runs on the executor, and stream errors go to
        // Throwables::unwrap.
        stateSubscription = PlayerBus.getStateObservable()
                .filter(MusicService::isActiveState)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(rx.schedulers.Schedulers.from(executor))
                .subscribe(this::onPlayerStateChanged, Throwables::unwrap);
    }

    /**
     * Applies one debounced state on the executor thread. PLAYING and PAUSED need a current
     * playlist and return early without one; ERROR does not read it.
     */
    private void onPlayerStateChanged(Player.State state) {
        MusicPlaylist.Playlist playlist = playlistProvider.getCurrent();
        switch (state) {
            case PLAYING:
                if (playlist == null) {
                    if (DebugFlags.LOGGING) {
                        AppLog.warning("MusicService", "PLAYING: playlist is null");
                    }
                    return;
                }
                if (DebugFlags.LOGGING) {
                    AppLog.verbose("MusicService", "PLAYING: " + playlist.getCurrentFile());
                }
                // Publishes PLAYING with the player's current position. It then switches the
                // notification to a pause button, returns to the foreground, and requests focus
                // and the wake lock again.
                mediaSession.setPlaybackState(buildPlaybackState(PlaybackState.PLAYING));
                if (notificationBuilder != null) {
                    notificationBuilder.setActions(Action.PREVIOUS, Action.PAUSE, Action.NEXT)
                            .setTrackTitle(playlist.getCurrentFile());
                }
                startForegroundNotification();
                requestAudioFocus();
                acquireWakeLock();
                // The cover is loaded only once per service instance. Once notificationBuilder has
                // been nulled in onDestroy, metadata is sent only if the art was already loaded.
                if (artLoaded) {
                    mediaSession.setMetadata(buildMetadata().build());
                } else if (notificationBuilder != null) {
                    mediaSession.setMetadata(buildMetadata()
                            .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, notificationBuilder.loadCover(this))
                            .build());
                    artLoaded = true;
                }
                break;
            case PAUSED:
                if (playlist == null) {
                    if (DebugFlags.LOGGING) {
                        AppLog.warning("MusicService", "PAUSED: playlist is null");
                    }
                    return;
                }
                // The playback state and notification are updated only while the builder exists.
                // stopForeground(false) leaves the notification on screen, and it is reposted
                // through the presenter with a play button. The wake lock is released either way.
                if (notificationBuilder != null) {
                    MediaNotificationBuilder notification = notificationBuilder
                            .setActions(Action.PREVIOUS, Action.PLAY, Action.NEXT)
                            .setTrackTitle(playlist.getCurrentFile());
                    mediaSession.setPlaybackState(buildPlaybackState(PlaybackState.PAUSED));
                    stopForegroundNotification(false);
                    notificationManager.show(notificationId, notification);
                }
                releaseWakeLock();
                break;
            case ERROR:
                // A Toast has to be shown from a looper thread, so it is posted to the main
                // handler rather than run on the executor.
                mainHandler.post(this::showPlaybackError);
                break;
        }
    }

    private static Boolean isActiveState(Player.State state) {
        return state == Player.State.PLAYING || state == Player.State.PAUSED || state == Player.State.ERROR;
    }

    /**
     * Records when the foreground ended so onStartCommand can ignore button intents in the next
     * 300 ms. Passing false keeps the notification visible.
     */
    private void stopForegroundNotification(boolean removeNotification) {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "stop foreground");
        }
        stopTimestamp = System.currentTimeMillis();
        stopForeground(removeNotification);
    }

    /**
     * Creates the session with MediaReceiver's component and media button PendingIntent, and
     * routes transport controls to the callback below. Media button intents go to
     * MediaReceiver.handleKeyEvent, which also gets the analytics agent. Initial metadata is set
     * and the session is activated only when notificationBuilder exists, which it does in onCreate
     * because it is built first.
     */
    private void initMediaSession() {
        ComponentName mediaButtonReceiver = MediaReceiver.getComponentName(this);
        PendingIntent mediaButtonIntent = MediaReceiver.createMediaButtonIntent(this);
        mediaSession = new MediaSessionCompat(this, "MusicSession", mediaButtonReceiver,
                mediaButtonIntent);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Playback goes to the music stream (3, the value the code passed).
        mediaSession.setPlaybackToLocal(android.media.AudioManager.STREAM_MUSIC);

        mediaController = mediaSession.getController();

        mediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                return MediaReceiver.handleKeyEvent(MusicService.this, intent, statsReporter);
            }

            @Override
            public void onPlay() {
                player.stop();
            }

            @Override
            public void onPause() {
                player.skipNext();
            }

            @Override
            public void onSkipToNext() {
                player.release();
            }

            @Override
            public void onSkipToPrevious() {
                PlayerController.PlayerControllerHelper.resumeOrRestart(player);
            }

            @Override
            public void onStop() {
                player.rewind();
            }
        });
        if (notificationBuilder != null) {
            mediaSession.setMetadata(buildMetadata()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, notificationBuilder.loadCover(this))
                    .build());
            mediaSession.setActive(true);
        }
    }

    /**
     * With no playlist or no current track, the duration is 0 and the title empty; otherwise the
     * duration comes from the player and the title from the track.
     */
    private MediaMetadataCompat.Builder buildMetadata() {
        MusicPlaylist.Playlist playlist = playlistProvider.getCurrent();
        AudioTrack2 track = playlist == null ? null : playlist.getCurrentFile();

        return new MediaMetadataCompat.Builder()
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track != null ? player.getDuration() : 0L)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track != null ? track.getTitle() : "");
    }

    /**
     * The position is read from the player only for PAUSED and PLAYING; every other state reports
     * 0. The reported speed is always 1.
     */
    private PlaybackStateCompat buildPlaybackState(PlaybackState playbackState) {
        long pos = playbackState == PlaybackState.PAUSED || playbackState == PlaybackState.PLAYING
                ? player.getPosition() : 0;
        return new PlaybackStateCompat.Builder()
                .setState(playbackState.state, pos, 1f)
                .setActions(playbackState.actions).build();
    }

    /**
     * Saves whether the player was running before it is told to pause, so that a later focus gain
     * knows whether to restore playback.
     */
    private void pausePlayback() {
        wasPlaying = player.isPlaying();
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "pausing" + (wasPlaying ? ", was playing" : ""));
        }
        player.skipNext();
    }

    /**
     * Unsubscribing first stops new state updates from being queued on the executor.
     * notificationBuilder is nulled here, which is why state handling checks it for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
        }
        headsetReceiver.unregister();
        notificationManager.cancel(NotificationId.MUSIC);
        notificationBuilder = null;
        // Runs on the executor after any state update still in progress. Publishes STOPPED (no
        // actions) before releasing the session, so controllers drop their buttons.
        executor.execute(() -> {
            mediaSession.setPlaybackState(buildPlaybackState(PlaybackState.STOPPED));
            releaseAudioFocus();
            mediaSession.release();
            releaseWakeLock();
        });
        // shutdown lets the cleanup above run; nothing new is queued after the unsubscribe.
        executor.shutdown();
    }

    /**
     * Clears wasPlaying on every request, so a later focus gain won't act on an earlier loss. The
     * session is activated whether or not focus was granted.
     */
    private void requestAudioFocus() {
        wasPlaying = false;
        boolean gained = audioFocusManager.requestFocus();
        if (gained) {
            if (DebugFlags.LOGGING) {
                AppLog.verbose("MusicService", "audio focus acquired, mediaSession activated");
            }
            player.setMuted(true);
        } else {
            if (DebugFlags.LOGGING) {
                AppLog.verbose("MusicService", "failed requesting audio focus");
            }
        }
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
    }

    /**
     * Deactivates the session before giving up audio focus.
     */
    private void releaseAudioFocus() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "audio focus released, mediaSession deactivated");
        }
        if (mediaSession.isActive()) {
            mediaSession.setActive(false);
        }
        audioFocusManager.abandonFocus();
    }

    /**
     * Resetting stopTimestamp to 0 makes timeSinceStop in onStartCommand very large, so intents
     * are accepted while in the foreground. With no channel id or no builder, startForeground is
     * not called.
     */
    private void startForegroundNotification() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "start foreground");
        }

        stopTimestamp = 0;
        String channelId = notificationManager.getChannelId(NotificationType.AUDIO_PLAYER);
        if (channelId != null && notificationBuilder != null) {
            notificationBuilder.setChannelId(channelId);
            startForeground(notificationId.getId(), notificationBuilder.build());
        }
    }

    /**
     * Acquires only when the lock exists and is not yet held; the acquire has no timeout.
     */
    private void acquireWakeLock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
            if (DebugFlags.LOGGING) {
                AppLog.verbose("MusicService", "wake lock acquired");
            }
        }
    }

    /**
     * Releases only when the lock exists and is held, so repeated calls are harmless.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            if (DebugFlags.LOGGING) {
                AppLog.verbose("MusicService", "wake lock released");
            }
        }
    }

    private void showPlaybackError() {
        Toast.makeText(this, R.string.audio_playback_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Acts on playback only if a non-ducking loss set wasPlaying, then clears the flag so a second
     * gain does nothing. setSpeed(1f) undoes the 0.2f set while ducking.
     */
    @Override
    public void onAudioFocusGained() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "gained audio focus" + (wasPlaying ? ", restoring playback" : ""));
        }
        if (wasPlaying) {
            wasPlaying = false;
            player.stop();
        }
        player.setSpeed(1f);
        player.setMuted(true);
    }

    /**
     * A loss that allows ducking only lowers the level to 0.2f and keeps playing. Any other loss
     * goes through pausePlayback, which records wasPlaying first.
     */
    @Override
    public void onAudioFocusLost(boolean canDuck) {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "lost audio focus" + (canDuck ? ", can duck" : ""));
        }
        if (canDuck) {
            player.setSpeed(0.2f);
        } else {
            player.setMuted(false);
            pausePlayback();
        }
    }

    @Override
    public void onHeadsetPlugged() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "headset plugged" + (wasPlaying ? ", was playing" : ""));
        }
    }

    @Override
    public void onHeadsetUnplugged() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "headset unplugged");
        }
    }

    /**
     * Sends the same skipNext command as pausePlayback but does not record wasPlaying, so a later
     * focus gain won't restore playback.
     */
    @Override
    public void onBecomingNoisy() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "music becoming noisy");
        }
        player.skipNext();
    }

    /**
     * Handles button intents from the notification and widget. Intents with no action are dropped,
     * and so are those arriving less than 300 ms after stopForegroundNotification: a stop at 10000
     * ms and an intent at 10250 ms gives 250, which is skipped. Every path returns
     * START_NOT_STICKY, so the system does not restart the service on its own after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        long now = System.currentTimeMillis();
        long timeSinceStop = now - stopTimestamp;
        // Drop intents arriving shortly after leaving the foreground
        if (timeSinceStop < 300) {
            if (DebugFlags.LOGGING) {
                AppLog.verbose("MusicService", "skipped intent " + intent);
            }
            return START_NOT_STICKY;
        }

        if (DebugFlags.LOGGING) {
            AppLog.verbose("MusicService", "handling intent " + intent);
        }

        // Action strings that match no case are ignored.
        switch (intent.getAction()) {
            case "ru.yandex.disk.action.play":
                mediaController.getTransportControls().play();
                statsReporter.reportEvent("notification_audio_player_resume");
                break;

            case "ru.yandex.disk.action.pause":
                mediaController.getTransportControls().pause();
                statsReporter.reportEvent("notification_audio_player_pause");
                break;

            // Skip actions first publish a SKIPPING state, whose position is 0, so controllers
            // show the transition before the transport callback runs.
            case "ru.yandex.disk.action.prev":
                mediaSession.setPlaybackState(buildPlaybackState(PlaybackState.SKIPPING_TO_PREVIOUS));
                mediaController.getTransportControls().skipToPrevious();
                statsReporter.reportEvent("notification_audio_player_backward");
                break;

            case "ru.yandex.disk.action.next":
                mediaSession.setPlaybackState(buildPlaybackState(PlaybackState.SKIPPING_TO_NEXT));
                mediaController.getTransportControls().skipToNext();
                statsReporter.reportEvent("notification_audio_player_forward");
                break;

            case "ru.yandex.disk.action.stop":
                mediaController.getTransportControls().stop();
                statsReporter.reportEvent("notification_player_audio_dismiss");
                break;
        }
        return START_NOT_STICKY;
    }
}
