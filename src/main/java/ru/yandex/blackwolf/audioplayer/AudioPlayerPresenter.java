/*
 * Keeps a set of attached player views in step with the shared audio player. A static, debounced
 * stream of playing, paused and stopped states, a playback-position stream and a buffered-progress
 * stream are each observed on the main thread and pushed to every attached view. Button and
 * seek-bar calls from the views go to the player controller and log an analytics event. Directory
 * and file info for the current playlist track load on an io thread and are applied on the main
 * thread, after which each view gets onPlaybackReady. A newly attached view first receives the
 * latest cached state and progress values.
 */
package ru.yandex.blackwolf.audioplayer;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.NavigationActivity;
import ru.yandex.blackwolf.audio.AudioTrack2;
import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audio.Player.State;
import ru.yandex.blackwolf.audio.PlayerBus;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.audio.PlayerProgress;
import ru.yandex.blackwolf.audio.SharedState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.mvp.Presenter2;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.util.FilePath;

import rx.Scheduler;

public class AudioPlayerPresenter implements Subscriber2, Presenter2<AudioPlayerMvpView> {

    private static final String TAG = "AudioPlayerPresenter";

    /**
     * Holds the latest playback state after filtering and debouncing, shared by every presenter.
     * getValue() is null until the first state passes, and attachView and the Paused handler both
     * allow for that.
     */
    private static final rx.subjects.BehaviorSubject<State> stateSubject = rx.subjects.BehaviorSubject.create();

    static {
        // Only PLAYING, PAUSED and STOPPED pass through to stateSubject, fed once for all presenters
        // (a feed per presenter sent each state once per presenter ever made, past observeOn's buffer).
        PlayerBus.getStateObservable()
                .filter(AudioPlayerPresenter::isPlaybackState)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribe((rx.Observer<State>) stateSubject);
    }

    /**
     * Attached views; every update fans out to each of them. Attaching the same view twice adds it
     * twice, and each detach removes only one entry.
     */
    private final List<AudioPlayerMvpView> views = new ArrayList<>(2);

    private final PlayerController playerController;
    private final MusicPlaylist playlistManager;
    private final EventRegistrar eventBus;
    private final DiskDatabase fileProvider;
    private final AnalyticsAgent analytics;

    /**
     * Directory of the playlist whose info was last applied. The Confirmed handler compares event
     * names to it, and refreshPlaylistInfo uses it to decide whether the cached dirInfo still
     * fits.
     */
    private String playlistName;
    private DirInfo dirInfo;
    /**
     * Null from the start of each refresh until its background load is applied, so the view defers
     * its menu while this is null.
     */
    private FileItem currentFile;
    /**
     * Last position passed to updateProgress, read by getCurrentTimeText; updateProgress treats it
     * as seconds.
     */
    private int positionSeconds;

    @Inject
    public AudioPlayerPresenter(PlayerController playerController, MusicPlaylist playlistManager, EventRegistrar eventBus, DiskDatabase fileProvider, AnalyticsAgent analytics) {
        this.playerController = playerController;
        this.playlistManager = playlistManager;
        this.eventBus = eventBus;
        this.fileProvider = fileProvider;
        this.analytics = analytics;
        // Subscribing here means every presenter receives state, progress and bus events from the
        // moment it is constructed.
        subscribe();
    }

    // VIEW INTERFACE

    public void attachView(AudioPlayerMvpView view) {
        view.setPresenter(this);
        // The view must be in the list before refreshPlaylistInfo runs, because that method
        // returns early when no view is attached. A refresh starts only for the first view and
        // only if no file info is loaded yet; later views rely on what that first load applies.
        views.add(view);
        loadLastInfoToView(view);
        if (currentFile == null && (views.size() == 1)) {
            refreshPlaylistInfo();
        }
    }

    public void detachView(AudioPlayerMvpView view) {
        view.setPresenter(null);
        views.remove(view);
    }

    public void playPrevious() {
        analytics.trackEvent("audio_player_backward");
        PlayerController.PlayerControllerHelper.resumeOrRestart(playerController);
    }

    public void playNext() {
        analytics.trackEvent("audio_player_forward");
        playerController.release();
    }

