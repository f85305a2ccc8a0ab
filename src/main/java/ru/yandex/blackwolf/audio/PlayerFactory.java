/*
 * Each create call builds a new MediaPlayer-backed player for the music stream, with its own
 * prepared flag. setSource starts an asynchronous prepare. The callbacks set or clear the flag,
 * publish state changes and tell the PlaybackListener about the audio session. Control calls made
 * before preparation finishes, or after stop or an error, are ignored, and the position and
 * duration getters return 0 until then. release closes the session and frees the MediaPlayer,
 * after which the player must not be used again.
 */
package ru.yandex.blackwolf.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;

/**
 * Creates the player for one track. Each player publishes its states on PlayerBus and tells the
 * listener when its audio session opens and closes.
 */
public class PlayerFactory {
    private final Context context;

    @Inject
    public PlayerFactory(Context context) {
        this.context = context;
    }

    /**
     * Returns a new player on every call; callers own it and must release it.
     */
    public Player create(PlaybackListener listener) {
        return new MediaPlayerAudio(context, listener);
    }

    private static final class MediaPlayerAudio implements Player, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
        private final Context context;
        private final PlaybackListener listener;
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        /**
         * False until onPrepared fires. It goes back to false on stop or error, which keeps
         * MediaPlayer calls that need a prepared state from being made.
         */
        private boolean prepared;

        MediaPlayerAudio(Context context, PlaybackListener listener) {
            this.context = context;
            this.listener = listener;
            // The stream type and all four callbacks are set in the constructor, before any data
            // source is given.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        }

        @Override
        public void setSource(Uri source, long sourceSize) {
            try {
                mediaPlayer.setDataSource(context, source);
                // Returns at once; onPrepared or onError arrives later, so playback cannot begin
                // within this call.
                mediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                AppLog.error("PlayerFactory", "setSource " + source, e);
                State.publish(State.ERROR);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            // The session id becomes available only after preparation, so the listener is told
            // here, not in setSource.
            listener.onSessionOpened(mp.getAudioSessionId());
            State.publish(State.PREPARED);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            State.publish(State.COMPLETED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AppLog.error("PlayerFactory", "error " + what + "/" + extra);
            prepared = false;
            State.publish(State.ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                State.publish(State.BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mp.isPlaying()) {
                State.publish(State.PLAYING);
            }
            // Returning false leaves the info event unhandled, so other info listeners still see
            // it.
            return false;
        }

        @Override
        public void setVolume(float volume) {
            mediaPlayer.setVolume(volume, volume);
        }

        @Override
        public void seekTo(int ms) {
            // Seeking is only legal once prepared; an earlier seekTo(5000), for example, is
            // dropped and not queued.
            if (prepared) {
                mediaPlayer.seekTo(ms);
            }
        }

        @Override
        public void play() {
            if (prepared) {
                mediaPlayer.start();
            }
        }

        @Override
        public void pause() {
            // isPlaying is checked too, so pausing an already paused or completed player does
            // nothing.
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void stop() {
            if (prepared) {
                mediaPlayer.stop();
                // A stopped MediaPlayer needs a new prepare, so play and seekTo are no-ops until
                // the next onPrepared.
                prepared = false;
            }
        }

        @Override
        public void release() {
            // The listener is told before the MediaPlayer is released, while the session id it was
            // given still exists.
            listener.onSessionClosed();
            mediaPlayer.release();
        }

        @Override
        public int getCurrentPosition() {
            // Gives 0 before preparation or after stop or an error, instead of querying the
            // MediaPlayer.
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public int getDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }
    }
}
