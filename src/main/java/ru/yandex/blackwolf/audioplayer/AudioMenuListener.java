/*
 * Receives the two kinds of audio menu actions: one call for an audio action and one for a
 * playlist action.
 */
package ru.yandex.blackwolf.audioplayer;

import ru.yandex.blackwolf.audio.AudioMenuAction;
import ru.yandex.blackwolf.audio.PlaylistMenuAction;

public interface AudioMenuListener {
    void onAudioMenuAction(AudioMenuAction action);

    void onPlaylistMenuAction(PlaylistMenuAction action);
}
