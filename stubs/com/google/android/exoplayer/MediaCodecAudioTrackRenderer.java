/*
 * Stand-in for com.google.android.exoplayer.MediaCodecAudioTrackRenderer of ExoPlayer 1.x (its r1.x artifacts are not served; the group serves only ExoPlayer 2 under another package). Written from its
 * callers (ru.yandex.blackwolf.audio.PlaybackProgressRenderer, which extends it, and AudioErrorLogger,
 * its event listener): an audio renderer that hands the sample source on to Android's MediaPlayer.
 * doSomeWork starts playback once the source is ready and keeps the player going; onAudioSessionId
 * reports the player's session; onStopped is called when playback ends or is stopped.
 */
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.Handler;

import com.google.android.exoplayer.audio.AudioTrack;

import java.io.IOException;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener {
        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitializationError(DecoderInitializationException e);

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onDecoderInitialized(String decoderName, long initializedAt, long elapsedMs);
    }

    private final SampleSource source;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private MediaPlayer player;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector selector, Handler eventHandler,
                                        EventListener eventListener) {
        this.source = source;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** Prepares the player on the first call, then keeps it playing. */
    protected void doSomeWork(long positionUs, long elapsedRealtimeUs, boolean sourceIsReady) throws ExoPlaybackException {
        if (player == null && sourceIsReady) {
            final long start = System.currentTimeMillis();
            player = new MediaPlayer();
            try {
                player.setDataSource(source.getUri().toString());
                player.prepare();
            } catch (IOException | RuntimeException e) {
                final DecoderInitializationException error = new DecoderInitializationException("cannot prepare " + source.getUri(), e);
                player.release();
                player = null;
                notify(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onDecoderInitializationError(error);
                    }
                });
                throw new ExoPlaybackException(error);
            }
            final long elapsed = System.currentTimeMillis() - start;
            notify(new Runnable() {
                @Override
                public void run() {
                    eventListener.onDecoderInitialized("MediaPlayer", start, elapsed);
                }
            });
            onAudioSessionId(player.getAudioSessionId());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        onStopped();
                    } catch (ExoPlaybackException e) {
                        // Nothing is left to stop.
                    }
                }
            });
            player.seekTo((int) (positionUs / 1000L));
            player.start();
        }
    }

    protected void onAudioSessionId(int audioSessionId) {
    }

    /** Releases the player. */
    protected void onStopped() throws ExoPlaybackException {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void notify(Runnable event) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }
}
