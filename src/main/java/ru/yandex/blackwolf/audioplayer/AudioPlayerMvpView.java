/*
 * Defines what the presenter drives to show the player: visibility, play state, current track,
 * playback progress and the secondary (downloaded) progress, plus a signal when the track info has
 * loaded.
 */
package ru.yandex.blackwolf.audioplayer;

import ru.yandex.blackwolf.audio.AudioTrack2;
import ru.yandex.blackwolf.mvp.View2;

public interface AudioPlayerMvpView extends View2<AudioPlayerPresenter> {

    void onPlaybackReady();

    void setVisibility(boolean visible);

    void setProgress(int progress);

    void setSecondaryProgress(int progress);

    void showTrack(AudioTrack2 currentFile);

    void setPlaying(boolean playing);
}
