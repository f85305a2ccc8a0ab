/*
 * Inflates the audio player layout into this frame, binds its controls and implements the view
 * contract the presenter drives. Button clicks and seek-bar releases are forwarded to the
 * presenter. A swipe on the controls hides the player and calls stopPlayback. The more button
 * opens a popup menu scoped to the current track once the presenter has loaded its directory and
 * file. The presenter must be set through setPresenter before any click, touch or progress
 * callback, and the context must be a StackedActivity.
 */
package ru.yandex.blackwolf.audioplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.StackedActivity;
import ru.yandex.blackwolf.audio.AudioMenuAction;
import ru.yandex.blackwolf.audio.AudioTrack2;
import ru.yandex.blackwolf.audio.PlaylistMenuAction;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.DeleteMenuAction;
import ru.yandex.blackwolf.ui.DownloadAndOpenOption;
import ru.yandex.blackwolf.ui.FileSelectionState;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.OptionsPopupMenu;
import ru.yandex.blackwolf.ui.SaveItemsAction;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.view.ViewClickGuard;
import ru.yandex.blackwolf.widget.SwipeDismissTouchListener;

public class AudioPlayerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, AudioPlayerMvpView {

    @BindView(R.id.file_name)
    TextView trackName;
    @BindView(R.id.file_status)
    TextView trackTimeStatus;
    @BindView(R.id.audio_track_seek_bar)
    SeekBar trackProgress;
    @BindView(R.id.audio_track_more)
    ImageView trackMoreOptions;
    @BindView(R.id.audio_track_play)
    ImageView trackPlay;
    @BindView(R.id.audio_track_next)
    ImageView trackNext;
    @BindView(R.id.audio_track_prev)
    ImageView trackPrevious;
    @BindView(R.id.audio_player)
    View playerViewGroup;

    /**
     * Set when the more button is pressed before the track's file info is loaded; onPlaybackReady
     * then opens the menu, and openTrackPlaylist clears the flag.
     */
    private boolean openMenuOnReady;
    /**
     * True while the user drags the seek bar, so progress updates from the presenter do not move
     * the thumb under the finger.
     */
    private boolean tracking;

    private AudioPlayerPresenter presenter;
    private SwipeDismissTouchListener touchHelper;
    private OptionsPopupMenu moreOptionsMenu;
    private FileSelectionState<FileItem> playlistItems;

    public AudioPlayerView(Context context) {
        super(context);
        initView();
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Binding must follow inflation, and initMenu must follow binding, because the popup is
        // anchored to the bound more button.
        inflate(getContext(), R.layout.i_audio_player, this);
        ButterKnife.bind(this);
        initMenu();

        SwipeDismissTouchListener.SwipeCallback swipeCallback = new SwipeDismissTouchListener.SwipeCallback() {
            @Override
            public boolean shouldCollapse() {
                return true;
            }

            @Override
            public void onSwipeProgress(float progress) {
                // The seek bar's alpha follows the swipe progress value.
                trackProgress.setAlpha(progress);
            }
        };

        trackProgress.setOnSeekBarChangeListener(this);

        final View controlsView = findViewById(R.id.audio_player_controls);
        final int swipeThreshold = 5;

        // Completing a swipe on the controls calls hidePlayer.
        touchHelper = new SwipeDismissTouchListener(controlsView, this::hidePlayer, this::canHandleTouch, swipeCallback, swipeThreshold);
    }

    private boolean canHandleTouch(MotionEvent event) {
        // Every touch is accepted for swipe handling.
        return shouldHandleTouch();
    }

    private boolean shouldHandleTouch() {
        return true;
    }

    private void hidePlayer() {
        // This is View.setVisibility(int) and hides the whole frame, unlike
        // setVisibility(boolean), which hides only the inner player group.
        setVisibility(GONE);
        presenter.stopPlayback();
    }

    private void openTrackPlaylist() {
        openMenuOnReady = false;
        // Both values must already be loaded, or checkNotNull fails. showPopup reaches here only
        // when the presenter has a file, and onPlaybackReady only after a load has been applied.
        playlistItems.setDirInfo(getContext(), Preconditions2.checkNotNull(presenter.getPlaylistDir()));
        playlistItems.setSingleItem(Preconditions2.checkNotNull(presenter.getCurrentFile()));
        moreOptionsMenu.show();
    }

