/*
 * Wraps the system AudioManager to request and abandon focus for the music stream, passing this
 * object as the focus callback. The system later calls onAudioFocusChange, which forwards the
 * change to the one registered listener, if any. requestFocus and abandonFocus should be paired,
 * since the same callback object identifies the request.
 */
package ru.yandex.blackwolf.audio;

import android.content.Context;
import android.media.AudioManager;

import javax.inject.Inject;

/**
 * Requests and abandons the music stream's audio focus and tells its listener when focus comes
 * back or is lost.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface Listener {
        void onAudioFocusGained();

        void onAudioFocusLost(boolean canDuck);
    }

    private final AudioManager audioManager;
    private Listener listener;

    @Inject
    public AudioFocusManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    public void addListener(Listener listener) {
        this.listener = listener;
    }

    public boolean requestFocus() {
        // True only when focus is granted at once; a refused request gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener == null) return;
        // Only plain AUDIOFOCUS_GAIN counts as regained; transient gain codes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.onAudioFocusGained();
        } else if (focusChange < 0) {
            // Focus-loss codes are negative in AudioManager, so any loss is reported here; canDuck
            // is true only for AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK (-3), and false for -1 and -2.
            listener.onAudioFocusLost(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }
}