    public void openPlaylist(NavigationActivity activity) {
        MusicPlaylist.Playlist playlist = playlistManager.getCurrent();
        if (playlist == null) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(TAG, "openPlaylist: no playlist");
            }
            return;
        }

        String playlistDir = playlist.getDir();
        AudioTrack2 track = playlist.getCurrentFile();
        // With no playlist directory the activity gets the full track path; otherwise it gets only
        // the track name, next to the directory.
        String playlistTrail = (playlistDir == null) ? track.getFilePath().getPath() : track.getName();
        activity.onActionSelected(playlistDir, playlistTrail, true);
    }

    public void togglePlayback() {
        analytics.trackEvent(playerController.isPlaying() ? "audio_player_pause" : "audio_player_resume");
        playerController.skipPrevious();
    }

    public boolean seekTo(int percent) {
        float volume = percent / 100f;
        playerController.setVolume(volume);
        updateProgress(views, (int) (volume * getDurationSeconds()));
        analytics.trackEvent("audio_player_progress");
        return true;
    }

    public String formatTime(int progress) {
        int duration = getDurationMillis();
        // Turns a seek-bar percentage into milliseconds of the current duration: 25 on a 180000 ms
        // track gives 45000 ms, formatted against the 180000 ms duration.
        return UiTools.formatProgress((int) ((float) progress * duration / 100f), duration);
    }

    public void syncProgress(AudioPlayerMvpView view) {
        // Reapplies the latest known position to this one view only; the view calls this after a
        // drag past the downloaded part. Nothing moves when no position has arrived yet.
        Integer position = SharedState.resetSubject().getLatest();
        if (position != null) {
            updateProgress(Collections.singletonList(view), position);
        }
        analytics.trackEvent("audio_player_progress");
    }

    public void stopPlayback() {
        playerController.rewind();
        analytics.trackEvent("audio_player_swiped");
    }

    public String getCurrentTimeText() {
        // positionSeconds is scaled to milliseconds so both arguments share the unit of
        // getDurationMillis.
        return UiTools.formatProgress(positionSeconds * 1000, getDurationMillis());
    }

    public DirInfo getPlaylistDir() {
        return dirInfo;
    }

    public FileItem getCurrentFile() {
        return currentFile;
    }

    // EVENTS

    @Subscribe
    public void on(Events.Confirmed event) {
        // Only events named after the directory of the applied playlist info trigger a reload;
        // before any info is applied, every event is ignored.
        if ((playlistName != null) && playlistName.equals(event.getName())) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(TAG, "LocalCachedFileListChanged");
            }
            refreshPlaylistInfo();
        }
    }

    @Subscribe
    public void on(Events.Paused event) {
        State state = stateSubject.getValue();
        if (DebugFlags.ENABLED) {
            AppLog.verbose(TAG, "PlaylistTrackChanged: " + state);
        }
        refreshPlaylistInfo();
        // Anything other than PLAYING, including a null or STOPPED cached state, goes through the
        // PAUSED path rather than STOPPED's. Both progress bars then restart at zero for the new
        // track.
        updateForState(views, (state == State.PLAYING) ? state : State.PAUSED);
        updateProgress(views, 0);
        updateSecondaryProgress(views, 0);
    }

    // PRIVATE METHODS

    private void subscribe() {
        // All three streams are observed on the Android main thread, so the views they update are
        // touched there. The behavior subject also replays its latest value to this new
        // subscriber.
        final Scheduler mainScheduler = rx.android.schedulers.AndroidSchedulers.mainThread();

        stateSubject.observeOn(mainScheduler)
                .subscribe(this::updateAllForState, (rx.functions.Action1<Throwable>) Throwables::unwrap);

        SharedState.resetSubject().getObservable()
                .observeOn(mainScheduler)
                .subscribe(this::onPlaybackProgress, AudioPlayerPresenter::logPlayerError);

        PlayerProgress.getInstance().getObservable()
                .observeOn(mainScheduler)
                .subscribe(this::onBufferProgress, AudioPlayerPresenter::logDownloadError);
        eventBus.register(this);
    }

    private static void logDownloadError(Throwable e) {
        AppLog.error(TAG, "DownloadProgressBus", e);
    }

    private void onBufferProgress(Integer progress) {
        updateSecondaryProgress(views, progress);
    }

    private static void logPlayerError(Throwable e) {
        AppLog.error(TAG, "PlayerProgressBus", e);
    }

    private void onPlaybackProgress(Integer progress) {
        updateProgress(views, progress);
    }

    private static Boolean isPlaybackState(State state) {
        // States outside these three are dropped before the debounce, so they never reach
        // stateSubject or the views.
        return (state == State.PLAYING) || (state == State.PAUSED) || (state == State.STOPPED);
    }

    private void updateAllForState(State state) {
        updateForState(views, state);
    }

    private void updateForState(List<AudioPlayerMvpView> views, State state) {
        // A value other than these three leaves the views unchanged.
        switch (state) {
            case PLAYING:
                updateViews(views, true);
                break;
            case PAUSED:
                updateViews(views, false);
                break;
            case STOPPED:
                hideViews(views);
                break;
        }
    }

    private void hideViews(List<AudioPlayerMvpView> views) {
        // A stop hides the views only when no playlist remains. While a playlist is still current,
        // the views stay shown as paused.
        if (playlistManager.getCurrent() == null) {
            for (AudioPlayerMvpView view : views) {
                view.setVisibility(false);
            }
        } else {
            updateViews(views, false);
        }
    }

    private void updateViews(List<AudioPlayerMvpView> views, boolean isPlaying) {
        MusicPlaylist.Playlist playlist = playlistManager.getCurrent();
        if (playlist == null) {
            // A playing or paused state that outlived its playlist (it comes debounced after the close): hidden, as
            // STOPPED does (the stub player takes no state before it is shown).
            hideViews(views);
            return;
        }
        AudioTrack2 currentFile = (playlist == null) ? null : playlist.getCurrentFile();
        if (DebugFlags.ENABLED) {
            AppLog.verbose(TAG, "updateViews: " + isPlaying + ", " + currentFile);
        }
        for (AudioPlayerMvpView view : views) {
            // Visibility is set first: for a ViewStubPlayer, showing it is what inflates the
            // player, and its other calls need the inflated view. A playlist with no current track
            // hides each view.
            view.setVisibility(currentFile != null);
            view.setPlaying(isPlaying);
            view.showTrack(currentFile);
        }
    }

    private void updateProgress(List<AudioPlayerMvpView> views, int position) {
        positionSeconds = position;
        final long duration = getDurationSeconds();
        // The result is a truncated percent of the whole duration: position 45 with a 180 s
        // duration gives 25. A zero duration, including any duration under 1000 ms, gives 0
        // instead of dividing by zero.
        int progress = duration == 0 ? 0 : (int) ((float) position / duration * 100);
        for (AudioPlayerMvpView view : views) {
            view.setProgress(progress);
        }
    }

    private void updateSecondaryProgress(List<AudioPlayerMvpView> views, int progress) {
        for (AudioPlayerMvpView view : views) {
            view.setSecondaryProgress(progress);
        }
    }

    /**
     * Reloads the directory and file of the current playlist track in the background.
     */
    private void refreshPlaylistInfo() {
        // currentFile is cleared before the early return, so even with no view attached the
        // presenter reports no file until a later load. With no current playlist, both caches are
        // forgotten so the next playlist loads afresh.
        currentFile = null;
        if (views.isEmpty()) return;

        MusicPlaylist.Playlist item = playlistManager.getCurrent();

        if (item != null) {
            String dir = item.getDir();
            // A changed directory drops the cached dirInfo so loadPlaylist reads it again. The
            // same directory reuses the cache, and only the file is looked up.
            if (!TextUtils.equals(dir, playlistName)) {
                dirInfo = null;
            }
            loadPlaylistInfoAsync(dir, item.getCurrentFile().getFilePath());
        } else {
            dirInfo = null;
            playlistName = null;
        }
    }

    private void loadPlaylistInfoAsync(final String name, final FilePath path) {
        // The lookup runs on an io thread and the result is applied on the main thread. An error
        // goes to Throwables.unwrap, and currentFile stays null.
        rx.Observable.fromCallable((Callable<Pair<DirInfo, FileItem>>) () -> loadPlaylist(path, name))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(info -> applyPlaylistInfo(name, info), (rx.functions.Action1<Throwable>) Throwables::unwrap);
    }

    private Pair<DirInfo, FileItem> loadPlaylist(FilePath path, String dirName) throws Exception {
        DiskFileItem currentFile = fileProvider.findItem(path);
        // Directory info comes from the cache when present. It is the EMPTY constant when the
        // playlist has no directory, and otherwise it is read from the database by directory path.
        DirInfo dir = (dirInfo != null) ? dirInfo :
                (dirName == null) ?
                        DirInfo.EMPTY :
                        new DirInfo(fileProvider.getOrDefault(FilePath.of(dirName)));

        return new Pair<DirInfo, FileItem>(dir, currentFile);
    }

    private void applyPlaylistInfo(String name, Pair<DirInfo, FileItem> info) {
        // name is the directory captured when the load started, so playlistName records which
        // directory this info belongs to.
        dirInfo = info.first;
        currentFile = info.second;
        playlistName = name;
        notifyViewsReady();
    }

    private void notifyViewsReady() {
        for (AudioPlayerMvpView view : views) {
            view.onPlaybackReady();
        }
    }

    private long getDurationSeconds() {
        // Truncates toward zero: 179999 ms gives 179 s.
        return TimeUnit.MILLISECONDS.toSeconds(getDurationMillis());
    }

    private int getDurationMillis() {
        return playerController.getDuration();
    }

    private void loadLastInfoToView(AudioPlayerMvpView view) {
        List<AudioPlayerMvpView> views = Collections.singletonList(view);
        // Replays only values already cached. A view attached before any state, position or buffer
        // value arrives stays as laid out.
        State state = stateSubject.getValue();
        if (state != null) {
            updateForState(views, state);
        }
        Integer progress = SharedState.resetSubject().getLatest();
        if (progress != null) {
            updateProgress(views, progress);
        }
        Integer secondProgress = PlayerProgress.getInstance().getLatest();
        if (secondProgress != null) {
            updateSecondaryProgress(views, secondProgress);
        }
        if (DebugFlags.ENABLED) {
            AppLog.verbose(TAG, "loadLastInfoToView: " + state + ", " + progress + ", " + secondProgress);
        }
    }
}