    private void initMenu() {
        // Throws ClassCastException unless the hosting context is a StackedActivity; its stack
        // container hosts the menu.
        final StackedActivity context = (StackedActivity) getContext();
        playlistItems = new FileSelectionState<>();
        final MenuOptions menuOptions = new OptionsMenuController(context.getStackContainer(), R.menu.audio_player_menu, playlistItems);

        menuOptions.addItem(withAnalyticsSource(new DeleteMenuAction()));
        menuOptions.addItem(withAnalyticsSource(new MarkOfflineMenuItem()));
        menuOptions.addItem(withAnalyticsSource(new UnmarkOfflineAction()));
        menuOptions.addItem(withAnalyticsSource(new SaveItemsAction()));
        menuOptions.addItem(withAnalyticsSource(new DownloadAndOpenOption()));
        // The playlist and audio actions are added without the audio-player analytics source that
        // the other actions get.
        menuOptions.addItem(new PlaylistMenuAction());
        menuOptions.addItem(new AudioMenuAction());

        moreOptionsMenu = new OptionsPopupMenu(menuOptions, trackMoreOptions);
    }

    private <T extends OptionsMenuController.PageAction> T withAnalyticsSource(T action) {
        action.setAnalytics(EventTypeForAnalytics.STARTED_FROM_AUDIO_PLAYER);
        return action;
    }

    @Override
    public void onPlaybackReady() {
        // A menu request left pending by showPopup opens only while the activity is resumed;
        // otherwise the flag stays set for a later ready signal.
        if (openMenuOnReady && ((StackedActivity) getContext()).isActivityResumed()) {
            openTrackPlaylist();
        }
    }

    // EVENTS

    @OnClick(R.id.audio_track_more)
    void showPopup() {
        // While the file is still loading, the press is remembered instead of opening a menu with
        // no target.
        if (ViewClickGuard.isClickAllowed(trackMoreOptions)) {
            if (presenter.getCurrentFile() == null) {
                openMenuOnReady = true;
            } else {
                openTrackPlaylist();
            }
        }
    }

    @OnClick(R.id.audio_track_next)
    void toggleNext() {
        presenter.playNext();
    }

    @OnClick(R.id.audio_track_play)
    void togglePlayback() {
        presenter.togglePlayback();
    }

    @OnClick(R.id.audio_track_prev)
    void togglePrevious() {
        presenter.playPrevious();
    }

    // SEEKBAR

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        // A release beyond the downloaded mark, such as 75 with 60 downloaded, shows the toast and
        // snaps back to the player's position. A release at or below the mark goes to the
        // presenter's seekTo.
        if (seekBar.getProgress() > seekBar.getSecondaryProgress()) {
            showNotDownloadedToast();
            presenter.syncProgress(this);
        } else {
            presenter.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike, so the time text follows the thumb
        // while dragging.
        trackTimeStatus.setText(presenter.formatTime(progress));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view after the swipe helper has
        // seen it.
        touchHelper.onTouch(this, event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the popup so it does not outlive the detached player.
        moreOptionsMenu.dismiss();
    }

    // VIEW INTERFACE

    @Override
    public void setVisibility(boolean visible) {
        // Shows or hides only the inner player group; the frame itself keeps its visibility.
        playerViewGroup.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setProgress(int progress) {
        if (!tracking) {
            // setProgress fires onProgressChanged, which writes a time derived from the
            // percentage; the next line then replaces that text with the stored position.
            trackProgress.setProgress(progress);
            trackTimeStatus.setText(presenter.getCurrentTimeText());
        }
    }

    @Override
    public void setSecondaryProgress(int progress) {
        trackProgress.setSecondaryProgress(progress);
    }

    @Override
    public void showTrack(AudioTrack2 track) {
        // A null track leaves the name and time text unchanged.
        if (track != null) {
            trackName.setText(track.getName());
            trackTimeStatus.setText(presenter.getCurrentTimeText());
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // Level 0 while playing and 1 otherwise, selecting the matching level of the button's
        // drawable.
        trackPlay.setImageLevel(isPlaying ? 0 : 1);
    }

    @Override
    public void setPresenter(AudioPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void showNotDownloadedToast() {
        Toast.makeText(getContext(), R.string.this_part_is_not_downloaded, Toast.LENGTH_SHORT).show();
    }
}
