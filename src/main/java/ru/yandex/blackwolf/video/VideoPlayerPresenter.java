/*
 * Drives one video player screen as a state machine: the current PlayerState receives the player,
 * view, headset and timer events that the presenter forwards. load fetches the item and the stream
 * info together, and onLoaded picks a stream, an error or a cached file. loadStream then hands the
 * chosen URL to the attached Player on the main thread. setState runs the old state's onExit
 * before the new state's onEnter. One Handler drives the progress poll, the one-second tick and
 * the controls auto-hide, and lastKnownPosition carries the position across reloads, resolution
 * changes and saved instance state. attach must supply a Player first, since most paths check it
 * is not null.
 */
package ru.yandex.blackwolf.video;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.File;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.audio.AudioFocusManager;
import ru.yandex.blackwolf.audio.HeadsetReceiver;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.utils.MimeTypes;
import ru.yandex.blackwolf.video.player.Player;
import ru.yandex.blackwolf.video.player.info.RenderCallback;
import ru.yandex.blackwolf.video.source.VideoItem;
import ru.yandex.blackwolf.video.source.VideoSource;

import rx.Single;

import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

@AutoFactory
public class VideoPlayerPresenter
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, HeadsetReceiver.HeadsetListener, AudioFocusManager.Listener, RenderCallback {
    private static final String TAG = "VideoPlayerPresenter";

    /**
     * Slack in milliseconds between the polled position and duration that BaseState.onTick still
     * treats as the end of playback.
     */
    private static final int MAX_PERMITTED_SEEK_ERROR = 1000;
    private static final int TICK_INTERVAL = 1000;
    /**
     * Delay in milliseconds after PlayingState is entered before its play button is shown.
     */
    private static final int PREVIEW_FADE_OFFSET = 250;
    /**
     * Message codes for PlaybackHandler: the progress poll reposts every 1000 ms, TICK reposts
     * every TICK_INTERVAL, and HIDE_CONTROLS fires once, 3000 ms after startControlsTimer.
     */
    private static final int PLAYBACK_HANDLER_UPDATE_PROGRESS_MESSAGE = 1;
    private static final int TICK = 2;
    private static final int HIDE_CONTROLS = 3;

    private final WebdavClient.ClientPool clientPool;
    private final NetworkState networkState;
    private final CrashReporter crashReporter;
    private final HeadsetReceiver headsetReceiver;

    private final VideoEventSink eventSink;
    private final VideoSource source;
    private final Uri uri;
    private final AudioFocusManager audioFocus;

    private final boolean autoHideControls;

    private final List<String> allowedMimeTypes;
    private final String mimeType;
    private final String sourceType;
    private final Storage storage;
    /**
     * Milliseconds, taken first from the stream info and then from the prepared player; while it
     * is zero, updateProgress leaves the progress bar alone.
     */
    private int duration;
    /**
     * Saved and restored through StateSaver; startPlayback and onResume seek back to it.
     */
    @State int lastKnownPosition;

    private static final VideoPlayerCallbacks DEFAULT_VIEW = new VideoPlayerListenerAdapter();
    /**
     * Never null: detachView puts back the shared DEFAULT_VIEW instead of null, so late callbacks
     * still have a target.
     */
    private VideoPlayerCallbacks view = DEFAULT_VIEW;
    private PlayerState state;
    /**
     * Position seen on the previous tick; BaseState.onTick compares against it to spot a stall at
     * the end.
     */
    private int lastPolledPosition;
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * presenter, and every message runs there.
     */
    private final Handler handler = new PlaybackHandler();
    /**
     * Null until the first load completes; refreshView skips while it is null, and
     * changeResolution requires it.
     */
    private StreamInfo streamInfo;
    /**
     * applyStream replaces this with the stream's own resolution.
     */
    private VideoResolution resolution = VideoResolution.p720;
    private Player player;
    /**
     * Guards the success event so that it is tracked once per presenter.
     */
    private boolean playbackStarted;
    /**
     * Starts true so that only the first applyStream reports its start quality.
     */
    private boolean startQualityPending = true;

    public VideoPlayerPresenter(VideoPresenterConfig config,
            @Provided Storage storage,
            @Provided WebdavClient.ClientPool clientPool,
            @Provided NetworkState networkState,
            @Provided CrashReporter crashReporter,
            @Provided HeadsetReceiver headsetReceiver,
            @Provided AudioFocusManager audioFocus) {
        this.uri = config.getSource();
        this.sourceType = config.getType();
        this.storage = storage;
        this.eventSink = config.getNativeApi();
        this.source = config.getFetchMetaStrategyFactory().resolve(sourceType);
        this.clientPool = clientPool;
        this.networkState = networkState;
        this.headsetReceiver = headsetReceiver;
        this.audioFocus = audioFocus;
        // Registered here; destroy later passes null to addListener and abandons focus.
        audioFocus.addListener(this);
        this.crashReporter = crashReporter;
        this.allowedMimeTypes = config.getSupportedFormats();
        this.mimeType = config.getMimeType();
        this.autoHideControls = config.isAutoHideControls();
        // With autoplay, StartState loads as soon as setView calls onStart; otherwise
        // IdleLoadingState waits for play.
        state = config.isAutoplay() ? new StartState() : new IdleLoadingState();
    }

    /**
     * Also cancels a pending auto-hide, so leaving ResumingState or changing resolution leaves the
     * controls as they are.
     */
    private void stopProgressUpdates() {
        handler.removeMessages(PLAYBACK_HANDLER_UPDATE_PROGRESS_MESSAGE);
        handler.removeMessages(HIDE_CONTROLS);
    }

    private void startTickTimer() {
        // Removing first keeps at most one TICK pending, since the handler reposts it each time it
        // runs.
        stopTickTimer();
        handler.sendEmptyMessageDelayed(TICK, TICK_INTERVAL);
    }

    private void stopTickTimer() {
        handler.removeMessages(TICK);
    }

    public void startControlsTimer() {
        handler.removeMessages(HIDE_CONTROLS);
        // Restarts rather than adds, so the controls hide 3000 ms after the latest call.
        handler.sendEmptyMessageDelayed(HIDE_CONTROLS, 3000);
    }

    public void stopControlsTimer() {
        handler.removeMessages(HIDE_CONTROLS);
    }

    private void syncProgress() {
        // Needs an attached player; the position is stored as well as shown, so a later reload
        // resumes from the last poll.
        this.lastKnownPosition = checkNotNull(this.player).getCurrentPosition();
        int bufferPercent = player.getBufferPercentage();
        updateProgress(lastKnownPosition, bufferPercent);
    }

    private void trackLoaderStarted() {
        eventSink.trackEvent("video_streaming_url_loader_started");
    }

    private void updateProgress(int position, int bufferPercent) {
        if (duration > 0) {
            // Scales to a 0..1000 bar, using long so the product cannot overflow: position 30,000
            // of duration 120,000 gives 250.
            long progress = 1000L * position / duration;
            view.setProgress((int) progress);
        }
        // The buffer percentage is scaled to the same 0..1000 range, so 50 gives 500.
        view.setSecondaryProgress(10 * bufferPercent);
        // A zero position still counts once the duration is known.
        boolean hasPosition = position > 0 || duration > 0;
        if (hasPosition) {
            view.setPosition(position);
            // The success event fires once, on the first update that carries a position.
            if (!playbackStarted) {
                playbackStarted = true;
                eventSink.trackEvent("video_player_sucess");
            }
        }
    }

    private void onLoaded(Pair<VideoItem, StreamInfo> data) {
        VideoItem videoItem = data.first;
        if (videoItem != null) {
            view.showItem(videoItem);
        }
        streamInfo = data.second;
        // A stream without error is played straight away. An error is shown while online or when
        // there is no item. Offline, the item is tried from the local cache instead.
        if (!streamInfo.isError()) {
            applyStream(streamInfo);
        } else if (videoItem == null || networkState.isConnected()) {
            state.onError(VideoPlayerError.fromStreamInfo(streamInfo));
        } else {
            playItem(videoItem);
        }
    }

    private void startPlayback(String streamUrl) {
        eventSink.trackEvent("video_streaming_playing_start");
        // Needs an attached player.
        checkNotNull(player).setSource(streamUrl);

        // Seeks back only when more than one second would remain: with duration 60,000 and
        // position 59,500 the gap is 500, so no seek is made.
        if (duration - lastKnownPosition > 1000) {
            player.seekTo(lastKnownPosition);
        }
    }

    private void loadStream(String url, boolean startPlaying) {
        if (DebugFlags.ENABLED) {
            AppLog.verbose(TAG, "streamUrl " + url);
        }
        // The URL is delivered through the main-thread scheduler, so startPlayback runs there; it
        // is dropped if load or destroy clears subscriptions first.
        subscriptions.add(rx.Observable.just(url)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::startPlayback, (rx.functions.Action1<Throwable>) Throwables::unwrap));
    }

    private void reportError(Throwable error) {
        if (DebugFlags.ENABLED) {
            AppLog.error(TAG, error.getMessage(), error);
        }
        // Reported asynchronously under a fixed key in every build; the log line appears only when
        // DebugFlags is enabled.
        crashReporter.reportAsync("last_video_player_error", error, "video_player_error");
    }

    /**
     * progress uses the same 0..1000 scale as setProgress; only the SeekableState subclasses turn
     * it into a position.
     */
    public void onSeekBarChanged(int progress) {
        state.onProgressChanged(progress);
    }

    public void restoreState(Bundle savedState) {
        StateSaver.restoreInstanceState(this, savedState);
    }

    public void saveState(Bundle state) {
        StateSaver.saveInstanceState(this, state);
    }

    /**
     * Runs the old state's onExit before the new state's onEnter. An onEnter may itself call
     * setState, as ErrorState does, and the nested switch completes inside this call.
     */
    private void setState(PlayerState newState) {
        if (DebugFlags.ENABLED) {
            AppLog.verbose(TAG, "setState(), oldState = " + state + ", newState = " + newState);
        }
        state.onExit();
        state = newState;
        state.onEnter();
    }

    private void applyStream(StreamInfo streamInfo) {
        // The stream's resolution replaces any earlier choice, and its duration is used until
        // onPrepared reports the player's own.
        this.resolution = streamInfo.getResolution();
        this.duration = streamInfo.getDuration();
        view.showStream(streamInfo, resolution);
        loadStream(streamInfo.getUrl(resolution), !isLocalFiles());
        if (startQualityPending) {
            eventSink.trackEvent("video_stream_start_quality_" + resolution.getResolution());
            startQualityPending = false;
        }
    }

    private boolean playLocalFile(FileItem fileItem) {
        if (fileItem != null) {
            // The file is looked up by the item's path inside the storage cache directory; a false
            // result makes playItem show an error.
            File localFile = new File(storage.prepareCacheDir(), fileItem.getPath());
            if (localFile.exists()) {
                loadStream(localFile.getAbsolutePath(), false);
                return true;
            }
        }
        return false;
    }

    private void playItem(VideoItem item) {
        boolean hasLocalFile = playLocalFile(item != null ? item.getFileItem() : null);
        if (!hasLocalFile) {
            // Reached offline after the stream failed; with no item, or no cached file, this ends
            // in an unknown error.
            state.onError(VideoPlayerError.unknown());
        }
    }

    private void onLoadError(Throwable error) {
        reportError(error);
        eventSink.trackEvent("video_streaming_url_loader_error");
    }

    private boolean isLocalFiles() {
        // Comparing from the literal makes a null type give false.
        return "local_files".equals(sourceType);
    }

    private static VideoItem noItem(Throwable ignored) {
        return null;
    }

    /**
     * Errors are reported and then replaced by a null item through noItem, so the zip in load
     * still emits.
     */
    private Single<VideoItem> loadItemSingle() {
        return source.loadItem(uri)
                .doOnError((rx.functions.Action1<Throwable>) this::reportError)
                .onErrorReturn(VideoPlayerPresenter::noItem);
    }

    /**
     * Tracks the start on subscribe and turns any failure into an error StreamInfo, so onLoaded
     * receives errors as data rather than on the subscriber's error path.
     */
    private Single<StreamInfo> loadStreamSingle() {
        return source.loadVideo(uri)
                .doOnSubscribe(this::trackLoaderStarted)
                .doOnError((rx.functions.Action1<Throwable>) this::onLoadError)
                .onErrorReturn(StreamInfo::fromError);
    }

    private boolean isMimeAllowed() {
        return allowedMimeTypes.isEmpty()
                || mimeType.equals("video/*")
                || allowedMimeTypes.contains(MimeTypes.getSubtype(mimeType));
    }

    private void startProgressUpdates() {
        handler.removeMessages(PLAYBACK_HANDLER_UPDATE_PROGRESS_MESSAGE);
        // A zero delay queues the first poll at once; the handler then reposts it every second.
        handler.sendEmptyMessageDelayed(PLAYBACK_HANDLER_UPDATE_PROGRESS_MESSAGE, 0);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        state.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // what and extra are only formatted into the reported exception.
        reportError(new Exception(String.format("Media player error. what: %d extra: %d", what, extra)));
        state.onError(VideoPlayerError.unknown());
        eventSink.trackEvent("video_streaming_playing_error");
        // Returning true marks the error as handled, so Android's MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (player == null) {
            view.showLoadFailed();
            return;
        }

        // The player's own duration replaces the one applyStream took from the stream.
        duration = player.getDuration();
        view.setDuration(duration);
        state.onPrepared();

        // Seek completion is listened for only from the first prepare onward.
        player.setOnSeekCompleteListener(this);
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        state.onSeekComplete();
    }

    @Override
    public void onRenderStart() {
        view.showFirstFrame();
        state.onFrameRendered();
    }

    @Override
    public void onAudioFocusGained() {
    }

    @Override
    public void onAudioFocusLost(boolean canDuck) {
        // Both focus handlers below have empty bodies, so a focus loss changes nothing in
        // playback.
        if (canDuck) {
            onFocusDucked();
        } else {
            onFocusLost();
        }
    }

    public void onFocusLost() {
    }

    public void onFocusDucked() {
    }

    @Override
    public void onHeadsetPlugged() {
    }

    @Override
    public void onBecomingNoisy() {
        // Becoming noisy and unplugging the headset both pause through the current state.
        state.onPause();
    }

    @Override
    public void onHeadsetUnplugged() {
        state.onPause();
    }

    public void onUserInteraction() {
        // Toggles control visibility in the states that handle it; the HIDE_CONTROLS timer makes
        // the same call.
        state.onControlsToggled();
    }

    public void showControls() {
        state.onControlsShown();
    }

    public void refreshView() {
        if (streamInfo != null) {
            view.showStream(streamInfo, resolution);
        }
    }

    public void onResolutionSelected(VideoResolution resolution) {
        state.onResolutionSelected(resolution);
    }

    public void changeResolution(VideoResolution resolution) {
        // Does nothing when the resolution is unchanged. Otherwise it enters BufferingState first,
        // whose onEnter starts the tick timer, so the stopTickTimer below must follow it. The
        // paused frame becomes the preview while the new URL loads. Needs a player and a loaded
        // streamInfo.
        if (this.resolution != resolution) {
            setState(new BufferingState());
            this.resolution = resolution;
            view.showStream(streamInfo, this.resolution);
            checkNotNull(player).pause();
            view.setPreviewFrame(player.getBitmap());
            eventSink.trackEvent("video_stream_quality_" + resolution.getResolution());
            stopTickTimer();
            stopProgressUpdates();
            loadStream(checkNotNull(streamInfo).getUrl(this.resolution), !isLocalFiles());
        }
    }

    public void onPlayPauseClicked() {
        // The current state picks the branch; ResumingState, PlayingState and its subclass
        // BufferingState report playing.
        if (!state.isPlaying()) {
            state.onPlay();
            eventSink.trackEvent("gallery/video_played");
            eventSink.trackEvent("video_streaming_playing_start_resume_button");
        } else {
            state.onPause();
            eventSink.trackEvent("video_streaming_playing_pause_button");
        }
    }

    public void onPauseClicked() {
        state.onPause();
    }

    public void onSurfaceReady() {
        state.onFrameReady();
    }

    public void onPlayLocalRequested() {
        state.onPlayLocal();
    }

    public void onReloadRequested() {
        state.onReload();
    }

    public void onResume() {
        // Seeks back to the saved position before the state resumes, skipping the seek at zero;
        // needs an attached player.
        if (lastKnownPosition > 0) {
            checkNotNull(player).seekTo(lastKnownPosition);
        }
        state.onResume();
        refreshView();
    }

    public void onPause() {
        state.onPause();
        // The state pauses first, and the position is then kept for onResume and for saved state.
        lastKnownPosition = checkNotNull(player).getCurrentPosition();
    }

    public void detachView() {
        view = DEFAULT_VIEW;
    }

    public void destroy() {
        detachView();
        headsetReceiver.unregister();
        audioFocus.addListener(null);
        audioFocus.abandonFocus();
        // A null token removes every pending message and posted runnable, including the delayed
        // button posts.
        handler.removeCallbacksAndMessages(null);
        subscriptions.clear();
        checkNotNull(player).release();
        // After this, any call that needs the player fails its null check.
        player = null;
    }

    public void setView(VideoPlayerCallbacks view) {
        this.view = view;
        // Runs the initial state's onStart: StartState loads at once, and other states just run
        // onEnter.
        state.onStart();
    }

    public void load() {
        // A disallowed type goes to ErrorState, which settles in IdleState without loading.
        if (!isMimeAllowed()) {
            setState(new ErrorState());
            return;
        }
        setState(new BufferingState());
        // Clearing drops any earlier load or pending URL, so a stale result cannot arrive after
        // the new one.
        subscriptions.clear();
        // The item and the stream info load together off the main thread and are delivered on the
        // main thread. A failed item load becomes a null item, and a failed stream load becomes
        // StreamInfo.fromError of the error.
        subscriptions.add(
                Single.zip(loadItemSingle(), loadStreamSingle(), Pair::new)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(data -> onLoaded(data), Throwables::unwrap));
    }

    public void attach(Bundle state, Player player) {
        // State is restored before the player is attached, so lastKnownPosition is ready for
        // onResume.
        restoreState(state);
        this.player = player;
        attachPlayer(player);
        headsetReceiver.register(this);
    }

    private void attachPlayer(Player player) {
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setRenderCallback(this);
    }

    /**
     * Default handling that every state inherits unless it overrides it.
     */
    private class BaseState extends PlayerState {
        @Override
        public void onStart() {
            // Just enters itself; StartState overrides this to load instead.
            onEnter();
        }

        @Override
        public void onError(VideoPlayerError error) {
            setState(new ImageState(error));
        }

        @Override
        public void onCompletion() {
            setState(new CompletedState());
        }

        @Override
        public void onTick() {
            // With duration 60,000, a position of 59,200 on two ticks gives 60,200 >= 60,000, so
            // playback counts as complete; the same stall at 30,000 only updates
            // lastPolledPosition.
            int position = checkNotNull(player).getCurrentPosition();

            // a position that stopped moving near the end means playback has finished
            if (position == lastPolledPosition && (position + MAX_PERMITTED_SEEK_ERROR >= duration)) {
                onCompletion();
            } else {
                lastPolledPosition = position;
            }
        }

        @Override
        public void onFrameReady() {
            // A ready surface leads to LoadingState, which captures a preview.
            setState(new LoadingState());
        }
    }

    /**
     * Initial state with autoplay: setView triggers load instead of entering.
     */
    private class StartState extends BaseState {
        @Override
        public void onStart() {
            load();
        }
    }

    /**
     * Initial state without autoplay: nothing loads until play, and a ready surface skips the
     * preview capture.
     */
    private class IdleLoadingState extends BaseState {
        @Override
        public void onPlay() {
            load();
        }

        @Override
        public void onFrameReady() {
            setState(new LoadingState(false));
        }
    }

    /**
     * Entered when the surface becomes ready from most states; it keeps a preview, stores the
     * position and stops the player.
     */
    private class LoadingState extends BaseState {
        private final boolean keepPreview;
        private Bitmap preview;

        /**
         * keepPreview defaults to true.
         */
        private LoadingState() {
            this(true);
        }

        private LoadingState(boolean keepPreview) {
            this.keepPreview = keepPreview;
        }

        @Override
        public void onPlay() {
            load();
        }

        @Override
        public void onFrameReady() {
            // do nothing
        }

        @Override
        public void onEnter() {
            Player player = checkNotNull(VideoPlayerPresenter.this.player);
            // The bitmap is captured at most once per instance and only when keepPreview is set;
            // otherwise preview stays null and the view receives null.
            if (preview == null && keepPreview) {
                preview = player.getBitmap();
            }
            stopTickTimer();
            view.setPreviewFrame(preview);
            view.setLoadingVisible(false);
            // The position is saved before stop, so the next load's startPlayback can seek back to
            // it.
            lastKnownPosition = player.getCurrentPosition();
            player.stop();
        }
    }

    /**
     * Shows an error; play reloads, and the local action moves to ReloadState.
     */
    private class ImageState extends BaseState {
        final VideoPlayerError error;

        public ImageState(VideoPlayerError error) {
            this.error = error;
        }

        @Override
        public void onEnter() {
            stopTickTimer();
            view.setLoadingVisible(false);
            view.setPauseButtonVisible(true);
            view.showError(error);
            view.setPreviewFrame(null);
        }

        @Override
        public void onPlay() {
            load();
        }

        @Override
        public void onPlayLocal() {
            setState(new ReloadState());
        }
    }

    private class ErrorState extends ImageState {
        public ErrorState() {
            super(VideoPlayerError.unavailable());
        }

        @Override
        public void onEnter() {
            // Unlike ImageState, it leaves the loading and pause buttons alone and then moves
            // straight on to IdleState. IdleState keeps the error shown and ImageState's play
            // handling.
            view.showError(error);
            view.setPreviewFrame(null);
            setState(new IdleState());
        }
    }

    private class IdleState extends ImageState {
        public IdleState() {
            super(VideoPlayerError.unavailable());
        }

        /**
         * Empty, so the hand-over from ErrorState changes nothing on screen.
         */
        @Override
        public void onEnter() {
            // do nothing
        }
    }

    /**
     * Playback has finished; the controls toggle here without the auto-hide timer.
     */
    private class CompletedState extends BaseState {
        private boolean pauseVisible = true;

        private void syncToEnd() {
            // Forces the bar full even if the player stopped short, with the buffer shown at 100.
            lastKnownPosition = duration;
            updateProgress(lastKnownPosition, 100);
        }

        @Override
        public void onEnter() {
            syncToEnd();
            stopTickTimer();
            view.setLoadingVisible(false);
            view.setPauseButtonVisible(true);
            checkNotNull(player).pause();
        }

        @Override
        public void onResolutionSelected(VideoResolution resolution) {
            changeResolution(resolution);
        }

        @Override
        public void onPlay() {
            // Rewinds to the start before playing again.
            checkNotNull(player).seekTo(0);
            setState(new ResumingState());
        }

        @Override
        public void onPlayLocal() {
            setState(new PlayingLocalState());
        }

        @Override
        public void onControlsToggled() {
            pauseVisible = !pauseVisible;
            view.setPauseButtonVisible(pauseVisible);
        }
    }

    /**
     * States where the player is paused; play moves to the subclass's nextState.
     */
    protected abstract class StoppableState extends ControlsState {
        private void showPauseButton() {
            view.setPauseButtonVisible(true);
        }

        @Override
        public void onEnter() {
            view.setLoadingVisible(false);
            checkNotNull(player).pause();
        }

        @Override
        public void onPlay() {
            setState(nextState());
        }

        @Override
        public void onPlayLocal() {
            setState(new PlayingLocalState());
        }

        @Override
        public void onResume() {
            // Posted rather than called, so the button is shown after the presenter's onResume has
            // also run refreshView.
            handler.post(this::showPauseButton);
        }

        abstract PlayerState nextState();
    }

    /**
     * Active playback: keeps the screen on and runs the controls timer, tick and progress polling.
     * onExit undoes all of these except the tick timer, which keeps running into the next state.
     */
    private class ResumingState extends ControlsState {
        @Override
        public void onEnter() {
            view.setLoadingVisible(true);
            view.setPauseButtonVisible(true);
            checkNotNull(player).setKeepScreenOn(true);
            player.start();
            startControlsTimer();
            startTickTimer();
            startProgressUpdates();
        }

        @Override
        public void onExit() {
            checkNotNull(player).setKeepScreenOn(false);
            view.setPauseButtonVisible(true);
            stopProgressUpdates();
        }

        @Override
        public void onPause() {
            setState(new StoppedState());
        }

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public void onPlayLocal() {
            setState(new PlayingLocalState());
        }
    }

    /**
     * Paused from ResumingState; play resumes playback directly.
     */
    private class StoppedState extends StoppableState {
        @Override
        PlayerState nextState() {
            return new ResumingState();
        }
    }

    /**
     * Paused while buffering: a later prepare settles it in StoppedState, and play starts the
     * player and returns to BufferingState.
     */
    private class PausingState extends PausedState {
        @Override
        public void onPrepared() {
            setState(new StoppedState());
        }

        @Override
        PlayerState nextState() {
            return new BufferingState();
        }
    }

    /**
     * Paused from PlayingState; play starts the player here because PlayingState's onEnter does
     * not.
     */
    private class PausedState extends StoppableState {
        @Override
        public void onPlay() {
            checkNotNull(player).start();
            super.onPlay();
        }

        @Override
        PlayerState nextState() {
            return new PlayingState();
        }
    }

    /**
     * Adds resolution change and control visibility; pauseVisible changes only through
     * onControlsToggled.
     */
    private abstract class ControlsState extends BaseState {
        private boolean pauseVisible = true;

        @Override
        public void onResolutionSelected(VideoResolution resolution) {
            changeResolution(resolution);
        }

        @Override
        public void onControlsShown() {
            view.setPauseButtonVisible(true);

            if (autoHideControls) {
                startControlsTimer();
            }
        }

        @Override
        public void onControlsToggled() {
            pauseVisible = !pauseVisible;
            view.setPauseButtonVisible(pauseVisible);

            // The auto-hide timer restarts only when the controls become visible; hiding them
            // cancels any pending timer.
            if (pauseVisible && autoHideControls) {
                startControlsTimer();
            } else {
                stopControlsTimer();
            }
        }
    }

    /**
     * Waits for a new source: prepare moves to ResumingState and pause to PausingState, while
     * PlayingState's tick check still applies.
     */
    private class BufferingState extends PlayingState {
        @Override
        public void onPause() {
            setState(new PausingState());
        }

        @Override
        public void onPrepared() {
            setState(new ResumingState());
        }

        @Override
        public void onFrameReady() {
            setState(new LoadingState(false));
        }
    }

    /**
     * Waits for playback to move: a tick with a changed position, a rendered frame or, for local
     * files, a finished seek leads to ResumingState.
     */
    private class PlayingState extends BaseState {
        /**
         * Shows the play button if the state is still current PREVIEW_FADE_OFFSET ms after entry;
         * onExit cancels it.
         */
        private final Runnable progressTicker = this::showPlayButton;
        private int lastPosition;

        private void showPlayButton() {
            view.setPlayButtonVisible(true);
        }

        @Override
        public void onEnter() {
            view.setLoadingVisible(true);
            startTickTimer();
            // Baseline that onTick compares against.
            lastPosition = checkNotNull(player).getCurrentPosition();
            handler.postDelayed(progressTicker, PREVIEW_FADE_OFFSET);
            view.setPauseButtonVisible(true);
        }

        @Override
        public void onExit() {
            handler.removeCallbacks(progressTicker);
            view.setPlayButtonVisible(false);
        }

        @Override
        public void onPause() {
            setState(new PausedState());
        }

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public void onFrameRendered() {
            setState(new ResumingState());
        }

        @Override
        public void onPlayLocal() {
            setState(new PlayingLocalState());
        }

        @Override
        public void onTick() {
            int position = checkNotNull(player).getCurrentPosition();

            // Any difference from the entry position counts, even backwards; this replaces
            // BaseState's end detection.
            if (Math.abs(lastPosition - position) > 0) {
                setState(new ResumingState());
            }
        }

        @Override
        public void onSeekComplete() {
            if (isLocalFiles()) {
                setState(new ResumingState());
            }
        }
    }

    /**
     * Seek-bar state: the player stays paused while the bar moves.
     */
    private class PlayingLocalState extends SeekableState {
        /**
         * Fixed when the state is created.
         */
        private final boolean localSource = isLocalFiles();

        @Override
        public void onEnter() {
            checkNotNull(player).pause();

            if (!localSource) {
                view.setPlayButtonVisible(true);
                view.setLoadingVisible(true);
            }
        }

        @Override
        public void onProgressChanged(int progressPercents) {
            super.onProgressChanged(progressPercents);

            // Local files seek live as the bar moves; other sources seek only on exit.
            if (localSource) {
                checkNotNull(player).seekTo(position);
            }
        }

        @Override
        public void onExit() {
            // Leaving always starts the player and seeks to the chosen position, and the
            // superclass then records that position in lastKnownPosition.
            checkNotNull(player).start();
            player.seekTo(position);
            super.onExit();
        }

        @Override
        public void onReload() {
            setState(new PlayingState());
        }
    }

    /**
     * Reached from an error through the local action: the bar picks a position, and reload starts
     * a fresh load whose startPlayback seeks there.
     */
    private class ReloadState extends SeekableState {
        @Override
        public void onReload() {
            load();
        }
    }

    private abstract class SeekableState extends BaseState {
        /**
         * Starts at 0, so leaving without a seek-bar change sets lastKnownPosition to 0.
         */
        protected int position;

        @Override
        public void onProgressChanged(int progressPercents) {
            // The product is taken in long before dividing, so no remainder is lost and it cannot
            // overflow int. With duration 95,500 ms and progress 500 this gives 47,750.
            position = (int) ((long) duration * progressPercents / 1000);
            view.setPosition(position);
        }

        @Override
        public void onExit() {
            lastKnownPosition = position;
        }
    }

    /**
     * Each case reads state when it runs, so every message goes to whichever state is current at
     * that moment.
     */
    private class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYBACK_HANDLER_UPDATE_PROGRESS_MESSAGE: {
                    syncProgress();
                    // Reposts itself, so polling continues until stopProgressUpdates removes it.
                    sendEmptyMessageDelayed(PLAYBACK_HANDLER_UPDATE_PROGRESS_MESSAGE, 1000);
                    break;
                }
                case TICK: {
                    // The tick reschedules itself before it runs, so stopTickTimer breaks the loop.
                    sendEmptyMessageDelayed(TICK, TICK_INTERVAL);
                    state.onTick();
                    break;
                }
                case HIDE_CONTROLS: {
                    // Fires once per timer: toggling from visible hides the controls.
                    state.onControlsToggled();
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
